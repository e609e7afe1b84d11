// Stand-in for the host (Minecraft/Forge): how a group of particles is drawn. Not the real class.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;
import net.minecraft.client.renderer.texture.TextureManager;

public interface ParticleRenderType {
    /** begin */
    void m_6505_(BufferBuilder buffer, TextureManager textureManager);

    /** end */
    void m_6294_(Tesselator tesselator);
}
