// Stand-in for the host (Minecraft/Forge): IntTag. Not the real class.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private IntTag(int value) { super(TAG_INT, value); }

    public static IntTag valueOf(int value) { return new IntTag(value); }
}
