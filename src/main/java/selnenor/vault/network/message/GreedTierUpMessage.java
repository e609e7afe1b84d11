/*
 * Carries the new active Greed tier, the time reward in ticks and whether this is the player's
 * first tier-up. The receiving client passes the three values unchanged to
 * GreedBannerOverlay.showTierUp.
 */
package selnenor.vault.network.message;

import selnenor.vault.client.gui.overlay.GreedBannerOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent to a player whose Greed tier went up; their client shows the tier-up banner.
 */
public class GreedTierUpMessage {
   private final int activeTier;
   private final int timeRewardTicks;
   private final boolean firstTierUp;

   public GreedTierUpMessage(int activeTier, int timeRewardTicks, boolean firstTierUp) {
      this.activeTier = activeTier;
      this.timeRewardTicks = timeRewardTicks;
      this.firstTierUp = firstTierUp;
   }

   public static void encode(GreedTierUpMessage message, FriendlyByteBuf buffer) {
      buffer.m_130130_(message.activeTier);
      buffer.m_130130_(message.timeRewardTicks);
      buffer.writeBoolean(message.firstTierUp);
   }

   public static GreedTierUpMessage decode(FriendlyByteBuf buffer) {
      // The arguments are read left to right, matching encode's order: tier, then reward ticks,
      // then the first-tier-up flag.
      return new GreedTierUpMessage(buffer.m_130242_(), buffer.m_130242_(), buffer.readBoolean());
   }

   public static void handle(GreedTierUpMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
      NetworkEvent.Context context = contextSupplier.get();
      // The overlay is called from enqueued work on the main thread rather than from the network
      // thread.
      context.enqueueWork(() -> GreedBannerOverlay.showTierUp(message.activeTier, message.timeRewardTicks, message.firstTierUp));
      context.setPacketHandled(true);
   }
}
