// Stand-in for the host (Minecraft/Forge): MenuProvider. Not the real class.
package net.minecraft.world;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public interface MenuProvider {
    net.minecraft.network.chat.Component m_5446_();

    net.minecraft.world.inventory.AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player);
}
