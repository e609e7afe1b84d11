/*
 * Draws the player's absorption as its own row of up to ten absorbing hearts, stacked on the left
 * status column above whatever is already there. It draws only when survival elements are shown,
 * the first options flag checked is false, the PLAYER_HEALTH_BAR option is off and absorption is
 * positive. Once the row is full, the heart count is written as text to its right. Afterwards it
 * raises the left-column height so later overlays stack above it, and it sets the render state
 * again for them.
 */
package selnenor.vault.client.gui.overlay;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import selnenor.vault.client.gui.helper.FontHelper;
import selnenor.vault.init.ModOptions;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.ForgeIngameGui;
import net.minecraftforge.client.gui.IIngameOverlay;

@OnlyIn(Dist.CLIENT)
public class PlayerAbsorptionOverlay implements IIngameOverlay {
   private static final int HEART_ROW_LENGTH = 10;
   private static final int HEART_ICON_SPACING = 8;
   private static final int OVERLAY_HEIGHT = 10;

   public void render(ForgeIngameGui gui, PoseStack poseStack, float partialTick, int width, int height) {
      Minecraft minecraft = Minecraft.m_91087_();
      if (!minecraft.f_91066_.f_92062_ && gui.shouldDrawSurvivalElements()) {
         if (!ModOptions.PLAYER_HEALTH_BAR.getValue().booleanValue()) {
            Player player = minecraft.f_91074_;
            if (player == null) {
               return;
            }

            float absorption = player.m_6103_();
            if (absorption <= 0.0F) {
               return;
            }

            gui.setupOverlayRenderState(true, false);
            RenderSystem.m_69478_();
            RenderSystem.m_157427_(GameRenderer::m_172817_);
            RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
            RenderSystem.m_157456_(0, GuiComponent.f_93098_);
            // The row lines up with the left edge of the vanilla health area, which starts 91 px
            // left of the screen centre.
            int left = width / 2 - 91;
            int top = height - gui.left_height;
            renderHeartRow(poseStack, left, top, absorption);
            float absorptionHalfHearts = absorption / 2.0F;
            if (absorptionHalfHearts >= HEART_ROW_LENGTH) {
               String count = formatHeartsText(absorptionHalfHearts);
               FontHelper.drawStringWithBorder(poseStack, count, left + 80 + 2, top + 1, -7316, -16777216);
            }

            // Raising the shared left height by this overlay's 10 px makes any later left-side
            // elements draw above it.
            gui.left_height += OVERLAY_HEIGHT;
            // Blending is turned off and the shader, colour, texture and overlay state are set
            // again so that overlays drawn after this one start from the same state.
            RenderSystem.m_69461_();
            RenderSystem.m_157427_(GameRenderer::m_172817_);
            RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
            RenderSystem.m_157456_(0, GuiComponent.f_93098_);
            gui.setupOverlayRenderState(true, false);
            return;
         }
      }
   }

   private static void renderHeartRow(PoseStack poseStack, int left, int top, float absorption) {
      // Every 2 absorption points fill one icon; e.g. 7 absorption gives 3.5, so three full icons
      // plus a half icon.
      float absorptionHalfHearts = absorption / 2.0F;
      int fullHearts = Mth.m_14143_(Math.min(absorptionHalfHearts, HEART_ROW_LENGTH));
      // No half icon is added once ten full icons are drawn, so the row never grows past ten; e.g.
      // 25 absorption gives 12.5, which draws ten full icons and the text instead.
      boolean hasHalfHeart = absorptionHalfHearts > fullHearts && fullHearts < HEART_ROW_LENGTH;

      for (int i = 0; i < fullHearts; i++) {
         int x = left + i * HEART_ICON_SPACING;
         // Each icon is drawn as an empty container with the absorbing heart over it at the same
         // spot; the flag passed to the second sprite lookup chooses the half-heart sprite in the
         // block below.
         GuiComponent.m_93133_(poseStack, x, top, Gui.HeartType.CONTAINER.m_168734_(false, false), 0.0F, 9, 9, 256, 256);
         GuiComponent.m_93133_(poseStack, x, top, Gui.HeartType.ABSORBING.m_168734_(false, false), 0.0F, 9, 9, 256, 256);
      }

      if (hasHalfHeart) {
         int x = left + fullHearts * HEART_ICON_SPACING;
         GuiComponent.m_93133_(poseStack, x, top, Gui.HeartType.CONTAINER.m_168734_(false, false), 0.0F, 9, 9, 256, 256);
         GuiComponent.m_93133_(poseStack, x, top, Gui.HeartType.ABSORBING.m_168734_(true, false), 0.0F, 9, 9, 256, 256);
      }
   }

   /**
    * Whole counts are printed without decimals and others with one decimal under Locale.ROOT, so a
    * point is always used; e.g. 12.0 gives "12" and 12.5 gives "12.5".
    */
   private static String formatHeartsText(float absorptionHalfHearts) {
      int wholeHearts = Mth.m_14143_(absorptionHalfHearts);
      if (Mth.m_14033_(absorptionHalfHearts, wholeHearts)) {
         return Integer.toString(wholeHearts);
      } else {
         return String.format(Locale.ROOT, "%.1f", absorptionHalfHearts);
      }
   }
}
