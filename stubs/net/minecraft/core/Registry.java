// Stand-in for the host (Minecraft/Forge): Registry. Not the real class.
package net.minecraft.core;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public abstract class Registry<T> {
    public static final ResourceKey<Registry<Level>> f_122819_ = key("dimension");
    public static final ResourceKey<Registry<Block>> BLOCK_REGISTRY = key("block");
    public static final ResourceKey<Registry<Item>> ITEM_REGISTRY = key("item");
    public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPE_REGISTRY = key("block_entity_type");
    public static final ResourceKey<Registry<MenuType<?>>> MENU_REGISTRY = key("menu");
    public static final ResourceKey<Registry<ParticleType<?>>> PARTICLE_TYPE_REGISTRY = key("particle_type");
    public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPE_REGISTRY = key("entity_type");

    private static <T> ResourceKey<Registry<T>> key(String name) { return ResourceKey.createRegistryKey(new ResourceLocation(name)); }
}
