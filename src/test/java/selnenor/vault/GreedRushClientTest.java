package selnenor.vault;

import static net.minecraft.client.StandInLog.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.gui.ForgeIngameGui;
import net.minecraftforge.fml.StandInHost;
import net.minecraftforge.network.simple.SimpleChannel;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selnenor.vault.block.entity.GreedMatrixTileEntity;
import selnenor.vault.client.particles.GreedDripParticle;
import selnenor.vault.client.render.hud.module.vault.VaultClockModule;
import selnenor.vault.core.data.DataObject;
import selnenor.vault.core.vault.ClientVaults;
import selnenor.vault.core.vault.Vault;
import selnenor.vault.core.vault.objective.GreedRushObjective;
import selnenor.vault.core.vault.objective.greed.GreedRushGoal;
import selnenor.vault.core.vault.time.TickClock;
import selnenor.vault.init.ModBlocks;
import selnenor.vault.init.ModNetwork;
import selnenor.vault.network.message.GreedCacheOpenedMessage;
import selnenor.vault.network.message.GreedTierUpMessage;
import selnenor.vault.network.message.SummonGreedPixelsMessage;

class GreedRushClientTest extends ClientWorldFixture {
    private void hud() {
        new ForgeIngameGui(mc).render(new PoseStack(), 0.0F);
    }

    /**
     * JUnit runs the fixture's joinWorld before this, so a world already exists when the shared
     * state is reset.
     */
    @BeforeEach
    void reset() {
        ClientVaults.receive(null);
        // The level is detached for this one render only and restored on the next line.
        mc.f_91073_ = null;
        hud(); // drops a banner left over from an earlier test
        mc.f_91073_ = level;
        // Turns particles back to ALL, because the cache-burst test cycles this setting and counts
        // particles under each value.
        mc.f_91066_.f_92073_ = ParticleStatus.ALL;
        // Forty ticks let any client state that changes over ticks move on before the log is
        // cleared.
        for (int i = 0; i < 40; i++) mc.tick();
        clear();
    }

    /**
     * Builds a vault with one GreedRushObjective that holds this player's goal at tier 3, with 30
     * of 60 collected and the given number of completed bars. The vault is serialized with
     * DataObject.CLIENT and handed to ClientVaults as the active vault.
     */
    private void enterVault(int bars) {
        Vault vault = new Vault();
        // At 20 ticks per second, 1500 ticks is 75 s, which the HUD draws as "1:15".
        vault.set(Vault.CLOCK, TickClock.of(1500));
        GreedRushGoal goal = new GreedRushGoal();
        goal.set(GreedRushGoal.ACTIVE_TIER, 3);
        goal.set(GreedRushGoal.CURRENT, 30);
        goal.set(GreedRushGoal.TARGET, 60);
        goal.set(GreedRushGoal.COMPLETED_BARS, bars);
        GreedRushObjective objective = GreedRushObjective.of(1);
        objective.get(GreedRushObjective.GOALS).put(id, goal);
        vault.get(Vault.OBJECTIVES).add(objective);
        ClientVaults.receive(vault.writeNbt(DataObject.CLIENT));
    }

    @Test
    void hudDrawsClockAndGreedBarWhileInVault() throws Exception {
        hud();
        assertEquals(0, count(TEXTS, "Greed"));
        enterVault(2);
        hud();
        // With bars = 2, the drawn cache line reads "+2 Greed Caches".
        for (String text : List.of("\"1:15\"", "\"Greed\"", "\"3\"", "\"30 / 60\"", "\"+2 Greed Caches\"")) assertEquals(1, count(TEXTS, text), text);
        assertEquals(2, count(BLITS, "the_vault:textures/gui/greed_rush/hud.png"));
        assertEquals(213.5F, VaultClockModule.getScreenCenterRenderedWithin(500).orElseThrow().f_82470_);
        // Turning off elixir_orb_numbers hides only the "30 / 60" progress text.
        options("elixir_orb_numbers=false");
        TEXTS.clear();
        hud();
        assertEquals(0, count(TEXTS, "\"30 / 60\""));
        // Once the goal is marked cashed out, every greed element disappears but the clock is
        // still drawn.
        ClientVaults.getActive().orElseThrow().get(Vault.OBJECTIVES).findFirst(GreedRushObjective.class).orElseThrow()
                .get(GreedRushObjective.GOALS).get(id).set(GreedRushGoal.CASHED_OUT);
        TEXTS.clear();
        hud();
        assertEquals(0, count(TEXTS, "Greed"));
        assertEquals(1, count(TEXTS, "\"1:15\""));
    }

