// Stand-in for the host (Minecraft/Forge): ItemEntity. Not the real class.
package net.minecraft.world.entity.item;

import net.minecraft.world.item.ItemStack;

public class ItemEntity extends net.minecraft.world.entity.Entity {
    private final ItemStack item;

    public ItemEntity(net.minecraft.world.level.Level level, double x, double y, double z, ItemStack item) {
        super(null, level);
        this.item = item;
        m_6034_(x, y, z);
    }
}
