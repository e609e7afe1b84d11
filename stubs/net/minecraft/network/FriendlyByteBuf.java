// Stand-in for the host (Minecraft/Forge): FriendlyByteBuf. Not the real class.
package net.minecraft.network;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import io.netty.buffer.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public void writeInt(int v) { source.writeInt(v); }
    public int readInt() { return source.readInt(); }
    public void writeLong(long v) { source.writeLong(v); }
    public long readLong() { return source.readLong(); }
    public void writeDouble(double v) { source.writeDouble(v); }
    public double readDouble() { return source.readDouble(); }
    public void writeBoolean(boolean v) { source.writeBoolean(v); }
    public boolean readBoolean() { return source.readBoolean(); }

    public FriendlyByteBuf m_130130_(int v) {
        for (; (v & -128) != 0; v >>>= 7) source.writeByte(v & 127 | 128);
        source.writeByte(v);
        return this;
    }

    public int m_130242_() {
        int v = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = source.readByte();
            v |= (b & 127) << shift;
            if (b >= 0) return v;
        }
        throw new IllegalStateException("VarInt too big");
    }

    public FriendlyByteBuf m_130070_(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        // No length check here; Minecraft's readUtf throws past its maximum length.
        byte[] bytes = new byte[m_130242_()];
        source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** writeBlockPos / readBlockPos (the stand-in writes three ints). */
    public FriendlyByteBuf m_130064_(net.minecraft.core.BlockPos pos) { writeInt(pos.m_123341_()); writeInt(pos.m_123342_()); writeInt(pos.m_123343_()); return this; }
    public net.minecraft.core.BlockPos m_130135_() { return new net.minecraft.core.BlockPos(readInt(), readInt(), readInt()); }

    /** Null is written as a 0 byte and read back as null. */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        // A boolean flag precedes the tag here; Minecraft writes no flag, only the tag's type
        // byte, which is 0 for null.
        source.writeBoolean(tag != null);
        try {
            if (tag != null) NbtIo.write(tag, new ByteBufOutputStream(source));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public CompoundTag m_130260_() {
        try {
            // No size limit on reading here, unlike Minecraft's readNbt.
            return source.readBoolean() ? NbtIo.read(new ByteBufInputStream(source)) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