    @Test
    void tierUpsWithin1700msMergeIntoOneBanner() throws Exception {
        // The two tier-ups are sent back to back, so the banner shows the later tier 4 and the
        // summed reward 1500 + 900 = 2400 ticks, drawn as "+2m". Only the second message has its
        // flag set, and the banner shows the cash-out line.
        ModNetwork.sendTo(new GreedTierUpMessage(3, 1500, false), serverPlayer);
        ModNetwork.sendTo(new GreedTierUpMessage(4, 900, true), serverPlayer);
        mc.tick();
        // 800 ms is within the 1700 ms merge window named by the test.
        Thread.sleep(800);
        hud();
        for (String text : List.of("\"Greed Tier 4!\"", "\"+2m\"", "\"Cash out at any Greed Matrix\"")) assertEquals(1, count(TEXTS, text), text);
        // 1500 ticks is 75 s, shown as "1m 15s", 300 ticks is 15 s, and a negative reward is shown
        // as "0s".
        assertEquals(List.of("1m 15s", "15s", "0s"), List.of(GreedRushObjective.formatTimeReward(1500), GreedRushObjective.formatTimeReward(300), GreedRushObjective.formatTimeReward(-40)));
    }

    @Test
    void timeRewardFliesIntoTheClockWhichPopsAndChimesOnce() throws Exception {
        enterVault(0);
        ModNetwork.sendTo(new GreedTierUpMessage(2, 300, false), serverPlayer);
        mc.tick();
        long end = System.currentTimeMillis() + 4000;
        // Keeps redrawing every 30 ms until the chime is logged, for at most four seconds.
        while (count(SOUNDS, "chime") == 0 && System.currentTimeMillis() < end) {
            hud();
            Thread.sleep(30);
        }
        // Fills whose colour begins with ff stand for the flying reward.
        assertTrue(count(FILLS, "color=ff") > 0);
        TEXTS.clear();
        hud();
        // After the pop, the clock text is drawn tinted ffe45c.
        assertTrue(TEXTS.stream().anyMatch(l -> l.startsWith("\"1:15\"") && l.contains("color=ffe45c")), TEXTS.toString());
        // The chime is played exactly once, at pitch 1.30.
        assertEquals(1, count(SOUNDS, "chime"));
        assertEquals(1, count(SOUNDS, "pitch=1.30"));
    }

