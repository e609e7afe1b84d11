// Stand-in for the host (Minecraft/Forge): Style. Not the real class.
package net.minecraft.network.chat;

public record Style(Integer getColor) {
    public static final Style f_131099_ = new Style(null);

    public Style m_178520_(int rgb) { return new Style(rgb); }

    public Style applyTo(Style parent) { return getColor != null ? this : parent; }
}
