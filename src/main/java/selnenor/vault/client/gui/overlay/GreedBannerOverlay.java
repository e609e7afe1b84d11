/*
 * Shows one animated centre-screen banner at a time, either a Greed tier-up or an opened tier
 * cache, and times it by wall-clock milliseconds since it began. showTierUp and showCacheOpened
 * set the shared static active banner. Each frame, render draws its text layers from that one
 * elapsed value, spawns particle lists the first time their start times pass, and animates those
 * particles. Tier-up rewards end in pixels that fly to the vault timer, and the first to land pops
 * it once with a chime. The banner is cleared only after its end time has passed and its particles
 * are gone.
 */
package selnenor.vault.client.gui.overlay;

import com.mojang.blaze3d.vertex.PoseStack;

import selnenor.vault.client.gui.helper.ShimmerText;
import selnenor.vault.client.render.hud.module.vault.VaultClockModule;
import selnenor.vault.core.vault.objective.GreedRushObjective;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.ForgeIngameGui;
import net.minecraftforge.client.gui.IIngameOverlay;

@OnlyIn(Dist.CLIENT)
public class GreedBannerOverlay implements IIngameOverlay {
   public static final GreedBannerOverlay INSTANCE = new GreedBannerOverlay();
   private static final int TITLE_FADE_IN_MS = 250;
   private static final int TIME_APPEAR_AT_MS = 350;
   private static final int TIME_POP_MS = 350;
   private static final int TIME_DISSOLVE_AT_MS = 1700;
   private static final int TIME_DISSOLVE_MS = 150;
   private static final int PIXEL_FLIGHT_MS = 600;
   private static final int PIXEL_MAX_DELAY_MS = 180;
   private static final int TITLE_FADE_OUT_AT_MS = 2600;
   private static final int TITLE_FADE_OUT_MS = 400;
   private static final int HINT_FADE_IN_AT_MS = 700;
   private static final int HINT_FADE_IN_MS = 300;
   private static final int HINT_FADE_OUT_AT_MS = 3400;
   private static final int HINT_FADE_OUT_MS = 400;
   private static final int RECENT_TIMER_RENDER_MS = 500;
   private static final int JACKPOT_APPEAR_AT_MS = 300;
   private static final int JACKPOT_POP_MS = 450;
   private static final int JACKPOT_CONFETTI_AT_MS = 450;
   private static final int JACKPOT_FADE_OUT_AT_MS = 3400;
   private static final int JACKPOT_FADE_OUT_MS = 400;
   private static final int JACKPOT_PULSE_MS = 600;
   private static final float TITLE_SCALE = 2.5F;
   private static final float TITLE_SETTLE_EXTRA_SCALE = 0.15F;
   private static final float TIME_START_SCALE = 0.8F;
   private static final float TIME_FINAL_SCALE = 2.0F;
   private static final float TIME_DISSOLVE_EXTRA_SCALE = 0.15F;
   private static final float HINT_SCALE = 1.0F;
   private static final float JACKPOT_START_SCALE = 0.5F;
   private static final float JACKPOT_FINAL_SCALE = 3.5F;
   private static final float JACKPOT_PULSE_EXTRA_SCALE = 0.05F;
   private static final float JACKPOT_CENTER_BELOW_TITLE = 50.0F;
   private static final float REPUTATION_CENTER_BELOW_TITLE = 22.0F;
   private static final float REPUTATION_SCALE = 1.5F;
   private static final int REPUTATION_APPEAR_AT_MS = 250;
   private static final int REPUTATION_FADE_IN_MS = 250;
   private static final int REPUTATION_COUNT_SHIMMER_LOW_RGB = 16773040;
   private static final int REPUTATION_TEXT_RGB = 16765774;
   private static final float TITLE_CENTER_ABOVE_SCREEN_MIDDLE = 62.0F;
   private static final float TIME_CENTER_BELOW_TITLE = 24.0F;
   private static final float HINT_CENTER_BELOW_TIME = 18.0F;
   private static final float FONT_CAP_HEIGHT = 7.0F;
   private static final float EASE_OUT_BACK_OVERSHOOT = 1.70158F;
   private static final int TIER_NUMBER_RGB = 16777215;
   private static final int TIME_RGB = 16777215;
   private static final int HINT_RGB = 15260072;
   private static final int DISSOLVE_PIXEL_COUNT = 40;
   private static final float DISSOLVE_SPRAY_DISTANCE = 14.0F;
   private static final float DISSOLVE_SPRAY_SHARE_OF_FLIGHT = 0.35F;
   private static final float TIMER_FALLBACK_Y = 8.0F;
   private static final float TIMER_CHIME_PITCH = 1.3F;
   private static final int CONFETTI_PIXEL_COUNT = 120;
   private static final float CONFETTI_MIN_SPEED = 80.0F;
   private static final float CONFETTI_SPEED_SPREAD = 140.0F;
   private static final float CONFETTI_UPWARD_BOOST = 120.0F;
   private static final float CONFETTI_GRAVITY = 260.0F;
   private static final int CONFETTI_MIN_LIFETIME_MS = 1400;
   private static final int CONFETTI_LIFETIME_SPREAD_MS = 600;
   private static final float CONFETTI_FADE_SHARE = 0.3F;
   private static final int MIN_FONT_ALPHA = 5;
   private static final float MIN_VISIBLE_ALPHA = 0.02F;
   private static final int[] DISSOLVE_PIXEL_RGBS = new int[]{16777215, 16775392, 16770140, 16037950};
   /**
    * The single banner being shown, or null when idle; every static helper below reads and writes
    * it, so they must only run while it is non-null.
    */
   private static GreedBannerOverlay.ActiveBanner active;

