// Stand-in for the host (Minecraft/Forge): the font; every glyph is 6 px wide, draws are recorded to StandInLog.TEXTS. Not the real class.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Matrix4f;
import com.mojang.math.Vector3f;
import net.minecraft.client.StandInLog;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    private static final int GLYPH_WIDTH = 6;

    /** width of a text */
    public int m_92852_(FormattedText text) {
        String s = text.getString();
        return s.codePointCount(0, s.length()) * GLYPH_WIDTH;
    }

    /** width of a char sequence */
    public int m_92724_(FormattedCharSequence text) {
        int[] count = new int[1];
        text.accept((index, style, codePoint) -> ++count[0] > 0);
        return count[0] * GLYPH_WIDTH;
    }

    /** draw */
    public int m_92883_(PoseStack poseStack, String text, float x, float y, int color) {
        record(text, color, x, y, poseStack.m_85850_().m_85861_(), "");
        return (int) x + text.codePointCount(0, text.length()) * GLYPH_WIDTH;
    }

    /** drawShadow */
    public int m_92744_(PoseStack poseStack, FormattedCharSequence text, float x, float y, int color) {
        return draw(text, x, y, color, poseStack.m_85850_().m_85861_(), " shadow") + 1;
    }

    /** drawInBatch */
    public int m_92733_(FormattedCharSequence text, float x, float y, int color, boolean shadow, Matrix4f matrix, MultiBufferSource buffers, boolean seeThrough, int backgroundColor, int packedLight) {
        return draw(text, x, y, color, matrix, shadow ? " shadow" : "") + (shadow ? 1 : 0);
    }

    /** drawInBatch8xOutline */
    public void m_168645_(FormattedCharSequence text, float x, float y, int color, int outlineColor, Matrix4f matrix, MultiBufferSource buffers, int packedLight) {
        draw(text, x, y, color, matrix, String.format(" outline=%06x", outlineColor & 0xFFFFFF));
    }

    /** Records the text with the colour of its first character (its style's colour, else the given one). */
    private int draw(FormattedCharSequence text, float x, float y, int color, Matrix4f matrix, String extra) {
        StringBuilder sb = new StringBuilder();
        Integer[] styleColor = new Integer[1];
        text.accept((index, style, codePoint) -> {
            if (sb.length() == 0) {
                styleColor[0] = style.getColor();
            }
            sb.appendCodePoint(codePoint);
            return true;
        });
        int rgb = styleColor[0] != null ? styleColor[0] : color & 0xFFFFFF;
        record(sb.toString(), color & 0xFF000000 | rgb, x, y, matrix, extra);
        return (int) x + m_92724_(text);
    }

    /** Position after the matrix; scale = length of one unit along x. Alpha below 4 draws opaque, as in the host. */
    private static void record(String text, int color, float x, float y, Matrix4f matrix, String extra) {
        Vector3f at = matrix.transformPoint(x, y, 0.0F);
        Vector3f next = matrix.transformPoint(x + 1.0F, y, 0.0F);
        float scale = (float) Math.hypot(next.m_122239_() - at.m_122239_(), next.m_122260_() - at.m_122260_());
        int alpha = color >>> 24 < 4 ? 255 : color >>> 24;
        StandInLog.record(StandInLog.TEXTS, "\"%s\" x=%s y=%s color=%06x scale=%s alpha=%d%s", text,
                GuiComponent.num(at.m_122239_()), GuiComponent.num(at.m_122260_()), color & 0xFFFFFF, GuiComponent.num(scale), alpha, extra);
    }
}
