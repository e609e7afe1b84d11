// Stand-in for the host (Minecraft/Forge): keeps, ticks and renders particles; records each added or created one. Not the real class.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.StandInLog;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final TextureManager textureManager = new TextureManager();

    public ParticleEngine() {
        // The host's own particles that the mod creates through the engine.
        for (SimpleParticleType type : List.of(ParticleTypes.f_123744_, ParticleTypes.f_123745_, ParticleTypes.f_175831_)) {
            m_107381_(type, (options, level, x, y, z, xd, yd, zd) -> new SingleQuadParticle(level, x, y, z, xd, yd, zd));
        }
    }

    /** register */
    public <T extends ParticleOptions> void m_107381_(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    /** Stand-in: the particle types that have a provider. */
    public java.util.Set<ParticleType<?>> getProviderTypes() {
        return providers.keySet();
    }

    /** add */
    public void m_107344_(Particle particle) {
        particles.add(particle);
        record(particle.getClass().getSimpleName(), particle.f_107212_, particle.f_107213_, particle.f_107214_,
                particle.f_107215_, particle.f_107216_, particle.f_107217_, "");
    }

    /** createParticle: made by the provider registered for the options' type and kept; null without a provider. */
    @SuppressWarnings("unchecked")
    public Particle m_107370_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleType<?> type = options.m_6012_();
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(type);
        Particle particle = provider == null ? null : provider.m_6966_(options, Minecraft.m_91087_().f_91073_, x, y, z, xd, yd, zd);
        record(options.writeToString(), x, y, z, xd, yd, zd, provider == null ? " no-provider" : particle == null ? " none" : " " + particle.getClass().getName());
        if (particle != null) {
            particles.add(particle);
        }
        return particle;
    }

    private static void record(String what, double x, double y, double z, double xd, double yd, double zd, String tail) {
        StandInLog.record(StandInLog.PARTICLES, "%s x=%.3f y=%.3f z=%.3f speed=%.3f,%.3f,%.3f%s", what, x, y, z, xd, yd, zd, tail);
    }

    /** Stand-in: the particles alive now. */
    public List<Particle> getParticles() {
        return Collections.unmodifiableList(particles);
    }

    /** clearParticles: the host calls it when the client changes level. */
    public void clearParticles() {
        particles.clear();
    }

    /** Ticks every particle and drops the ones that are no longer alive. */
    public void tick() {
        for (Particle particle : new ArrayList<>(particles)) {
            particle.m_5989_();
        }
        particles.removeIf(particle -> !particle.m_107276_());
    }

    /** Draws the particles by render type into the tesselator's recording buffer, tagged with the type. */
    public void render(Camera camera, float partialTicks) {
        Map<ParticleRenderType, List<Particle>> byType = new LinkedHashMap<>();
        for (Particle particle : particles) {
            byType.computeIfAbsent(particle.m_7556_(), type -> new ArrayList<>()).add(particle);
        }
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        for (Map.Entry<ParticleRenderType, List<Particle>> entry : byType.entrySet()) {
            buffer.name = entry.getKey().toString();
            entry.getKey().m_6505_(buffer, textureManager);
            for (Particle particle : entry.getValue()) {
                particle.m_5744_(buffer, camera, partialTicks);
            }
            entry.getKey().m_6294_(tesselator);
        }
    }
}
