// Stand-in for the host (Minecraft/Forge): NbtIo (binary NBT). Not the real class.
package net.minecraft.nbt;

import static net.minecraft.nbt.Tag.*;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NbtIo {
    /**
     * Writes only the entries and end byte; Minecraft's write first adds the root type byte and an
     * empty name.
     */
    public static void write(CompoundTag tag, DataOutput out) throws IOException { writeValue(tag, out); }

    public static CompoundTag read(DataInput in) throws IOException { return (CompoundTag) readValue(f_178203_, in); }

    private static void writeValue(Tag t, DataOutput out) throws IOException {
        if (t instanceof CompoundTag c) {
            for (String k : c.m_128431_()) {
                out.writeByte(c.m_128423_(k).m_7060_());
                out.writeUTF(k);
                writeValue(c.m_128423_(k), out);
            }
            out.writeByte(0);
        } else if (t instanceof ListTag l) {
            out.writeByte(l.isEmpty() ? 0 : l.get(0).m_7060_());
            out.writeInt(l.size());
            for (Tag e : l) writeValue(e, out);
        } else if (t instanceof StringTag s) {
            out.writeUTF(s.m_7916_());
        } else {
            Number n = ((NumericTag) t).getAsNumber();
            switch (t.m_7060_()) {
                case TAG_BYTE -> out.writeByte(n.byteValue());
                case TAG_INT -> out.writeInt(n.intValue());
                case TAG_LONG -> out.writeLong(n.longValue());
                case TAG_FLOAT -> out.writeFloat(n.floatValue());
                default -> out.writeDouble(n.doubleValue());
            }
        }
    }

    private static Tag readValue(int id, DataInput in) throws IOException {
        return switch (id) {
            case TAG_BYTE -> new NumericTag(id, in.readByte());
            case TAG_INT -> IntTag.valueOf(in.readInt());
            case TAG_LONG -> new NumericTag(id, in.readLong());
            case TAG_FLOAT -> new NumericTag(id, in.readFloat());
            case TAG_DOUBLE -> new NumericTag(id, in.readDouble());
            case f_178201_ -> StringTag.m_129297_(in.readUTF());
            case TAG_LIST -> {
                ListTag l = new ListTag();
                int type = in.readByte();
                for (int n = in.readInt(); n > 0; n--) l.add(readValue(type, in));
                yield l;
            }
            case f_178203_ -> {
                CompoundTag c = new CompoundTag();
                for (int type; (type = in.readByte()) != 0; ) c.m_128365_(in.readUTF(), readValue(type, in));
                yield c;
            }
            // Short, byte array, int array and long array tags are unknown here, though Minecraft
            // reads them.
            default -> throw new IOException("Unknown NBT type " + id);
        };
    }
}
