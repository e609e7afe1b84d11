/*
 * Carries a list of highlighted block positions from server to client and shows them either as
 * particles or through HunterOutlineRenderer, depending on the client's hunter display option.
 * encode and decode must stay in step field by field: a count, then for each position three
 * doubles, a presence flag with an optional target name, and a color, and finally the shared
 * duration. handle defers the drawing with enqueueWork and marks the packet handled at once. One
 * static Random serves both the default duration and the particle offsets.
 */
package selnenor.vault.network.message;

import selnenor.vault.client.render.HunterOutlineRenderer;
import selnenor.vault.client.render.hunter.HunterDisplayMode;
import selnenor.vault.init.ModOptions;
import selnenor.vault.init.ModParticles;
import selnenor.vault.skill.ability.effect.spi.HunterAbility;
import selnenor.vault.util.MiscUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public record ClientboundHunterPositionsMessage(List<HunterAbility.HighlightPosition> positions, int duration) {
   /**
    * Shared by the convenience constructor and the particle scatter in handle.
    */
   private static final Random RANDOM = new Random();

   public ClientboundHunterPositionsMessage(List<HunterAbility.HighlightPosition> positions) {
      // Default lifetime is 48 plus 0 to 11, so any value from 48 to 59 inclusive.
      this(positions, 48 + RANDOM.nextInt(12));
   }

   public static void encode(ClientboundHunterPositionsMessage msg, FriendlyByteBuf buf) {
      buf.writeInt(msg.positions.size());

      for (HunterAbility.HighlightPosition position : msg.positions) {
         buf.writeDouble(position.blockPos().m_123341_());
         buf.writeDouble(position.blockPos().m_123342_());
         buf.writeDouble(position.blockPos().m_123343_());
         // The flag tells decode whether a name string follows; a null target writes no string at
         // all.
         buf.writeBoolean(position.target() != null);
         if (position.target() != null) {
            buf.m_130070_(position.target().name());
         }

         buf.writeInt(position.color());
      }

      buf.writeInt(msg.duration);
   }

   public static ClientboundHunterPositionsMessage decode(FriendlyByteBuf buf) {
      List<HunterAbility.HighlightPosition> positions = new ArrayList<>();
      int size = buf.readInt();

      for (int i = 0; i < size; i++) {
         // Java evaluates constructor arguments left to right, so these reads consume the buffer
         // in exactly the order encode wrote it.
         positions.add(
            new HunterAbility.HighlightPosition(
               new BlockPos(buf.readDouble(), buf.readDouble(), buf.readDouble()),
               buf.readBoolean() ? HunterAbility.Target.of(buf.m_130277_()) : null,
               buf.readInt()
            )
         );
      }

      // Duration was written after every position, so it must be read last.
      return new ClientboundHunterPositionsMessage(positions, buf.readInt());
   }

   public static void handle(ClientboundHunterPositionsMessage msg, Supplier<NetworkEvent.Context> contextSupplier) {
      contextSupplier.get().enqueueWork(() -> {
         if (ModOptions.HUNTER_DISPLAY_MODE.getValue() == HunterDisplayMode.PARTICLES) {
            for (HunterAbility.HighlightPosition position : msg.positions) {
               int color = ModOptions.getHunterColor(position.target(), position.color());
               // Count per position is floor(8 × density): a density of 0.5 gives 4 particles, and
               // any density below 0.125 gives none.
               int particles = (int)Math.floor(8.0 * ModOptions.HUNTER_PARTICLE_DENSITY.getValue().getDensity());

               for (int i = 0; i < particles; i++) {
                  Vec3 offset = MiscUtils.getRandomOffset(position.blockPos(), RANDOM);
                  createParticle(offset.f_82479_, offset.f_82480_, offset.f_82481_, color, msg.duration);
               }
            }
         } else {
            // Outline mode hands the whole list and duration to the renderer instead of spawning
            // particles.
            HunterOutlineRenderer.addHighlightPositions(msg.positions, msg.duration);
         }
      });

      contextSupplier.get().setPacketHandled(true);
   }

   @OnlyIn(Dist.CLIENT)
   private static void createParticle(double x, double y, double z, int intColor, int duration) {
      // Color(int) reads the low 24 bits as RGB, so 0xFF8000 becomes channels 1.0, about 0.502 and
      // 0.0 after dividing by 255.
      Color color = new Color(intColor);
      Particle particle = Minecraft.m_91087_().f_91061_.m_107370_(ModParticles.DEPTH_FIREWORK.get(), x, y, z, color.getRed() / 255.0F, color.getGreen() / 255.0F, color.getBlue() / 255.0F);
      // The spawn call can return null, so the duration is applied only to a particle that exists.
      if (particle != null) {
         particle.m_107257_(duration);
      }
   }
}
