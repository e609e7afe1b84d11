// Stand-in for the host (Minecraft/Forge): a plain registry with tags. Not the real class.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.tags.ITag;
import net.minecraftforge.registries.tags.ITagManager;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Class<V> type;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();
    private final Map<TagKey<V>, List<V>> tags = new HashMap<>();

    @SuppressWarnings("unchecked")
    public ForgeRegistry(ResourceKey<? extends Registry<?>> key, Class<?> type) {
        this.key = (ResourceKey<Registry<V>>) key;
        this.type = (Class<V>) type;
    }

    @Override
    public void register(V value) {
        ResourceLocation name = ((ForgeRegistryEntry<?>) value).getRegistryName();
        if (name == null) throw new IllegalStateException("No registry name: " + value);
        if (entries.containsKey(name)) throw new IllegalArgumentException("Duplicate registration " + name);
        entries.put(name, value);
    }

    @Override
    public V getValue(ResourceLocation key) {
        // Unknown names give null for every registry here; Forge's defaulted registries, such as
        // items and blocks, give their default entry instead.
        return entries.get(key);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return entries.containsKey(key);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        // The live key set is returned, open to removal; Forge's is unmodifiable.
        return entries.keySet();
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public Class<V> getRegistrySuperType() {
        return type;
    }

    @Override
    public ITagManager<V> tags() {
        return new ITagManager<>() {
            @Override
            public boolean isKnownTagName(TagKey<V> name) {
                return tags.containsKey(name);
            }

            @Override
            public ITag<V> getTag(TagKey<V> name) {
                return tags.getOrDefault(name, List.of())::stream;
            }

            @Override
            public void bind(TagKey<V> name, Collection<V> members) {
                tags.put(name, List.copyOf(members));
            }
        };
    }
}
