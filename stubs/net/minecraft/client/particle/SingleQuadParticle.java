// Stand-in for the host (Minecraft/Forge): the host's own quad particles (flame, soul fire flame, scrape), drawn as nothing. Not the real class.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureManager;

public class SingleQuadParticle extends Particle {
    /** ParticleEngine.render wants a render type for every particle. */
    private static final ParticleRenderType NONE = new ParticleRenderType() {
        public void m_6505_(BufferBuilder buffer, TextureManager textureManager) {
        }

        public void m_6294_(Tesselator tesselator) {
        }
    };
    protected float f_107663_ = 0.1F; // quadSize

    public SingleQuadParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z);
        f_107215_ = xd;
        f_107216_ = yd;
        f_107217_ = zd;
    }

    @Override
    public Particle m_6569_(float scale) {
        f_107663_ *= scale;
        return super.m_6569_(scale);
    }

    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTicks) {
    }

    @Override
    public ParticleRenderType m_7556_() {
        return NONE;
    }
}