    @Test
    void summonedPixelsBurstOnlyInTheSameDimension() {
        ResourceKey<Level> nether = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("the_nether"));
        // The client level is the overworld, so the message for the nether has to produce nothing;
        // only the overworld copy's 12 particles at (1, 2, 3) are counted.
        ModNetwork.sendTo(new SummonGreedPixelsMessage(1, 2, 3, 7, 12, 4, 9L, nether), serverPlayer);
        ModNetwork.sendTo(new SummonGreedPixelsMessage(1, 2, 3, 7, 12, 4, 9L, Level.OVERWORLD), serverPlayer);
        mc.tick();
        assertEquals(12, count(PARTICLES, "GreedDripParticle x=1.000 y=2.000 z=3.000"));
    }

    @Test
    void cacheBurstFollowsParticleSettingAndOnlyTheOpenerGetsTheBanner() throws Exception {
        // Far stands 60 blocks along x from the opener at the origin, and exactly one message is
        // sent for each opening.
        ServerPlayer far = new ServerPlayer(serverLevel, UUID.randomUUID(), "Far");
        far.m_6034_(60, 0, 0);
        serverLevel.addPlayer(far);
        // ParticleStatus values run ALL, DECREASED, MINIMAL, so i % 3 gives 90, 30 and 6 pixels.
        // The fourth round is back on ALL with jackpot set, and gives 300.
        int[] pixels = {90, 30, 6, 300};
        for (int i = 0; i < 4; i++) {
            mc.f_91066_.f_92073_ = ParticleStatus.values()[i % 3];
            PARTICLES.clear();
            SimpleChannel.SENT.clear();
            GreedCacheOpenedMessage.sendToNearbyPlayers(serverLevel, new BlockPos(0, 0, 0), 2, 15, i == 3, serverPlayer);
            mc.tick();
            assertEquals(pixels[i], count(PARTICLES, "GreedDripParticle"));
            assertEquals(1, SimpleChannel.SENT.size());
        }
        Thread.sleep(500);
        hud();
        // The banner shows the cache tier, the reputation gain and the jackpot line from the last
        // opening.
        for (String text : List.of("\"Tier 2 Cache!\"", "\"+15 Greed Reputation!\"", "\"Jackpot!\"")) assertEquals(1, count(TEXTS, text), text);
        assertTrue(FILLS.size() >= 120);
    }

    @Test
    @SuppressWarnings("unchecked")
    void matrixShowsClaimableCachesWhileLookedAtAndNothingOnceConsumed() {
        enterVault(2);
        BlockPos pos = new BlockPos(0, 64, 0);
        level.m_7731_(pos, ModBlocks.GREED_MATRIX.m_49966_(), 3);
        GreedMatrixTileEntity tile = (GreedMatrixTileEntity) level.m_7702_(pos);
        // Points the hit result at the matrix block, so the client treats it as looked at.
        mc.f_91077_ = new BlockHitResult(Vec3.m_82512_(pos), pos, false);
        // Five ticks while looking at the matrix give exactly one drip.
        for (int i = 0; i < 5; i++) mc.tick();
        assertEquals(1, count(PARTICLES, "GreedDripParticle"));
        var renderer = (BlockEntityRenderer<GreedMatrixTileEntity>) StandInHost.BLOCK_ENTITY_RENDERERS.get(ModBlocks.GREED_MATRIX_TILE_ENTITY)
                .m_173570_(new BlockEntityRendererProvider.Context());
        // Partial tick 0 draws the caches text at alpha 204 and partial tick 1 draws it at 255.
        renderer.m_6922_(tile, 0.0F, new PoseStack(), null, 0, 0);
        renderer.m_6922_(tile, 1.0F, new PoseStack(), null, 0, 0);
        assertEquals(List.of(204, 255), TEXTS.stream().filter(l -> l.startsWith("\"2 Greed Caches\"")).map(l -> Integer.parseInt(l.replaceAll(".*alpha=(\\d+).*", "$1"))).toList());
        tile.setConsumed(true);
        // A fresh tile loaded from the consumed tile's update packet tag must report consumed, so
        // the flag survives the trip to the client.
        GreedMatrixTileEntity loaded = new GreedMatrixTileEntity(pos, tile.m_58900_());
        loaded.m_142466_(((ClientboundBlockEntityDataPacket) tile.m_183216_()).getTag());
        assertTrue(loaded.isConsumed());
        TEXTS.clear();
        // A consumed matrix draws no text.
        renderer.m_6922_(tile, 1.0F, new PoseStack(), null, 0, 0);
        assertTrue(TEXTS.isEmpty());
    }

    @Test
    void dripFallsFadesAndIsRemovedAsCameraFacingQuads() {
        // Spawned at y = 70, the drip is near y = 64.42 after 30 ticks, is drawn as one quad of
        // four vertices at half alpha (7f), and is gone five ticks later.
        GreedDripParticle.spawnDrip(level, 0.5, 70, 0.5);
        for (int i = 0; i < 30; i++) mc.tick();
        mc.f_91061_.render(mc.f_91063_.m_109153_(), 1.0F);
        assertEquals(4, VERTICES.size());
        assertTrue(VERTICES.stream().allMatch(v -> v.startsWith("the_vault:greed_pixel QUADS") && v.contains("z=0.500 color=7f")
                && Math.abs(Double.parseDouble(v.replaceAll(".*y=(\\S+) z.*", "$1")) - 64.42) < 0.07), VERTICES.toString());
        for (int i = 0; i < 5; i++) mc.tick();
        assertTrue(mc.f_91061_.getParticles().isEmpty());
    }
}