   public static void showTierUp(int tier, int timeRewardTicks, boolean firstTierUp) {
      long now = System.currentTimeMillis();
      // Tier-ups arriving before the time reward dissolves are merged into the running banner
      if (active != null && active.kind == GreedBannerOverlay.BannerKind.TIER_UP && now - active.startedAtMs < TIME_DISSOLVE_AT_MS) {
         active.tier = tier;
         active.timeRewardTicks = active.timeRewardTicks + timeRewardTicks;
         active.showCashOutHint = active.showCashOutHint | firstTierUp;
      } else {
         // A late tier-up or a cache banner restarts every animation from zero, dropping any
         // particles still in flight.
         active = new GreedBannerOverlay.ActiveBanner(GreedBannerOverlay.BannerKind.TIER_UP, now, tier, timeRewardTicks, firstTierUp, false);
      }
   }

   public static void showCacheOpened(int tier, int reputation, boolean jackpot) {
      long now = System.currentTimeMillis();
      // Cache banners always replace the current banner, even a running tier-up.
      active = new GreedBannerOverlay.ActiveBanner(GreedBannerOverlay.BannerKind.CACHE_OPENED, now, tier, 0, false, jackpot);
      active.reputation = reputation;
   }

   public void render(ForgeIngameGui gui, PoseStack poseStack, float partialTick, int screenWidth, int screenHeight) {
      if (active != null) {
         // With the checked client field null there is nothing to draw over, so the banner is
         // discarded rather than left to resume later.
         if (Minecraft.m_91087_().f_91073_ == null) {
            active = null;
         } else {
            long elapsed = System.currentTimeMillis() - active.startedAtMs;
            Font font = Minecraft.m_91087_().f_91062_;
            float centerX = screenWidth / 2.0F;
            // All layers hang off this title centre: the time reward 24 px below it, the hint 18
            // px below that, reputation 22 px and jackpot 50 px below the title.
            float centerY = screenHeight / 2.0F - TITLE_CENTER_ABOVE_SCREEN_MIDDLE;
            float timeY = centerY + TIME_CENTER_BELOW_TITLE;
            if (active.kind == GreedBannerOverlay.BannerKind.TIER_UP) {
               renderTitle(poseStack, font, elapsed, centerX, centerY, "Greed Tier ", "!");
               renderTimeReward(poseStack, font, elapsed, centerX, timeY);
               if (active.showCashOutHint) {
                  renderCashOutHint(poseStack, font, elapsed, centerX, timeY + HINT_CENTER_BELOW_TIME);
               }
            } else {
               renderTitle(poseStack, font, elapsed, centerX, centerY, "Tier ", " Cache!");
               if (active.reputation > 0) {
                  renderReputation(poseStack, font, elapsed, centerX, centerY + REPUTATION_CENTER_BELOW_TITLE);
               }

               if (active.jackpot) {
                  renderJackpot(poseStack, font, elapsed, centerX, centerY + JACKPOT_CENTER_BELOW_TITLE);
               }
            }

            // Particles are animated after the text so they draw on top, and both calls run even
            // when the other list is null because each returns false in that case.
            boolean pixelsStillFlying = renderDissolvePixels(poseStack, elapsed, screenWidth);
            boolean confettiStillFalling = renderConfetti(poseStack, elapsed);
            // The banner outlives its end time while any dissolve pixel or confetti piece is still
            // moving, so the timer pop and the confetti are never cut short.
            if (elapsed >= getBannerEndMs() && !pixelsStillFlying && !confettiStillFalling) {
               active = null;
            }
         }
      }
   }

