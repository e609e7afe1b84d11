/*
 * Drives the greed rush objective on the server through VaultFixture. The tests cover attaching
 * the runner, feeding its goal from chests, coin stacks, ores and mob kills, overflow across bars,
 * cashing out at a greed matrix, gating child objectives and NBT reload. Each test builds a fresh
 * fixture around GreedRushObjective.of(0); goal() reads the runner's goal from the objective's
 * GOALS map by UUID, and every test ticks at least once before reading it. The helpers act at the
 * fixed POS. chest invokes CHEST_LOOT_GENERATION, use posts a right-click and returns it so
 * cancellation can be checked, and actionBar reads the newest action-bar message.
 */
package selnenor.vault.core.vault.objective;

import static org.junit.jupiter.api.Assertions.*;
import static selnenor.vault.core.vault.objective.greed.GreedRushGoal.*;

import selnenor.vault.VaultMod;
import selnenor.vault.block.GreedMatrixBlock;
import selnenor.vault.block.PlaceholderBlock;
import selnenor.vault.block.VaultBarrelBlock;
import selnenor.vault.block.VaultChestBlock;
import selnenor.vault.block.VaultOreBlock;
import selnenor.vault.block.entity.GreedMatrixTileEntity;
import selnenor.vault.config.greed.GreedRushConfig;
import selnenor.vault.core.data.DataObject;
import selnenor.vault.core.event.CommonEvents;
import selnenor.vault.core.random.JavaRandom;
import selnenor.vault.core.vault.Vault;
import selnenor.vault.core.vault.objective.greed.GreedRushGoal;
import selnenor.vault.core.vault.player.Completion;
import selnenor.vault.core.vault.player.Listener;
import selnenor.vault.core.vault.player.Runner;
import selnenor.vault.core.vault.stat.StatCollector;
import selnenor.vault.core.vault.time.TickClock;
import selnenor.vault.init.ModBlocks;
import selnenor.vault.init.ModConfigs;
import selnenor.vault.network.message.GreedTierUpMessage;
import selnenor.vault.network.message.SummonGreedPixelsMessage;
import selnenor.vault.world.data.ServerVaults;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.client.StandInLog;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.registries.ForgeRegistries;

class GreedRushObjectiveTest {
    static final BlockPos POS = new BlockPos(1, 64, 1);
    final GreedRushObjective objective = GreedRushObjective.of(0);
    final VaultFixture f = new VaultFixture(objective);

    GreedRushGoal goal() {
        return objective.get(GreedRushObjective.GOALS).get(f.player.m_142081_());
    }

    void chest(Player player, VaultChestBlock chest) {
        CommonEvents.CHEST_LOOT_GENERATION.post().invoke(new CommonEvents.ChestLoot(player, chest.m_49966_(), POS));
    }

