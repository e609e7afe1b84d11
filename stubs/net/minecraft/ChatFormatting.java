// Stand-in for the host (Minecraft/Forge): ChatFormatting. Not the real class.
package net.minecraft;

public enum ChatFormatting {
    GREEN(0x55FF55), GOLD(0xFFAA00), YELLOW(0xFFFF55);

    private final int color;

    ChatFormatting(int color) { this.color = color; }

    public Integer getColor() { return color; }
}