   private static long getBannerEndMs() {
      if (active.kind == GreedBannerOverlay.BannerKind.CACHE_OPENED) {
         // These end times match the last fade: the title and reputation finish at 2600 + 400 =
         // 3000 ms, the jackpot and the hint at 3400 + 400 = 3800 ms.
         return active.jackpot ? 3800L : 3000L;
      } else {
         return active.showCashOutHint ? 3800L : 3000L;
      }
   }

   private static void renderTitle(PoseStack poseStack, Font font, long elapsed, float centerX, float centerY, String prefix, String suffix) {
      // Alpha ramps 0 to 1 over the first 250 ms and a second factor ramps 1 to 0 from 2600 ms;
      // the lower of the two is used.
      float titleAlpha = Mth.m_14036_((float)elapsed / TITLE_FADE_IN_MS, 0.0F, 1.0F);
      float fadeOutAlpha = 1.0F - Mth.m_14036_((float)(elapsed - TITLE_FADE_OUT_AT_MS) / TITLE_FADE_OUT_MS, 0.0F, 1.0F);
      // The squared remainder gives a shrink-in: at 0 ms the scale is 2.5 × 1.15 = 2.875, at 125
      // ms it is 2.5 × (1 + 0.15 × 0.25) ≈ 2.59, and from 250 ms on it stays 2.5.
      float scaleOvershoot = (1.0F - titleAlpha) * (1.0F - titleAlpha);
      float titleScale = TITLE_SCALE * (1.0F + TITLE_SETTLE_EXTRA_SCALE * scaleOvershoot);
      String tierText = String.valueOf(active.tier);
      // The tier number is a plain coloured span between two shimmered spans; the suffix is given
      // the combined prefix and number length as an offset, which ShimmerText receives as its
      // second argument.
      MutableComponent title = ShimmerText.shimmer(prefix, 16562691, 16775392)
         .m_7220_(new TextComponent(tierText).m_130948_(Style.f_131099_.m_178520_(TIER_NUMBER_RGB)))
         .m_7220_(ShimmerText.shimmer(suffix, prefix.length() + tierText.length(), 16562691, 16775392));
      drawCenteredWithShadow(poseStack, font, title, centerX, centerY, titleScale, Math.min(titleAlpha, fadeOutAlpha));
   }

