// Stand-in for the host (Minecraft/Forge): Item. Not the real class.
package net.minecraft.world.item;

public class Item extends net.minecraftforge.registries.ForgeRegistryEntry<Item> implements net.minecraft.world.level.ItemLike {
    private final int maxStackSize;

    public Item(Item.Properties properties) { maxStackSize = properties.maxStackSize; }

    @Override public Item m_5456_() { return this; }
    public int m_41459_() { return maxStackSize; }
    @Override public String toString() { return String.valueOf(getRegistryName()); }

    /** use: what a right click with the item does; nothing by default. */
    public net.minecraft.world.InteractionResultHolder<ItemStack> m_7203_(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    public static class Properties {
        private int maxStackSize = 64;

        /** stacksTo */
        public Properties m_41487_(int maxStackSize) { this.maxStackSize = maxStackSize; return this; }
    }
}