    PlayerInteractEvent.RightClickBlock use(Player player, InteractionHand hand) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, POS);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    String actionBar(Player player) {
        // Reads the last entry, so it expects at least one message; on an empty list the index is
        // -1.
        return player.actionBarMessages.get(player.actionBarMessages.size() - 1).getString();
    }

    @Test
    void firstTickAttachesTheRunnerAndRollsTheSeededFirstBar() {
        f.tick(1);
        // Needs only a non-negative priority for this objective on the runner's listener after one
        // tick.
        assertTrue(f.vault.get(Vault.LISTENERS).get(f.player.m_142081_()).getPriority(objective) >= 0);
        assertEquals(1, GreedRushObjective.getActiveTier(f.vault, f.player.m_142081_()));

        // Rebuilds the goal's random as vault seed 42 XOR the runner UUID's high bits. getTarget
        // must be drawn before rollSources, as on the next two lines, so that both see the same
        // sequence the objective used. 50 is the fixture's vault level.
        JavaRandom random = JavaRandom.ofInternal(42L ^ f.player.m_142081_().getMostSignificantBits());
        assertEquals(ModConfigs.GREED_RUSH.getTarget(50, 0, random), goal().get(TARGET));
        GreedRushConfig.SourceValues sources = ModConfigs.GREED_RUSH.rollSources(50, 0, random);
        assertEquals(List.of(sources.woodenChest(), sources.ornateChest(), sources.coinStacks(), sources.ores()),
                List.of(goal().get(WOODEN_CHEST), goal().get(ORNATE_CHEST), goal().get(COIN_STACKS), goal().get(ORES)));
        sources.mobGroups().forEach((group, value) -> assertEquals(value, goal().getMobGroupValue(group)));
    }

    @Test
    void eachSourceFeedsOnlyTheRunnerWhoTriggeredItInThisVault() {
        f.tick(1);
        GreedRushGoal goal = goal();
        // A target of 1000 keeps this test's gains inside the first bar, so CURRENT is a plain
        // sum.
        goal.set(TARGET, 1000);
        goal.set(ORNATE_CHEST, 5);
        goal.set(WOODEN_CHEST, 0);
        goal.set(COIN_STACKS, 3);
        goal.set(ORES, 2);
        // Tag binding below must place the mob in this horde_mobs group for its 7 to count.
        goal.get(MOB_GROUPS).put(VaultMod.id("horde_mobs"), 7);
        chest(f.player, new VaultChestBlock(VaultChestBlock.Type.ORNATE));
        chest(f.player, new VaultBarrelBlock(VaultChestBlock.Type.ORNATE));
        chest(f.player, new VaultChestBlock(VaultChestBlock.Type.WOODEN));
        CommonEvents.COIN_STACK_LOOT_GENERATION.post().invoke(new CommonEvents.CoinStackLoot(f.player, POS));

        BlockState ore = new VaultOreBlock().m_49966_();
        // Two breaks of the same ore, one with GENERATED set true and one with the default state;
        // the expected sum counts the ore value 2 once.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(POS, ore.m_61124_(VaultOreBlock.GENERATED, true), f.player));
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(POS, ore, f.player));

        EntityType<?> horde = new EntityType<>();
        ForgeRegistries.ENTITIES.tags().bind(TagKey.m_203882_(ForgeRegistries.ENTITIES.getRegistryKey(), VaultMod.id("horde")), List.of(horde));
        LivingEntity mob = new LivingEntity(horde, f.world) {};
        MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(mob, new DamageSource(f.player)));
        // The second kill has no attacking entity, so it credits no runner.
        MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(mob, new DamageSource(null)));

        // The same runner outside the vault's world gains nothing.
        ServerLevel overworld = f.server.m_129783_();
        // Same UUID as the runner but standing in the overworld, so its ornate chest must add
        // nothing.
        ServerPlayer outside = new ServerPlayer(overworld, f.player.m_142081_(), "player");
        chest(outside, new VaultChestBlock(VaultChestBlock.Type.ORNATE));

        // Trace: one ornate container 5, the wooden chest 0, the coin stack 3, one ore 2, the
        // player's kill 7, giving 17. The ornate barrel and the second ore break add nothing.
        assertEquals(5 + 3 + 2 + 7, goal.get(CURRENT));
        // Four pixel messages, one for each nonzero gain in that sum.
        assertEquals(4, f.sent(SummonGreedPixelsMessage.class));
    }

    @Test
    void overflowFillsSeveralBarsEachRaisingTheTierAndTheClock() {
        // The clock starts at 100 ticks; after the first tick 99 remain, which is the base in the
        // last assertion.
        f.vault.set(Vault.CLOCK, TickClock.of(100));
        f.tick(1);
        GreedRushGoal goal = goal();
        goal.set(TARGET, 10);
        // With target 10, one coin event worth a million fills several bars at once; later targets
        // are rolled, so the test asks only for at least two.
        goal.set(COIN_STACKS, 1_000_000);
        int sounds = StandInLog.SOUNDS.size();
        CommonEvents.COIN_STACK_LOOT_GENERATION.post().invoke(new CommonEvents.CoinStackLoot(f.player, POS));

        int bars = goal.get(COMPLETED_BARS);
        assertTrue(bars >= 2);
        // The active tier starts at 1 and rises by one per filled bar; e.g. 3 bars give tier 4.
        assertEquals(1 + bars, goal.get(ACTIVE_TIER));
        assertTrue(goal.get(CURRENT) < goal.get(TARGET));
        assertEquals(bars, f.sent(GreedTierUpMessage.class));
        // Two sounds and one tier-up message per bar, counted from the size of the sound log
        // before the event.
        assertEquals(2 * bars, StandInLog.SOUNDS.size() - sounds);
        // Each bar adds at least 20 * 60 = 1200 ticks; e.g. 2 bars need at least 99 + 2400 = 2499
        // remaining.
        assertTrue(f.vault.get(Vault.CLOCK).getRemainingTicks() >= 99 + bars * 20 * 60);
    }

    @Test
    void cashingOutAtTheMatrixPaysOneCachePerBarOnce() {
        f.tick(1);
        CommonEvents.PlaceholderGeneration generation = new CommonEvents.PlaceholderGeneration(f.vault, PlaceholderBlock.Type.OBJECTIVE);
        // Placeholder generation for an OBJECTIVE placeholder must choose a greed matrix state in
        // this vault.
        CommonEvents.PLACEHOLDER_GENERATION.invoke(generation);
        assertTrue(generation.getSuccess().keySet().iterator().next().getState().is(ModBlocks.GREED_MATRIX));
        f.world.m_7731_(POS, ModBlocks.GREED_MATRIX.m_49966_(), 3);
        // With no completed bars the runner's use is cancelled and explained on the action bar.
        assertTrue(use(f.player, InteractionHand.MAIN_HAND).isCanceled());
        assertEquals("Feed your Greed before claiming a Matrix.", actionBar(f.player));

        goal().set(COMPLETED_BARS, 2);
        GreedMatrixTileEntity matrix = (GreedMatrixTileEntity) f.world.m_7702_(POS);
        // A consumed matrix must not pay out; CASHED_OUT is still absent after this use.
        matrix.setConsumed(true);
        use(f.player, InteractionHand.MAIN_HAND);
        matrix.setConsumed(false);
        // Off-hand use is cancelled but does not cash out, so only main-hand use claims.
        assertTrue(use(f.player, InteractionHand.OFF_HAND).isCanceled());
        assertFalse(goal().has(CASHED_OUT));

        ServerPlayer watcher = f.join(new Listener());
        // A plain Listener's use passes through uncancelled and claims nothing.
        assertFalse(use(watcher, InteractionHand.MAIN_HAND).isCanceled());

        assertTrue(use(f.player, InteractionHand.MAIN_HAND).isCanceled());
        // A successful claim removes the matrix, leaving air at POS.
        assertTrue(f.world.m_8055_(POS).m_60795_());
        assertTrue(goal().has(CASHED_OUT));
        StatCollector stats = f.vault.get(Vault.STATS).get(f.player.m_142081_());
        assertEquals(Completion.COMPLETED, stats.get(StatCollector.COMPLETION));
        // One Greed Cache per completed bar, tagged with tiers 1 and 2 in order.
        assertEquals(List.of(1, 2), stats.get(StatCollector.REWARD).getAll().stream().map(cache -> cache.m_41783_().m_128451_("Tier")).toList());
        assertEquals("Greed claimed: 2 Greed Caches", actionBar(f.player));
        goal().set(COIN_STACKS, 5);
        CommonEvents.COIN_STACK_LOOT_GENERATION.post().invoke(new CommonEvents.CoinStackLoot(f.player, POS));
        // Once cashed out, the goal takes no more progress, so CURRENT stays 0.
        assertEquals(0, goal().get(CURRENT), "no progress after cashing out");
    }

    @Test
    void childrenRunOnlyOnceEveryOnlineRunnerHasCashedOut() {
        VaultFixture.Counting child = new VaultFixture.Counting();
        objective.get(Objective.CHILDREN).add(child);
        // A second runner with a random UUID and no player in the world; children still run once
        // the online runner cashes out.
        f.vault.addListener(new Runner().set(Listener.ID, UUID.randomUUID()));
        f.world.m_7731_(POS, ModBlocks.GREED_MATRIX.m_49966_(), 3);
        f.tick(20);
        assertEquals(0, child.ticks);
        assertFalse(objective.hasAnyClaimableBars());
        // With no claimable bars the matrix block's ACTIVE property stays false.
        assertFalse(f.world.m_8055_(POS).m_61143_(GreedMatrixBlock.ACTIVE));

        goal().set(COMPLETED_BARS, 1);
        f.tick(20);
        // One completed bar turns the matrix ACTIVE within the next 20 ticks.
        assertTrue(f.world.m_8055_(POS).m_61143_(GreedMatrixBlock.ACTIVE));
        assertEquals(1, GreedRushObjective.getClaimableBars(f.vault, f.player.m_142081_()));

        use(f.player, InteractionHand.MAIN_HAND);
        f.tick(1);
        // After the cash-out and one tick, the child gets exactly one server tick and one listener
        // tick.
        assertEquals(1, child.ticks);
        assertEquals(1, child.listenerTicks);
        assertEquals(0, GreedRushObjective.getClaimableBars(f.vault, f.player.m_142081_()));
        assertTrue(objective.isActive(f.world, f.vault, child));
    }

    @Test
    void goalsAndBaseTierReloadFromNbtAndStayAttached() {
        f.tick(1);
        goal().set(TARGET, 777);
        objective.set(GreedRushObjective.BASE_TIER, 4);
        Vault loaded = new Vault();
        // Round-trips the vault through DISK NBT into a new Vault, then swaps it into ServerVaults
        // so the next tick drives the copy.
        loaded.readNbt(f.vault.writeNbt(DataObject.DISK), DataObject.DISK);
        ServerVaults.remove(f.world);
        ServerVaults.add(f.world, loaded);
        f.tick(1);

        GreedRushObjective copy = loaded.get(Vault.OBJECTIVES).findFirst(GreedRushObjective.class).orElseThrow();
        // The reloaded goal keeps target 777 after a tick, so the copy was not re-rolled; goal()
        // still reads the original objective.
        assertEquals(goal().writeNbt(DataObject.DISK), copy.get(GreedRushObjective.GOALS).get(f.player.m_142081_()).writeNbt(DataObject.DISK));
        assertEquals(4, copy.get(GreedRushObjective.BASE_TIER));
    }
}