   private static void renderReputation(PoseStack poseStack, Font font, long elapsed, float centerX, float centerY) {
      // Reputation fades in from 250 ms to 500 ms and fades out on the same 2600 to 3000 ms window
      // as the title.
      float repAlpha = Mth.m_14036_((float)(elapsed - REPUTATION_APPEAR_AT_MS) / REPUTATION_FADE_IN_MS, 0.0F, 1.0F);
      float repFadeOutAlpha = 1.0F - Mth.m_14036_((float)(elapsed - 2600L) / 400.0F, 0.0F, 1.0F);
      Component repText = ShimmerText.shimmer("+" + active.reputation, REPUTATION_COUNT_SHIMMER_LOW_RGB, 16777215)
         .m_7220_(new TextComponent(" Greed Reputation!").m_130948_(Style.f_131099_.m_178520_(REPUTATION_TEXT_RGB)));
      drawCenteredWithShadow(poseStack, font, repText, centerX, centerY, REPUTATION_SCALE, Math.min(repAlpha, repFadeOutAlpha));
   }

   private static void renderJackpot(PoseStack poseStack, Font font, long elapsed, float centerX, float centerY) {
      if (elapsed >= JACKPOT_APPEAR_AT_MS) {
         // Pop progress runs 0 to 1 from 300 ms to 750 ms; easeOutBack makes the scale go from 0.5
         // up past 3.5 and settle at exactly 3.5.
         float appearFraction = Mth.m_14036_((float)(elapsed - JACKPOT_APPEAR_AT_MS) / JACKPOT_POP_MS, 0.0F, 1.0F);
         float fadeOutAlpha = 1.0F - Mth.m_14036_((float)(elapsed - JACKPOT_FADE_OUT_AT_MS) / JACKPOT_FADE_OUT_MS, 0.0F, 1.0F);
         float baseProgress = (float)(elapsed % JACKPOT_PULSE_MS) / JACKPOT_PULSE_MS;
         // The pulse only starts once the pop finishes, so the two scale effects never stack; it
         // then varies the scale by up to ±5 % in a 600 ms cycle.
         float pulse = appearFraction >= 1.0F ? JACKPOT_PULSE_EXTRA_SCALE * Mth.m_14031_(baseProgress * 6.2831855F) : 0.0F;
         float jackpotScale = (JACKPOT_START_SCALE + 3.0F * easeOutBack(appearFraction)) * (1.0F + pulse);
         // Alpha is full after the first third of the pop (150 ms), then multiplied by the 3400 to
         // 3800 ms fade-out.
         float jackpotAlpha = Math.min(1.0F, appearFraction * 3.0F) * fadeOutAlpha;
         Component jackpotText = ShimmerText.shimmer("Jackpot!", 16562691, 16777215);
         drawCenteredWithShadow(poseStack, font, jackpotText, centerX, centerY, jackpotScale, jackpotAlpha);
         // Confetti is created once, on the first frame at or after 450 ms, at that frame's
         // jackpot centre; its start is stored as an absolute time so later frames can measure
         // from it.
         if (elapsed >= JACKPOT_CONFETTI_AT_MS && active.confettiPixels == null) {
            active.confettiPixels = createConfetti(centerX, centerY);
            active.confettiStartedAtMs = active.startedAtMs + elapsed;
         }
      }
   }

   /**
    * Builds 120 pieces bursting from one point in random directions at 80 to 220 px/s, each
    * lasting 1400 to 2000 ms, 1 to 3 px square, in one of the dissolve colours.
    */
   private static List<GreedBannerOverlay.ConfettiPixel> createConfetti(float centerX, float centerY) {
      Random random = new Random();
      List<GreedBannerOverlay.ConfettiPixel> confetti = new ArrayList<>();

      for (int i = 0; i < CONFETTI_PIXEL_COUNT; i++) {
         float angle = random.nextFloat() * (float) (Math.PI * 2);
         float speed = CONFETTI_MIN_SPEED + random.nextFloat() * CONFETTI_SPEED_SPREAD;
         confetti.add(
            new GreedBannerOverlay.ConfettiPixel(
               centerX,
               centerY,
               Mth.m_14089_(angle) * speed,
               Mth.m_14031_(angle) * speed - CONFETTI_UPWARD_BOOST,
               CONFETTI_MIN_LIFETIME_MS + random.nextInt(601),
               1 + random.nextInt(3),
               DISSOLVE_PIXEL_RGBS[random.nextInt(DISSOLVE_PIXEL_RGBS.length)]
            )
         );
      }

      return confetti;
   }

