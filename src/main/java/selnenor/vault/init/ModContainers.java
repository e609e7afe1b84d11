/*
 * Registers the card binder menu type, whose factory turns the extra data of an opening packet
 * into a container bound to a card binder tile.
 */
package selnenor.vault.init;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import selnenor.vault.VaultMod;
import selnenor.vault.block.entity.CardBinderTileEntity;
import selnenor.vault.container.CardBinderContainer;

public class ModContainers {
    /** The client factory finds the binder tile at the position the server sent with the opening. */
    public static final MenuType<CardBinderContainer> CARD_BINDER_CONTAINER = IForgeMenuType.create((id, inventory, buf) -> {
        // The position is the first thing read, so the side opening the menu must write the block
        // position first in the extra data.
        BlockPos pos = buf.m_130135_();
        if (inventory.f_35978_.f_19853_.m_7702_(pos) instanceof CardBinderTileEntity tile) {
            return new CardBinderContainer(id, inventory, tile);
        }
        // Any other tile, or no tile, at that position throws, so no container opens without its
        // binder.
        throw new IllegalStateException("No card binder at " + pos);
    });

    @SubscribeEvent
    public static void registerContainers(RegistryEvent.Register<MenuType<?>> event) {
        // Shares the card_binder id with the block; ids only have to be unique within each
        // registry.
        event.getRegistry().register(CARD_BINDER_CONTAINER.setRegistryName(VaultMod.id("card_binder")));
    }
}
