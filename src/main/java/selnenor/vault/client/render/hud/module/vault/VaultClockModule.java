package selnenor.vault.client.render.hud.module.vault;

import com.mojang.blaze3d.vertex.PoseStack;

import selnenor.vault.core.vault.Vault;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Draws the vault's remaining time as m:ss and remembers where and when it was last drawn, so
 * effects elsewhere on the HUD can fly to it.
 */
@OnlyIn(Dist.CLIENT)
public class VaultClockModule {
    private static final float SCALE = 1.5F;
    private static final int POP_MS = 300;
    private static final float POP_EXTRA_SCALE = 0.35F;
    private static final int TEXT_RGB = 0xFFFFFF;
    private static final int POP_RGB = 0xFFE45C;

    private static Vec2 renderedCenter;
    private static long renderedAtMs;
    private static long poppedAtMs = -POP_MS;

    public static void render(Vault vault, PoseStack poseStack, float centerX, float centerY) {
        if (!vault.has(Vault.CLOCK)) return;

        long now = System.currentTimeMillis();
        int seconds = Math.max(0, vault.get(Vault.CLOCK).getRemainingTicks()) / 20;
        FormattedCharSequence text = new TextComponent(seconds / 60 + ":" + String.format("%02d", seconds % 60)).m_7532_();
        // The pop starts at 1.35 times the size and eases back to normal over 300 ms, flashing gold.
        float pop = 1.0F - Mth.m_14036_((now - poppedAtMs) / (float) POP_MS, 0.0F, 1.0F);
        float scale = SCALE * (1.0F + POP_EXTRA_SCALE * pop * pop);
        Font font = Minecraft.m_91087_().f_91062_;

        poseStack.m_85836_();
        poseStack.m_85837_(centerX, centerY, 0.0);
        poseStack.m_85841_(scale, scale, 1.0F);
        font.m_92744_(poseStack, text, -font.m_92724_(text) / 2.0F, -3.5F, 0xFF000000 | (pop > 0.0F ? POP_RGB : TEXT_RGB));
        poseStack.m_85849_();

        renderedCenter = new Vec2(centerX, centerY);
        renderedAtMs = now;
    }

    /**
     * The screen centre of the clock, if it was drawn within the last ms milliseconds.
     */
    public static Optional<Vec2> getScreenCenterRenderedWithin(long ms) {
        if (renderedCenter == null || System.currentTimeMillis() - renderedAtMs > ms) return Optional.empty();
        return Optional.of(renderedCenter);
    }

    public static void pop() {
        poppedAtMs = System.currentTimeMillis();
    }
}