   /**
    * Positions are computed in closed form from time since spawn, not stepped per frame, so frame
    * rate does not change the paths.
    */
   private static boolean renderConfetti(PoseStack poseStack, long elapsed) {
      if (active.confettiPixels == null) {
         return false;
      } else {
         long animationElapsed = active.startedAtMs + elapsed - active.confettiStartedAtMs;
         float seconds = (float)animationElapsed / 1000.0F;
         boolean anyStillFalling = false;

         for (GreedBannerOverlay.ConfettiPixel particle : active.confettiPixels) {
            if (animationElapsed < particle.lifetimeMs) {
               anyStillFalling = true;
               float lifeLeft = 1.0F - (float)animationElapsed / particle.lifetimeMs;
               // Pieces stay opaque until the last 30 % of their life; e.g. a 2000 ms piece at
               // 1700 ms has 0.15 left and draws at alpha 0.5.
               float fadeAlpha = Math.min(1.0F, lifeLeft / CONFETTI_FADE_SHARE);
               int x = Math.round(particle.startX + particle.velocityX * seconds);
               // Half the gravity times t squared
               int y = Math.round(particle.startY + particle.velocityY * seconds + 130.0F * seconds * seconds);
               // The fade alpha becomes the top byte of an ARGB colour over the piece's RGB.
               GuiComponent.m_93172_(poseStack, x, y, x + particle.size, y + particle.size, Math.round(fadeAlpha * 255.0F) << 24 | particle.rgb);
            }
         }

         return anyStillFalling;
      }
   }

   private static void renderTimeReward(PoseStack poseStack, Font font, long elapsed, float centerX, float centerY) {
      if (elapsed >= TIME_APPEAR_AT_MS) {
         // Once the pixels exist the text keeps drawing only until 1850 ms, the end of the 150 ms
         // dissolve starting at 1700 ms.
         if (active.dissolvePixels == null || elapsed < 1850L) {
            float timeAlpha = Mth.m_14036_((float)(elapsed - TIME_APPEAR_AT_MS) / TIME_POP_MS, 0.0F, 1.0F);
            float dissolveProgress = Mth.m_14036_((float)(elapsed - TIME_DISSOLVE_AT_MS) / TIME_DISSOLVE_MS, 0.0F, 1.0F);
            // The scale pops from 0.8 to 0.8 + 1.2 = 2.0 by 700 ms, then grows by up to 15 % as it
            // dissolves while its alpha drops to zero.
            float timeScale = (TIME_START_SCALE + 1.2F * easeOutBack(timeAlpha)) * (1.0F + TIME_DISSOLVE_EXTRA_SCALE * dissolveProgress);
            float liveAlpha = Math.min(1.0F, timeAlpha * 2.0F) * (1.0F - dissolveProgress);
            Component timeText = new TextComponent("+" + GreedRushObjective.formatTimeReward(active.timeRewardTicks))
               .m_130948_(Style.f_131099_.m_178520_(TIME_RGB));
            drawCenteredWithShadow(poseStack, font, timeText, centerX, centerY, timeScale, liveAlpha);
            if (elapsed >= TIME_DISSOLVE_AT_MS && active.dissolvePixels == null) {
               // The pixel cloud is sized from this frame's scaled text, which at 1700 ms has
               // settled at scale 2.0 with no dissolve growth yet; its height uses the 7 px cap
               // height rather than the full line.
               float timeTextWidth = font.m_92852_(timeText) * timeScale;
               float timeTextHeight = FONT_CAP_HEIGHT * timeScale;
               active.dissolvePixels = createDissolvePixels(centerX, centerY, timeTextWidth, timeTextHeight);
               active.dissolveStartedAtMs = active.startedAtMs + elapsed;
            }
         }
      }
   }

