// Stand-in for the host (Minecraft/Forge): the host's own quad particles (flame, soul fire flame, scrape), a coloured square facing the camera. Not the real class.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureManager;

public class SingleQuadParticle extends Particle {
    private static final ParticleRenderType SHEET = new ParticleRenderType() {
        public void m_6505_(BufferBuilder buffer, TextureManager textureManager) {
            buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        }

        public void m_6294_(Tesselator tesselator) {
            tesselator.m_85914_();
        }

        public String toString() {
            return "PARTICLE_SHEET_OPAQUE";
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
        int r = (int) (f_107227_ * 255), g = (int) (f_107228_ * 255), b = (int) (f_107229_ * 255), a = (int) (f_107230_ * 255);
        for (int corner = 0; corner < 4; corner++) {
            float dx = corner < 2 ? -f_107663_ : f_107663_, dy = corner == 1 || corner == 2 ? f_107663_ : -f_107663_;
            buffer.m_5483_(f_107212_ + dx, f_107213_ + dy, f_107214_).m_6122_(r, g, b, a).m_5752_();
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return SHEET;
    }
}
