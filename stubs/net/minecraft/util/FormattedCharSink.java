// Stand-in for the host (Minecraft/Forge): FormattedCharSink. Not the real class.
package net.minecraft.util;

public interface FormattedCharSink {
    boolean accept(int index, net.minecraft.network.chat.Style style, int codePoint);
}
