/*
 * Tells every player within 48 blocks of an opened greed cache to play a particle burst, and shows
 * a banner only to the player who opened it. sendToNearbyPlayers runs on the server: it builds one
 * message per nearby player, each with its own showBanner flag, and plays one positioned sound for
 * the level. On the client, handle schedules playEffects, which scales the burst size by the
 * client's particle setting and picks a larger, faster burst for a jackpot. encode and decode
 * write and read the seven fields in the same fixed order.
 */
package selnenor.vault.network.message;

import selnenor.vault.client.gui.overlay.GreedBannerOverlay;
import selnenor.vault.client.particles.GreedDripParticle;
import selnenor.vault.init.ModNetwork;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class GreedCacheOpenedMessage {
   private static final double EFFECT_RANGE = 48.0;
   /**
    * Base burst sizes; playEffects passes them through applyParticleSetting, so 90 and 300 are
    * reached only with particles set to ALL.
    */
   private static final int BURST_PIXEL_COUNT = 90;
   private static final int JACKPOT_BURST_PIXEL_COUNT = 300;
   /**
    * Speed handed to GreedDripParticle.spawnBurst; jackpots use the faster value.
    */
   private static final double BURST_SPEED = 0.22;
   private static final double JACKPOT_BURST_SPEED = 0.4;
   private static final int MINIMAL_PARTICLES_PIXEL_COUNT = 6;
   private static final int DECREASED_PARTICLES_DIVISOR = 3;
   private final double x;
   private final double y;
   private final double z;
   private final int tier;
   private final int reputation;
   private final boolean jackpot;
   /**
    * True only in the copy sent to the opener.
    */
   private final boolean showBanner;

   public GreedCacheOpenedMessage(double x, double y, double z, int tier, int reputation, boolean jackpot, boolean showBanner) {
      this.x = x;
      this.y = y;
      this.z = z;
      this.tier = tier;
      this.reputation = reputation;
      this.jackpot = jackpot;
      this.showBanner = showBanner;
   }

   public static void sendToNearbyPlayers(ServerLevel level, BlockPos pos, int tier, int reputation, boolean jackpot, Player opener) {
      // Computed once and used for the distance test, as the effect origin in each message, and as
      // the sound origin.
      Vec3 center = Vec3.m_82512_(pos);

      for (ServerPlayer player : level.m_6907_()) {
         // 2304 = 48 blocks squared
         if (!(player.m_20238_(center) > 2304.0)) {
            // Each player gets a separate message so showBanner can be true for the opener alone;
            // an opener more than 48 blocks away gets no message and so no banner.
            ModNetwork.send(
               new GreedCacheOpenedMessage(center.f_82479_, center.f_82480_, center.f_82481_, tier, reputation, jackpot, player == opener),
               PacketDistributor.PLAYER.with(() -> player)
            );
         }
      }

      // The server plays the sound once with a null player argument rather than once per
      // recipient; jackpot and normal opens differ in sound event and in pitch, 1.0 versus 1.2.
      if (jackpot) {
         level.m_6263_(
            null, center.f_82479_, center.f_82480_, center.f_82481_, SoundEvents.f_12496_, SoundSource.PLAYERS, 1.0F, 1.0F
         );
      } else {
         level.m_6263_(
            null, center.f_82479_, center.f_82480_, center.f_82481_, SoundEvents.f_144243_, SoundSource.PLAYERS, 1.0F, 1.2F
         );
      }
   }

   public static void encode(GreedCacheOpenedMessage message, FriendlyByteBuf buffer) {
      buffer.writeDouble(message.x);
      buffer.writeDouble(message.y);
      buffer.writeDouble(message.z);
      // decode must read these two ints with the matching method and in this same order.
      buffer.m_130130_(message.tier);
      buffer.m_130130_(message.reputation);
      buffer.writeBoolean(message.jackpot);
      buffer.writeBoolean(message.showBanner);
   }

   public static GreedCacheOpenedMessage decode(FriendlyByteBuf buffer) {
      return new GreedCacheOpenedMessage(
         buffer.readDouble(),
         buffer.readDouble(),
         buffer.readDouble(),
         buffer.m_130242_(),
         buffer.m_130242_(),
         buffer.readBoolean(),
         buffer.readBoolean()
      );
   }

   public static void handle(GreedCacheOpenedMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
      NetworkEvent.Context context = contextSupplier.get();
      // playEffects touches client state, so it is queued with enqueueWork instead of running on
      // the network thread.
      context.enqueueWork(() -> playEffects(message));
      context.setPacketHandled(true);
   }

   @OnlyIn(Dist.CLIENT)
   private static void playEffects(GreedCacheOpenedMessage message) {
      ClientLevel level = Minecraft.m_91087_().f_91073_;
      // With no client level loaded nothing is shown, not even the banner.
      if (level != null) {
         int pixelCount = applyParticleSetting(
            message.jackpot ? JACKPOT_BURST_PIXEL_COUNT : BURST_PIXEL_COUNT, Minecraft.m_91087_().f_91066_.f_92073_
         );
         double speed = message.jackpot ? JACKPOT_BURST_SPEED : BURST_SPEED;
         GreedDripParticle.spawnBurst(level, message.x, message.y, message.z, pixelCount, speed);
         if (message.showBanner) {
            GreedBannerOverlay.showCacheOpened(message.tier, message.reputation, message.jackpot);
         }
      }
   }

   @OnlyIn(Dist.CLIENT)
   private static int applyParticleSetting(int pixelCount, ParticleStatus particleSetting) {
      return switch (particleSetting) {
         case ALL -> pixelCount;
         // Integer division by 3 turns 90 into 30 and 300 into 100; the max keeps at least one
         // pixel.
         case DECREASED -> Math.max(1, pixelCount / DECREASED_PARTICLES_DIVISOR);
         // MINIMAL ignores the jackpot flag and always gives 6.
         case MINIMAL -> MINIMAL_PARTICLES_PIXEL_COUNT;
      };
   }
}
