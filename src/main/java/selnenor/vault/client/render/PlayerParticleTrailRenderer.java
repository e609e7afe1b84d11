/*
 * Spawns client-side particle trails behind moving players at the end of each client tick, unless
 * the game is paused or no level is loaded. Each player's trail type and packed RGB colour come
 * from the client copy of the trail data, and players without an entry get no trail. The local
 * player is skipped while in first-person view.
 */
package selnenor.vault.client.render;

import com.mojang.math.Vector3f;

import selnenor.vault.client.particles.GridGatewayParticle;
import selnenor.vault.init.ModParticles;
import selnenor.vault.item.PlayerParticleTrailItem;
import selnenor.vault.world.data.PlayerParticleTrailData;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value={Dist.CLIENT})
public class PlayerParticleTrailRenderer {
   private static final Random RANDOM = new Random();

   @SubscribeEvent
   public static void onClientTick(TickEvent.ClientTickEvent event) {
      // The event arrives in both phases; only END is handled, so trails are spawned once per tick
      // rather than twice.
      if (event.phase != TickEvent.Phase.END) return;

      Minecraft mc = Minecraft.m_91087_();
      if (mc.f_91073_ != null && !mc.m_91104_()) {
         for (Player player : mc.f_91073_.m_6907_()) {
            if (player == Minecraft.m_91087_().f_91074_ && (Minecraft.m_91087_().f_91066_.m_92176_().m_90612_())) {
               continue;
            }

            renderTrailForPlayer(player, mc.f_91073_);
         }
      }
   }

   private static void renderTrailForPlayer(Player player, Level level) {
      // Spawns only on even player tick counts, which halves the rate to every other tick.
      if (player.f_19797_ % 2 != 0) {
         return;
      }

      PlayerParticleTrailData.TrailEntry trail = PlayerParticleTrailData.CLIENT.getTrail(player.m_142081_()).orElse(null);
      if (trail == null) {
         return;
      }

      int colour = trail.getColour();
      PlayerParticleTrailItem.TrailType type = trail.getType();

      Vec3 motion = player.m_20184_();
      // Nearly stationary players, with a motion measure under 0.001, leave no trail.
      if (motion.m_165925_() < 0.001) {
         return;
      }

      // Places the spawn point 0.3 blocks opposite the direction of travel, at 30% of the player's
      // height. Normalising first keeps that distance the same at any speed.
      Vec3 reverseMotion = motion.m_82541_().m_82490_(-0.3);

      double trailX = player.m_20185_() + reverseMotion.f_82479_;
      double trailY = player.m_20186_() + player.m_20206_() * 0.3 + reverseMotion.f_82480_;
      double trailZ = player.m_20189_() + reverseMotion.f_82481_;

      // Unpacks 0xRRGGBB into floats from 0 to 1; for example, 0xFF8000 gives r 1.0, g about 0.502
      // and b 0.0.
      float r = ((colour >> 16) & 0xFF) / 255.0F;
      float g = ((colour >> 8) & 0xFF) / 255.0F;
      float b = (colour & 0xFF) / 255.0F;

      // Two particles per spawn, each with a size from 0.3 to 0.7 and a random offset of up to 0.3
      // blocks on each axis.
      for (int i = 0; i < 2; i++) {
         float size = 0.3f + RANDOM.nextFloat() * 0.4f;
         double offsetX = (RANDOM.nextDouble() - 0.5) * 0.6;
         double offsetY = (RANDOM.nextDouble() - 0.5) * 0.6;
         double offsetZ = (RANDOM.nextDouble() - 0.5) * 0.6;

         switch (type) {
            case DUST -> level.m_7106_(
               new DustParticleOptions(new Vector3f(r, g, b), size),
               trailX + offsetX, trailY + offsetY, trailZ + offsetZ,
               0, 0.02, 0
            );
            case HEART -> {
               // r, g and b are passed in the three velocity arguments of the spawn call.
               level.m_7106_(ModParticles.HEART.get(),
                  trailX + offsetX, trailY + offsetY, trailZ + offsetZ,
                  r, g, b
               );
            }
            case FLAME -> {
               // Created through the particle engine rather than the level so the returned
               // particle can be tinted and scaled; the result can be null, hence the check.
               Particle flame = Minecraft.m_91087_().f_91061_.m_107370_(
                  ParticleTypes.f_123744_,
                  trailX + offsetX, trailY + offsetY, trailZ + offsetZ,
                  0, 0.02, 0
               );
               if (flame != null) {
                  flame.m_107253_(r, g, b);
                  flame.m_6569_(size * 0.5f);
               }
            }
            case SOUL -> {
               Particle soul = Minecraft.m_91087_().f_91061_.m_107370_(
                  ParticleTypes.f_123745_,
                  trailX + offsetX, trailY + offsetY, trailZ + offsetZ,
                  0, 0.03, 0
               );
               if (soul != null) {
                  soul.m_107253_(r, g, b);
                  soul.m_6569_(size * 0.6f);
               }
            }
            case SCRAPE -> {
               Particle scrape = Minecraft.m_91087_().f_91061_.m_107370_(
                  ParticleTypes.f_175831_,
                  trailX + offsetX, trailY + offsetY, trailZ + offsetZ,
                  0, 0.01, 0
               );
               if (scrape != null) {
                  scrape.m_107253_(r, g, b);
                  scrape.m_6569_(size);
               }
            }
            case GRID_GATEWAY -> {
               Particle gatewayParticle = Minecraft.m_91087_().f_91061_.m_107370_(
                  ModParticles.GRID_GATEWAY.get(),
                  trailX + offsetX, trailY + offsetY, trailZ + offsetZ,
                  0, 0.02, 0
               );

               // Takes the packed colour directly, and only when the created particle is of that
               // type.
               if (gatewayParticle instanceof GridGatewayParticle ggp) {
                  ggp.setColor(colour);
               }
            }
         }
      }
   }
}
