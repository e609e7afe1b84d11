/*
 * Subscribes static handlers on the Forge event bus for the mod and passes each host event
 * straight to the matching CommonEvents event, which runs its handlers in priority order.
 */
package selnenor.vault.core.event;

import selnenor.vault.VaultMod;
import selnenor.vault.core.event.common.BlockUseEvent;

import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forwards the host's events into the mod's own.
 */
@Mod.EventBusSubscriber(modid = VaultMod.MOD_ID)
public class HostEvents {
    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        CommonEvents.ENTITY_DROPS.invoke(event);
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        CommonEvents.PLAYER_MINE.invoke(event);
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Builds the data in the HEAD phase with the clicked position and the BlockState that
        // m_8055_ gives for it, then runs every BLOCK_USE handler on it.
        BlockUseEvent.Data data = CommonEvents.BLOCK_USE.invoke(new BlockUseEvent.Data(event.getWorld(), BlockUseEvent.Phase.HEAD,
                event.getPlayer(), event.getHand(), event.getPos(), event.getWorld().m_8055_(event.getPos())));

        // A result set by a handler stops the use with that result.
        if (data.getResult() != null) {
            event.setCanceled(true);
            event.setCancellationResult(data.getResult());
        }
    }
}
