package selnenor.vault.client.util;

import net.minecraft.client.renderer.culling.Frustum;

/**
 * Implemented on LevelRenderer by the mod's mixin: the frustum the level was culled with.
 */
public interface FrustumSource {
    Frustum getFrustum();
}
