package selnenor.vault.client.gui.helper;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Text whose characters each get their own colour between a low and a high RGB. The colours form
 * a wave that travels along the text as time passes.
 */
@OnlyIn(Dist.CLIENT)
public class ShimmerText {
    private static final int PERIOD_MS = 1200;
    private static final float CHARS_PER_WAVE = 8.0F;

    public static MutableComponent shimmer(String text, int lowRgb, int highRgb) {
        return shimmer(text, 0, lowRgb, highRgb);
    }

    /**
     * The character at index i gets the colour of position charOffset + i, so text passed with the
     * length of the text before it as offset continues that text's wave.
     */
    public static MutableComponent shimmer(String text, int charOffset, int lowRgb, int highRgb) {
        float time = (System.currentTimeMillis() % PERIOD_MS) / (float) PERIOD_MS;
        MutableComponent result = new TextComponent("");

        for (int i = 0; i < text.length(); i++) {
            float phase = (charOffset + i) / CHARS_PER_WAVE - time;
            float amount = 0.5F + 0.5F * Mth.m_14031_(phase * (float) Math.PI * 2.0F);
            result.m_7220_(new TextComponent(String.valueOf(text.charAt(i))).m_130948_(Style.f_131099_.m_178520_(lerpRgb(lowRgb, highRgb, amount))));
        }

        return result;
    }

    private static int lerpRgb(int fromRgb, int toRgb, float amount) {
        int red = Math.round(Mth.m_14179_(amount, (fromRgb >> 16) & 0xFF, (toRgb >> 16) & 0xFF));
        int green = Math.round(Mth.m_14179_(amount, (fromRgb >> 8) & 0xFF, (toRgb >> 8) & 0xFF));
        int blue = Math.round(Mth.m_14179_(amount, fromRgb & 0xFF, toRgb & 0xFF));
        return (red << 16) | (green << 8) | blue;
    }
}
