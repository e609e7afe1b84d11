// Stand-in for the host (Minecraft/Forge): the HUD, drawing the registered overlays. Not the real class.
package net.minecraftforge.client.gui;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;

public class ForgeIngameGui extends Gui {
    public int left_height = 39;
    private boolean drawSurvivalElements = true;

    public ForgeIngameGui(Minecraft minecraft) {
        super(minecraft);
    }

    public boolean shouldDrawSurvivalElements() {
        return drawSurvivalElements;
    }

    public void setDrawSurvivalElements(boolean draw) {
        drawSurvivalElements = draw;
    }

    /**
     * Empty in this stub, while Forge's version turns blending and depth testing on or off as the
     * arguments say.
     */
    public void setupOverlayRenderState(boolean blend, boolean depthTest) {
    }

    public void render(PoseStack poseStack, float partialTicks) {
        Window window = Minecraft.m_91087_().m_91268_();
        left_height = 39;
        for (OverlayRegistry.OverlayEntry entry : OverlayRegistry.orderedEntries()) {
            entry.overlay().render(this, poseStack, partialTicks, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }
}
