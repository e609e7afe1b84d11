// Stand-in for the host (Minecraft/Forge): IForgeRegistry. Not the real class.
package net.minecraftforge.registries;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.tags.ITagManager;

public interface IForgeRegistry<V> {
    void register(V value);

    /** Null for an unknown name. */
    V getValue(ResourceLocation key);

    boolean containsKey(ResourceLocation key);

    Set<ResourceLocation> getKeys();

    ITagManager<V> tags();

    ResourceKey<Registry<V>> getRegistryKey();

    Class<V> getRegistrySuperType();
}
