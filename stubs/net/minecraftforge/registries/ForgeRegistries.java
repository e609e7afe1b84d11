// Stand-in for the host (Minecraft/Forge): ForgeRegistries. Not the real class.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(Registry.BLOCK_REGISTRY, Block.class);
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(Registry.ITEM_REGISTRY, Item.class);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITIES = new ForgeRegistry<>(Registry.BLOCK_ENTITY_TYPE_REGISTRY, BlockEntityType.class);
    public static final IForgeRegistry<MenuType<?>> CONTAINERS = new ForgeRegistry<>(Registry.MENU_REGISTRY, MenuType.class);
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = new ForgeRegistry<>(Registry.PARTICLE_TYPE_REGISTRY, ParticleType.class);
    public static final IForgeRegistry<EntityType<?>> ENTITIES = new ForgeRegistry<>(Registry.ENTITY_TYPE_REGISTRY, EntityType.class);

    static {
        // The host's own items that the mod looks up by id: the diamond, and the others the shipped trader pools name.
        ITEMS.register(net.minecraft.world.item.Items.f_42415_);
        // Only these nine host items exist in this stub's item registry, so any other vanilla id
        // is absent, while Forge's registry holds every vanilla item.
        for (String id : new String[]{"iron_ingot", "gold_ingot", "emerald", "golden_apple", "netherite_scrap", "enchanted_golden_apple", "totem_of_undying", "nether_star"}) {
            ITEMS.register(new Item(new Item.Properties()).setRegistryName("minecraft:" + id));
        }
    }
}
