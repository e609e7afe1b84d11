// Stand-in for the host (Minecraft/Forge): ForgeRegistryEntry. Not the real class.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public abstract class ForgeRegistryEntry<V> {
    private ResourceLocation registryName;

    @SuppressWarnings("unchecked")
    public final V setRegistryName(ResourceLocation name) {
        if (registryName != null) {
            throw new IllegalStateException("Name already set: " + registryName);
        }
        registryName = name;
        return (V) this;
    }

    public final V setRegistryName(String name) {
        // An unprefixed name gets minecraft here; Forge prefixes the active mod's id.
        return setRegistryName(new ResourceLocation(name));
    }

    public final ResourceLocation getRegistryName() {
        return registryName;
    }
}
