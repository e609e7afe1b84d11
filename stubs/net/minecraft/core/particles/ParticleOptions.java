// Stand-in for the host (Minecraft/Forge): ParticleOptions. Not the real class.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> m_6012_();

    String writeToString();
}
