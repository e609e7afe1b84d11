package selnenor.vault.client.gui.helper;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class FontHelper {
    /**
     * Draws the text in {@code argb} over a one-pixel border in {@code borderArgb} (the text drawn
     * one pixel left, right, up and down).
     */
    public static void drawStringWithBorder(PoseStack poseStack, String text, int x, int y, int argb, int borderArgb) {
        Font font = Minecraft.m_91087_().f_91062_;
        font.m_92883_(poseStack, text, x - 1, y, borderArgb);
        font.m_92883_(poseStack, text, x + 1, y, borderArgb);
        font.m_92883_(poseStack, text, x, y - 1, borderArgb);
        font.m_92883_(poseStack, text, x, y + 1, borderArgb);
        font.m_92883_(poseStack, text, x, y, argb);
    }
}
