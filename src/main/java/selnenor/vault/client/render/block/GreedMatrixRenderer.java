package selnenor.vault.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;

import selnenor.vault.block.entity.GreedMatrixTileEntity;
import selnenor.vault.client.gui.helper.LightmapHelper;
import selnenor.vault.core.vault.objective.GreedRushObjective;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Shows the local player's claimable caches above the matrix ("3 Greed Caches"), bobbing and
 * faded in while the player looks at it.
 */
@OnlyIn(Dist.CLIENT)
public class GreedMatrixRenderer implements BlockEntityRenderer<GreedMatrixTileEntity> {
    private static final double TEXT_HEIGHT = 1.45;
    private static final float TEXT_SCALE = 0.025F;
    private static final int TEXT_RGB = 0xFFD34E;

    public GreedMatrixRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(GreedMatrixTileEntity tile, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        int bars = tile.getLocalClaimableBars();
        float alpha = tile.getHoverTextAlpha(partialTick);
        if (tile.isConsumed() || bars <= 0 || alpha <= 0.02F) return;

        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        float bob = GreedMatrixTileEntity.getBobOffset(level == null ? 0L : level.m_46467_(), partialTick);
        Font font = minecraft.f_91062_;
        FormattedCharSequence text = new TextComponent(bars + " " + GreedRushObjective.greedCachesLabel(bars)).m_7532_();
        // The alpha byte is floored at 5: the font draws a colour whose alpha byte is below 4 opaque.
        int color = Math.max(5, Math.round(alpha * 255.0F)) << 24 | TEXT_RGB;

        poseStack.m_85836_();
        poseStack.m_85837_(0.5, TEXT_HEIGHT + bob, 0.5);
        // Turned to face the camera; the negative scale flips text into screen orientation.
        poseStack.m_85845_(minecraft.f_91063_.m_109153_().m_90591_());
        poseStack.m_85841_(-TEXT_SCALE, -TEXT_SCALE, TEXT_SCALE);
        font.m_92733_(text, -font.m_92724_(text) / 2.0F, 0.0F, color, false, poseStack.m_85850_().m_85861_(), buffer, false, 0, LightmapHelper.getPackedFullbrightCoords());
        poseStack.m_85849_();
    }
}
