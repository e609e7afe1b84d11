// Stand-in for the host (Minecraft/Forge): TextComponent. Not the real class.
package net.minecraft.network.chat;

public class TextComponent extends BaseComponent {
    private final String text;

    public TextComponent(String text) { this.text = text; }

    @Override public String getContents() { return text; }
}
