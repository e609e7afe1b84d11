// Stand-in for the host (Minecraft/Forge): ParticleTypes. Not the real class.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleType<DustParticleOptions> f_123811_ = named(new ParticleType<DustParticleOptions>(false) {}, "dust");
    public static final SimpleParticleType f_123744_ = named(new SimpleParticleType(false), "flame");
    public static final SimpleParticleType f_123745_ = named(new SimpleParticleType(false), "soul_fire_flame");
    public static final SimpleParticleType f_175831_ = named(new SimpleParticleType(false), "scrape");

    /**
     * Only sets the registry name; the real class also registers each type.
     */
    private static <T extends ParticleType<?>> T named(T type, String name) {
        type.setRegistryName("minecraft:" + name);
        return type;
    }
}
