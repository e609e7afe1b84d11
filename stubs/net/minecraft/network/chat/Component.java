// Stand-in for the host (Minecraft/Forge): Component. Not the real class.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.FormattedCharSink;

public interface Component extends FormattedText {
    String getContents();

    Style m_7383_();

    List<Component> m_7360_();

    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(getContents());
        for (Component sibling : m_7360_()) sb.append(sibling.getString());
        return sb.toString();
    }

    /**
     * Yields code points in logical order; Minecraft reorders bidirectional text through the
     * current language.
     */
    default FormattedCharSequence m_7532_() { return sink -> visit(this, Style.f_131099_, sink, new int[1]); }

    private static boolean visit(Component c, Style parent, FormattedCharSink sink, int[] index) {
        Style style = c.m_7383_().applyTo(parent);
        for (int cp : c.getContents().codePoints().toArray()) {
            if (!sink.accept(index[0]++, style, cp)) return false;
        }
        for (Component sibling : c.m_7360_()) {
            if (!visit(sibling, style, sink, index)) return false;
        }
        return true;
    }
}
