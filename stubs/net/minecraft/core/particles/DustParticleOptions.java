// Stand-in for the host (Minecraft/Forge): DustParticleOptions. Not the real class.
package net.minecraft.core.particles;

import com.mojang.math.Vector3f;

public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
    @Override public ParticleType<?> m_6012_() { return ParticleTypes.f_123811_; }

    @Override
    public String writeToString() {
        return String.format(java.util.Locale.ROOT, "minecraft:dust %.3f %.3f %.3f %.2f", color.m_122239_(), color.m_122260_(), color.m_122269_(), scale);
    }
}
