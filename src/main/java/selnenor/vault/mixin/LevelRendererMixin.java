package selnenor.vault.mixin;

import selnenor.vault.client.util.FrustumSource;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.culling.Frustum;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Exposes the frustum the level was culled with, for the hunter outlines.
 */
@Mixin(LevelRenderer.class)
public abstract class LevelRendererMixin implements FrustumSource {
    @Shadow private Frustum f_172938_;

    @Override
    public Frustum getFrustum() {
        return this.f_172938_;
    }
}
