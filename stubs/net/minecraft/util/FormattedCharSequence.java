// Stand-in for the host (Minecraft/Forge): FormattedCharSequence. Not the real class.
package net.minecraft.util;

public interface FormattedCharSequence {
    boolean accept(FormattedCharSink sink);
}
