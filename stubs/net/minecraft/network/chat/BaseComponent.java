// Stand-in for the host (Minecraft/Forge): BaseComponent. Not the real class.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public abstract class BaseComponent implements MutableComponent {
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    @Override public Style m_7383_() { return style; }
    @Override public List<Component> m_7360_() { return siblings; }

    @Override
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130948_(Style style) {
        this.style = style;
        return this;
    }

    /**
     * Keeps only the format's color; Minecraft also applies bold, italic and the like.
     */
    public MutableComponent m_130940_(ChatFormatting format) { return m_130948_(style.m_178520_(format.getColor())); }
    @Override public String toString() { return getString(); }
}
