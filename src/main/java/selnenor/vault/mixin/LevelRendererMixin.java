package selnenor.vault.mixin;

import selnenor.vault.client.util.FrustumSource;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.culling.Frustum;
import org.spongepowered.asm.mixin.Mixin;

/**
 * Exposes the frustum the level was culled with, for the hunter outlines.
 */
@Mixin(LevelRenderer.class)
public class LevelRendererMixin extends LevelRenderer implements FrustumSource {
    @Override
    public Frustum getFrustum() {
        return this.cullingFrustum;
    }
}
