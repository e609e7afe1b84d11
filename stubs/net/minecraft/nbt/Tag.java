// Stand-in for the host (Minecraft/Forge): Tag. Not the real class.
package net.minecraft.nbt;

public interface Tag {
    int TAG_BYTE = 1, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6, TAG_LIST = 9, TAG_ANY_NUMERIC = 99;
    int f_178201_ = 8, f_178203_ = 10;

    byte m_7060_();

    Tag m_6426_();
}
