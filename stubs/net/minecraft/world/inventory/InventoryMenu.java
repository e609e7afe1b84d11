// Stand-in for the host (Minecraft/Forge): InventoryMenu. Not the real class.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public static final ResourceLocation f_39692_ = new ResourceLocation("textures/atlas/blocks.png");

    public InventoryMenu(Player owner) {
        super(null, 0);
        // Only 36 inventory slots; the real menu also has crafting, armour and offhand slots.
        for (int i = 0; i < 36; i++) m_38897_(new Slot(owner.m_150109_(), i, 0, 0));
    }

    @Override public boolean m_6875_(Player player) { return true; }

    @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
}
