// Stand-in for the host (Minecraft/Forge): EntityType. Not the real class.
package net.minecraft.world.entity;

import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class EntityType<T extends Entity> extends ForgeRegistryEntry<EntityType<?>> {
    public boolean m_204039_(TagKey<EntityType<?>> tag) { return ForgeRegistries.ENTITIES.tags().getTag(tag).contains(this); }
}
