// Stand-in for the host (Minecraft/Forge): NumericTag. Not the real class.
package net.minecraft.nbt;

/**
 * Concrete here for every numeric id; the real class is abstract.
 */
public class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    NumericTag(int id, Number value) { this.id = (byte) id; this.value = value; }

    public Number getAsNumber() { return value; }
    @Override public byte m_7060_() { return id; }
    @Override public Tag m_6426_() { return this; }
    @Override public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
    @Override public String toString() { return value.toString(); }
}
