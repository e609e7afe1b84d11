// Stand-in for the host (Minecraft/Forge): FormattedText. Not the real class.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
