/*
 * Spawns and animates tiny gold and white-gold square particles of three kinds. A single drip
 * starts at rest and speeds up downward; sparkle and burst sprays throw many pixels in random
 * directions, and drag slows them. The static spawn methods build instances with their own motion
 * settings and hand them to the client's particle engine. m_5989_ then moves each one, removes it
 * once its counter reaches its lifetime, and fades its alpha near the end. Size, colour and
 * drawing come from GreedPixelBaseParticle.
 */
package selnenor.vault.client.particles;

import selnenor.vault.core.random.JavaRandom;
import selnenor.vault.core.random.RandomSource;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class GreedDripParticle extends GreedPixelBaseParticle {
    private static final double DRIP_GRAVITY_PER_TICK = 0.012D;
    private static final int DRIP_LIFETIME_TICKS = 34;
    private static final double SPARKLE_SPEED = 0.06D;
    private static final double SPARKLE_DRAG = 0.82D;
    private static final int SPARKLE_MIN_LIFETIME_TICKS = 8;
    private static final int SPARKLE_LIFETIME_SPREAD_TICKS = 6;
    private static final int BURST_MIN_LIFETIME_TICKS = 14;
    private static final int BURST_LIFETIME_SPREAD_TICKS = 12;
    private static final int FADE_OUT_TICKS = 8;

    private final double downwardAcceleration;
    private final double drag;

    /**
     * Stores the starting velocity in f_107215_ to f_107217_, the lifetime in f_107225_, and the
     * acceleration and drag that m_5989_ applies on every call.
     */
    private GreedDripParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, double downwardAcceleration, double drag, int lifetime, int[] colors, RandomSource random) {
        super(level, x, y, z, colors, random);
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
        this.downwardAcceleration = downwardAcceleration;
        this.drag = drag;
        this.f_107225_ = lifetime;
        this.f_107219_ = true;
    }

    public static void spawnDrip(ClientLevel level, double x, double y, double z) {
        RandomSource random = JavaRandom.ofNanoTime();
        // A drag of 1.0 leaves the velocity unchanged, so only the downward pull builds it up:
        // after n calls the drip falls at n × 0.012.
        Minecraft.m_91087_().f_91061_.m_107344_(new GreedDripParticle(level, x, y, z, 0.0D, 0.0D, 0.0D, DRIP_GRAVITY_PER_TICK, 1.0D, DRIP_LIFETIME_TICKS, GOLD_COLORS, random));
    }

    public static void spawnSparkle(ClientLevel level, double centerX, double centerY, double centerZ, int pixelCount) {
        spawnPixels(level, centerX, centerY, centerZ, pixelCount, SPARKLE_SPEED, SPARKLE_MIN_LIFETIME_TICKS, SPARKLE_LIFETIME_SPREAD_TICKS);
    }

    public static void spawnBurst(ClientLevel level, double centerX, double centerY, double centerZ, int pixelCount, double speed) {
        spawnPixels(level, centerX, centerY, centerZ, pixelCount, speed, BURST_MIN_LIFETIME_TICKS, BURST_LIFETIME_SPREAD_TICKS);
    }

    private static void spawnPixels(ClientLevel level, double centerX, double centerY, double centerZ, int pixelCount, double speed, int minLifetimeTicks, int lifetimeSpreadTicks) {
        RandomSource random = JavaRandom.ofNanoTime();

        ParticleEngine engine = Minecraft.m_91087_().f_91061_;
        for (int i = 0; i < pixelCount; ++i) {
            // Each component lies in [-speed, speed), so at the sparkle speed of 0.06 a pixel
            // starts at under 0.06 per axis.
            double xd = ((random.nextDouble() * 2.0D) - 1.0D) * speed;
            double yd = ((random.nextDouble() * 2.0D) - 1.0D) * speed;
            double zd = ((random.nextDouble() * 2.0D) - 1.0D) * speed;
            // Adding 1 to the bound makes the spread inclusive, so sparkles live 8 to 14 and
            // bursts 14 to 26.
            int lifetime = minLifetimeTicks + random.nextInt(lifetimeSpreadTicks + 1);
            // There is no downward pull, only drag: at 0.82 a velocity drops to about 0.37 of its
            // start after five calls.
            engine.m_107344_(new GreedDripParticle(level, centerX, centerY, centerZ, xd, yd, zd, 0.0D, SPARKLE_DRAG, lifetime, WHITE_AND_GOLD_COLORS, random));
        }
    }

    public void m_5989_() {
        // Saving the current position before the move gives m_5744_ the previous position it
        // interpolates from.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        // The post-increment compares the old count, and the early return skips all motion once
        // the particle is removed.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }

        this.f_107216_ -= this.downwardAcceleration;
        this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
        this.f_107215_ *= this.drag;
        this.f_107216_ *= this.drag;
        this.f_107217_ *= this.drag;
        // fade out linearly over the last few ticks of life
        int ticksLeft = this.f_107225_ - this.f_107224_;
        // Alpha stays 1 until fewer than 8 ticks remain; with 4 left it is 0.5, and with 0 left it
        // is 0.
        this.f_107230_ = Math.min(1.0F, ticksLeft / (float) FADE_OUT_TICKS);
    }
}
