/*
 * Declares the mod's particle types through a deferred register and, on the client, binds each
 * type to the provider that creates its particles. The types exist only after the register has
 * run, so the providers look them up with get inside the factory event rather than at class load.
 */
package selnenor.vault.init;

import selnenor.vault.VaultMod;
import selnenor.vault.client.particles.GridGatewayParticle;
import selnenor.vault.client.particles.TintedPixelParticle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ParticleFactoryRegisterEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's particle types; {@link #PARTICLES} is registered on the mod bus in the mod's constructor.
 */
public class ModParticles {
    /**
     * Registered under the mod id, so the names below become the_vault:depth_firework,
     * the_vault:heart and the_vault:grid_gateway.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, VaultMod.MOD_ID);

    /** Hunter highlight spark; colour in the speed arguments, lifetime set by its spawner. */
    public static final RegistryObject<SimpleParticleType> DEPTH_FIREWORK = PARTICLES.register("depth_firework", () -> new SimpleParticleType(true));
    /** Trail heart; colour in the speed arguments. */
    public static final RegistryObject<SimpleParticleType> HEART = PARTICLES.register("heart", () -> new SimpleParticleType(false));
    /**
     * Gateway particle; unlike the other two types it gets its own provider instead of the tinted
     * pixel one.
     */
    public static final RegistryObject<SimpleParticleType> GRID_GATEWAY = PARTICLES.register("grid_gateway", () -> new SimpleParticleType(false));

    /**
     * Subscribed on the mod bus for the client dist only, so provider registration happens only on
     * the physical client.
     */
    @Mod.EventBusSubscriber(modid = VaultMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientProviders {
        @SubscribeEvent
        public static void registerProviders(ParticleFactoryRegisterEvent event) {
            ParticleEngine engine = Minecraft.m_91087_().f_91061_;
            // Both tinted types share one provider class and differ only in the number passed in:
            // 40 for the sparks, 20 for the hearts.
            engine.m_107381_(DEPTH_FIREWORK.get(), new TintedPixelParticle.Provider(40));
            engine.m_107381_(HEART.get(), new TintedPixelParticle.Provider(20));
            engine.m_107381_(GRID_GATEWAY.get(), new GridGatewayParticle.Provider());
        }
    }
}