   private static void renderCashOutHint(PoseStack poseStack, Font font, long elapsed, float centerX, float centerY) {
      float hintAlpha = Mth.m_14036_((float)(elapsed - HINT_FADE_IN_AT_MS) / HINT_FADE_IN_MS, 0.0F, 1.0F);
      float fadeOutAlpha = 1.0F - Mth.m_14036_((float)(elapsed - HINT_FADE_OUT_AT_MS) / HINT_FADE_OUT_MS, 0.0F, 1.0F);
      Component hintText = new TextComponent("Cash out at any Greed Matrix").m_130948_(Style.f_131099_.m_178520_(HINT_RGB));
      drawCenteredWithShadow(poseStack, font, hintText, centerX, centerY, HINT_SCALE, Math.min(hintAlpha, fadeOutAlpha));
   }

   /**
    * Places 40 pixels at random over the text box, each with a 5.6 to 14 px spray offset in a
    * random direction, a 0 to 180 ms start delay and a size of 1 or 2 px.
    */
   private static List<GreedBannerOverlay.DissolvePixel> createDissolvePixels(float centerX, float centerY, float textWidth, float textHeight) {
      Random random = new Random();
      List<GreedBannerOverlay.DissolvePixel> pixels = new ArrayList<>();

      for (int i = 0; i < DISSOLVE_PIXEL_COUNT; i++) {
         float startX = centerX + (random.nextFloat() - 0.5F) * textWidth;
         float startY = centerY + (random.nextFloat() - 0.5F) * textHeight;
         float sprayAngle = random.nextFloat() * (float) (Math.PI * 2);
         float sprayDistance = DISSOLVE_SPRAY_DISTANCE * (0.4F + random.nextFloat() * 0.6F);
         pixels.add(
            new GreedBannerOverlay.DissolvePixel(
               startX,
               startY,
               Mth.m_14089_(sprayAngle) * sprayDistance,
               Mth.m_14031_(sprayAngle) * sprayDistance,
               random.nextInt(181),
               1 + random.nextInt(2),
               DISSOLVE_PIXEL_RGBS[random.nextInt(DISSOLVE_PIXEL_RGBS.length)]
            )
         );
      }

      return pixels;
   }

   private static boolean renderDissolvePixels(PoseStack poseStack, long elapsed, int screenWidth) {
      if (active.dissolvePixels == null) {
         return false;
      } else {
         // The target is read every frame, so pixels follow the vault clock if it moves; when no
         // clock was drawn in the last 500 ms they head to the top middle of the screen at y = 8.
         Vec2 timerCenter = VaultClockModule.getScreenCenterRenderedWithin(RECENT_TIMER_RENDER_MS).orElse(new Vec2(screenWidth / 2.0F, TIMER_FALLBACK_Y));
         long dissolveElapsed = active.startedAtMs + elapsed - active.dissolveStartedAtMs;
         boolean anyStillFlying = false;

         for (GreedBannerOverlay.DissolvePixel particle : active.dissolvePixels) {
            // During its delay a pixel's progress is negative; it is clamped to 0 below so the
            // pixel waits at its start point while still counting as flying.
            float flightProgress = (float)(dissolveElapsed - particle.delayMs) / PIXEL_FLIGHT_MS;
            if (flightProgress >= 1.0F) {
               onPixelReachedTimer();
            } else {
               anyStillFlying = true;
               float t = Math.max(0.0F, flightProgress);
               // Pixels first spray outward, then home in on the vault timer
               float spread = 1.0F - (float)Math.pow(1.0F - Math.min(1.0F, t / DISSOLVE_SPRAY_SHARE_OF_FLIGHT), 2.0);
               float sprayedX = particle.startX + particle.sprayX * spread;
               float sprayedY = particle.startY + particle.sprayY * spread;
               float homing = t * t;
               int x = Math.round(Mth.m_14179_(homing, sprayedX, timerCenter.f_82470_));
               int y = Math.round(Mth.m_14179_(homing, sprayedY, timerCenter.f_82471_));
               // Dissolve pixels are always drawn fully opaque by forcing the alpha byte to its
               // maximum.
               GuiComponent.m_93172_(poseStack, x, y, x + particle.size, y + particle.size, -16777216 | particle.rgb);
            }
         }

         return anyStillFlying;
      }
   }

