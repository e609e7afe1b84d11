/*
 * A pixel particle that moves with its spawn velocity for LIFETIME and starts from the white
 * palette. setColor turns a packed 0xRRGGBB value into three 0..1 channels.
 */
package selnenor.vault.client.particles;

import selnenor.vault.core.random.JavaRandom;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * A drifting pixel of the grid-gateway trail; white until its owner gives it a colour.
 */
@OnlyIn(Dist.CLIENT)
public class GridGatewayParticle extends GreedPixelBaseParticle {
    private static final int LIFETIME = 20;

    private GridGatewayParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        // Each particle gets its own random source, seeded from the nano time at creation.
        super(level, x, y, z, TintedPixelParticle.WHITE, JavaRandom.ofNanoTime());
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
        this.f_107225_ = LIFETIME;
    }

    public void setColor(int packedRgb) {
        // For example, 0xFF8000 becomes 1.0, 128/255 ≈ 0.502 and 0.0.
        this.m_107253_((packedRgb >> 16 & 0xFF) / 255.0F, (packedRgb >> 8 & 0xFF) / 255.0F, (packedRgb & 0xFF) / 255.0F);
    }

    /**
     * Every particle the provider makes is created the same way, whatever the particle type.
     */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new GridGatewayParticle(level, x, y, z, xd, yd, zd);
        }
    }
}
