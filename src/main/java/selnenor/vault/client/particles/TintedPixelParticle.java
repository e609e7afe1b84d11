/*
 * A pixel particle tinted with the three speed values of its spawn call. Its Provider record
 * stores the lifetime that each particle it creates receives.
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
 * A still pixel whose colour arrives in the three speed arguments (0..1 each); made for
 * ModParticles.DEPTH_FIREWORK and HEART.
 */
@OnlyIn(Dist.CLIENT)
public class TintedPixelParticle extends GreedPixelBaseParticle {
    /**
     * A one-colour palette, package-private so that GridGatewayParticle can share it.
     */
    static final int[] WHITE = {0xFFFFFF};

    private TintedPixelParticle(ClientLevel level, double x, double y, double z, float r, float g, float b, int lifetime) {
        super(level, x, y, z, WHITE, JavaRandom.ofNanoTime());
        this.m_107253_(r, g, b);
        this.f_107225_ = lifetime;
    }

    public record Provider(int lifetime) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double r, double g, double b) {
            // The doubles are narrowed to floats. For example, speeds 1.0, 0.5 and 0.0 give an
            // orange tint.
            return new TintedPixelParticle(level, x, y, z, (float) r, (float) g, (float) b, this.lifetime);
        }
    }
}