   private static void onPixelReachedTimer() {
      // Every landed pixel calls this on every frame, so the flag limits the clock pop and chime
      // to once per banner.
      if (!active.timerPopped) {
         active.timerPopped = true;
         VaultClockModule.pop();
         Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_144243_, TIMER_CHIME_PITCH, 1.0F));
      }
   }

   private static void drawCenteredWithShadow(PoseStack poseStack, Font font, Component text, float centerX, float centerY, float scale, float alpha) {
      if (alpha > MIN_VISIBLE_ALPHA) {
         FormattedCharSequence visualText = text.m_7532_();
         // The alpha byte is never below 5 because the font renderer draws colours whose alpha
         // byte is under 4 fully opaque, which would flash the text at the end of a fade.
         int alphaByte = Math.max(MIN_FONT_ALPHA, Math.round(alpha * 255.0F));
         int color = alphaByte << 24 | 16777215;
         poseStack.m_85836_();
         // The pose is translated to the centre and then scaled, and the text is drawn at minus
         // half its width and minus 3.5 (half the 7 px cap height), so it stays centred on the
         // point at any scale.
         poseStack.m_85837_(centerX, centerY, 0.0);
         poseStack.m_85841_(scale, scale, 1.0F);
         font.m_92744_(poseStack, visualText, -font.m_92724_(visualText) / 2.0F, -3.5F, color);
         poseStack.m_85849_();
      }
   }

   /**
    * Maps 0 to 0 and 1 to 1 but rises above 1 near the end, e.g. t = 0.8 gives about 1.046, which
    * causes the overshoot-and-settle pop; the 2.70158 factor is the overshoot plus one.
    */
   private static float easeOutBack(float t) {
      float p = t - 1.0F;
      return 1.0F + 2.70158F * p * p * p + EASE_OUT_BACK_OVERSHOOT * p * p;
   }

   /**
    * Mutable state of the running banner; the particle lists start null and are filled lazily by
    * the render helpers, and their start fields are absolute wall-clock times.
    */
   private static final class ActiveBanner {
      private final GreedBannerOverlay.BannerKind kind;
      private final long startedAtMs;
      private final boolean jackpot;
      private int tier;
      private int timeRewardTicks;
      private int reputation;
      private boolean showCashOutHint;
      private List<GreedBannerOverlay.DissolvePixel> dissolvePixels;
      private long dissolveStartedAtMs;
      private boolean timerPopped;
      private List<GreedBannerOverlay.ConfettiPixel> confettiPixels;
      private long confettiStartedAtMs;

      private ActiveBanner(GreedBannerOverlay.BannerKind kind, long startedAtMs, int tier, int timeRewardTicks, boolean showCashOutHint, boolean jackpot) {
         this.kind = kind;
         this.startedAtMs = startedAtMs;
         this.tier = tier;
         this.timeRewardTicks = timeRewardTicks;
         this.showCashOutHint = showCashOutHint;
         this.jackpot = jackpot;
      }
   }

   private static enum BannerKind {
      TIER_UP,
      CACHE_OPENED;
   }

   /**
    * Velocities are in pixels per second.
    */
   private record ConfettiPixel(float startX, float startY, float velocityX, float velocityY, int lifetimeMs, int size, int rgb) {
   }

   /**
    * The spray offsets are in pixels relative to the start point, and the delay is in milliseconds
    * after the dissolve begins.
    */
   private record DissolvePixel(float startX, float startY, float sprayX, float sprayY, int delayMs, int size, int rgb) {
   }
}
