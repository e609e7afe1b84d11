// Stand-in for the host (Minecraft/Forge): SimpleParticleType. Not the real class.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) { super(overrideLimiter); }

    @Override public SimpleParticleType m_6012_() { return this; }
    @Override public String writeToString() { return String.valueOf(getRegistryName()); }
}
