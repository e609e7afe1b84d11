// Stand-in for the host (Minecraft/Forge): SavedData. Not the real class.
package net.minecraft.world.level.saveddata;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public abstract class SavedData {
    private boolean dirty;

    public abstract net.minecraft.nbt.CompoundTag m_7176_(net.minecraft.nbt.CompoundTag nbt);

    public void m_77762_() { dirty = true; }
    public boolean isDirty() { return dirty; }

    /** Host only: when dirty, writes m_7176_'s tag to the file, and is clean after. */
    public void save(Path file) {
        if (!dirty) return;
        try {
            Files.createDirectories(file.getParent());
            try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
                NbtIo.write(m_7176_(new CompoundTag()), out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        dirty = false;
    }
}
