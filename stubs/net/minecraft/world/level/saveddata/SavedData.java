// Stand-in for the host (Minecraft/Forge): SavedData. Not the real class.
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
    private boolean dirty;

    public abstract net.minecraft.nbt.CompoundTag m_7176_(net.minecraft.nbt.CompoundTag nbt);

    public void m_77762_() { dirty = true; }
    public boolean isDirty() { return dirty; }
}
