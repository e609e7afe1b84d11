// Stand-in for the host (Minecraft/Forge): the level renderer, only its culling frustum. Not the real class.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.culling.Frustum;

public class LevelRenderer {
    protected Frustum f_172938_ = new Frustum(); // cullingFrustum
}
