package selnenor.vault.client.gui.overlay;

import com.mojang.blaze3d.vertex.PoseStack;

import selnenor.vault.client.render.hud.module.vault.VaultClockModule;
import selnenor.vault.core.vault.ClientVaults;
import selnenor.vault.core.vault.Vault;
import selnenor.vault.core.vault.objective.Objective;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.ForgeIngameGui;
import net.minecraftforge.client.gui.IIngameOverlay;

/**
 * While the local player is in a vault: the vault clock at the top middle of the screen and,
 * below it, the objectives' HUD.
 */
@OnlyIn(Dist.CLIENT)
public class VaultHudOverlay implements IIngameOverlay {
    public static final VaultHudOverlay INSTANCE = new VaultHudOverlay();
    private static final float CLOCK_CENTER_Y = 10.0F;
    private static final float OBJECTIVES_TOP_Y = 22.0F;

    public void render(ForgeIngameGui gui, PoseStack poseStack, float partialTick, int screenWidth, int screenHeight) {
        Minecraft minecraft = Minecraft.m_91087_();
        Player player = minecraft.f_91074_;
        Vault vault = ClientVaults.getActive().orElse(null);
        if (player == null || vault == null) return;

        float centerX = screenWidth / 2.0F;
        VaultClockModule.render(vault, poseStack, centerX, CLOCK_CENTER_Y);
        if (!vault.has(Vault.OBJECTIVES)) return;

        // Objectives draw around their own origin, centred under the clock.
        poseStack.m_85836_();
        poseStack.m_85837_(centerX, OBJECTIVES_TOP_Y, 0.0);
        for (Objective objective : vault.get(Vault.OBJECTIVES).getAll()) {
            // The first objective that draws or claims the HUD keeps it.
            if (objective.render(vault, poseStack, minecraft.m_91268_(), partialTick, player)) break;
        }
        poseStack.m_85849_();
    }
}
