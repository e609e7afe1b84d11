/*
 * Tells clients to spawn a burst of greed drip particles. The message holds a position, counts, a
 * seed and a dimension, which encode and decode move in a fixed order. handle has spawnPixels run
 * on the client's main thread, where GreedDripParticle.spawnBurst creates the pixels. Only a
 * client whose loaded level is in the message's dimension spawns anything.
 */
package selnenor.vault.network.message;

import selnenor.vault.client.particles.GreedDripParticle;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Registry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

/**
 * Greed pixels burst out where greed was collected (or a matrix was cashed out at), for every
 * client in that dimension.
 */
public class SummonGreedPixelsMessage {
   /**
    * The outward speed given to every burst; it is a client-side constant and is never sent on the
    * wire.
    */
   private static final double BURST_SPEED = 0.12;
   private final double x;
   private final double y;
   private final double z;
   private final int collectorEntityId;
   private final int pixelCount;
   private final int amount;
   private final long seed;
   private final ResourceKey<Level> dimension;

   public SummonGreedPixelsMessage(double x, double y, double z, int collectorEntityId, int pixelCount, int amount, long seed, ResourceKey<Level> dimension) {
      this.x = x;
      this.y = y;
      this.z = z;
      this.collectorEntityId = collectorEntityId;
      this.pixelCount = pixelCount;
      this.amount = amount;
      this.seed = seed;
      this.dimension = dimension;
   }

   /**
    * Wire order is three coordinate doubles, three ints, the seed long, then the dimension as the
    * string form of its location; decode reads them back in the same order.
    */
   public static void encode(SummonGreedPixelsMessage message, FriendlyByteBuf buffer) {
      buffer.writeDouble(message.x);
      buffer.writeDouble(message.y);
      buffer.writeDouble(message.z);
      buffer.m_130130_(message.collectorEntityId);
      buffer.m_130130_(message.pixelCount);
      buffer.m_130130_(message.amount);
      buffer.writeLong(message.seed);
      buffer.m_130070_(message.dimension.m_135782_().toString());
   }

   public static SummonGreedPixelsMessage decode(FriendlyByteBuf buffer) {
      // The dimension key is rebuilt from that string under Registry.f_122819_, so spawnPixels can
      // compare it by value with the client level's own key.
      return new SummonGreedPixelsMessage(
         buffer.readDouble(),
         buffer.readDouble(),
         buffer.readDouble(),
         buffer.m_130242_(),
         buffer.m_130242_(),
         buffer.m_130242_(),
         buffer.readLong(),
         ResourceKey.m_135785_(Registry.f_122819_, ResourceLocation.m_135820_(buffer.m_130277_()))
      );
   }

   public static void handle(SummonGreedPixelsMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
      NetworkEvent.Context context = contextSupplier.get();
      context.enqueueWork(() -> spawnPixels(message));
      context.setPacketHandled(true);
   }

   @OnlyIn(Dist.CLIENT)
   private static void spawnPixels(SummonGreedPixelsMessage message) {
      ClientLevel level = Minecraft.m_91087_().f_91073_;
      // Clients in another dimension, or with no level loaded, show nothing.
      if (level != null && level.m_46472_().equals(message.dimension)) {
         // pixelCount sets how many particles spawn around the message's coordinates.
         GreedDripParticle.spawnBurst(level, message.x, message.y, message.z, message.pixelCount, BURST_SPEED);
      }
   }
}
