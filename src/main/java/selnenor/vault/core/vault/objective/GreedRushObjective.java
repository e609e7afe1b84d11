/*
 * Runs a per-runner greed objective: each runner gets a goal holding a target and per-source
 * values, and server events for chest loot, coin stacks, generated ores and mob kills feed
 * progress into it. Each filled bar raises the runner's tier, rolls a new target and sources, and
 * may extend the vault clock. Using a greed matrix with at least one completed bar cashes the
 * runner out, turning each bar into a greed cache reward. The parent objective's listener and
 * server ticks, and the child objectives' rendering, are held back until cash-out. On the client
 * the same goal data drives a HUD bar with glow, shimmer, burst particles and text, with burst
 * state kept in static per-player maps.
 */
package selnenor.vault.core.vault.objective;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;

import selnenor.vault.VaultMod;
import selnenor.vault.block.VaultBarrelBlock;
import selnenor.vault.block.VaultChestBlock;
import selnenor.vault.block.VaultCrateBlock;
import selnenor.vault.block.VaultOreBlock;
import selnenor.vault.block.entity.GreedMatrixTileEntity;
import selnenor.vault.client.gui.helper.LightmapHelper;
import selnenor.vault.config.greed.GreedBoxConfig;
import selnenor.vault.core.Version;
import selnenor.vault.core.data.DataMap;
import selnenor.vault.core.data.adapter.Adapters;
import selnenor.vault.core.data.adapter.vault.CompoundAdapter;
import selnenor.vault.core.data.key.FieldKey;
import selnenor.vault.core.data.key.SupplierKey;
import selnenor.vault.core.data.key.registry.FieldRegistry;
import selnenor.vault.core.event.CommonEvents;
import selnenor.vault.core.event.common.BlockUseEvent;
import selnenor.vault.core.random.JavaRandom;
import selnenor.vault.core.vault.Vault;
import selnenor.vault.core.vault.objective.greed.GreedRushGoal;
import selnenor.vault.core.vault.player.Completion;
import selnenor.vault.core.vault.player.Listener;
import selnenor.vault.core.vault.player.Runner;
import selnenor.vault.core.vault.stat.StatCollector;
import selnenor.vault.core.vault.time.TickClock;
import selnenor.vault.core.vault.time.modifier.GreedExtension;
import selnenor.vault.core.world.storage.VirtualWorld;
import selnenor.vault.init.ModBlocks;
import selnenor.vault.init.ModConfigs;
import selnenor.vault.init.ModNetwork;
import selnenor.vault.init.ModOptions;
import selnenor.vault.network.message.GreedTierUpMessage;
import selnenor.vault.network.message.SummonGreedPixelsMessage;
import selnenor.vault.world.data.PlayerVaultStatsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.network.PacketDistributor;

public class GreedRushObjective extends Objective {

    /**
     * Sampled as a 200x50 sheet: rows 0 to 25 hold the bar background and the strip starting at
     * v=28 holds the fill art.
     */
    public static final ResourceLocation HUD = VaultMod.id("textures/gui/greed_rush/hud.png");

    /**
     * Pixels the fill grows by at full progress, so the fill ends between x=15 and x=145; burst
     * particles spawn from x=145, near the full end.
     */
    private static final int HUD_BAR_WIDTH = 130;
    private static final int HUD_FILL_START_X = 15;
    /**
     * The glow and shimmer rectangles use this 8..18 span, matching the 10 px height of the fill
     * blit.
     */
    private static final int HUD_FILL_TOP_Y = 8;
    private static final int HUD_FILL_BOTTOM_Y = 18;
    /**
     * Particle lifetimes are 560 to 899 ms, so every particle has faded before the burst is
     * dropped.
     */
    private static final int HUD_BURST_DURATION_MS = 900;
    /**
     * Text is shifted up by half this value in its scaled space so that centerY lands on the
     * middle of the glyphs.
     */
    private static final float HUD_FONT_CAP_HEIGHT = 7F;
    private static final int HUD_TEXT_OUTLINE_RGB = 0x2A1600;

    private static final float HUD_GREED_LABEL_CENTER_Y = 8F;
    private static final float HUD_GREED_LABEL_SCALE = 0.5F;
    private static final int HUD_GREED_LABEL_RGB = 0xFFE08A;

    private static final float HUD_TIER_NUMBER_CENTER_Y = 15.5F;
    private static final float HUD_TIER_NUMBER_SCALE = 1.25F;
    private static final int HUD_TIER_NUMBER_RGB = 0xFFFFFF;

    /**
     * The optional numbers line sits here and the caches line moves down by
     * HUD_NUMBERS_LINE_HEIGHT when it is shown.
     */
    private static final float HUD_FIRST_LINE_BELOW_BAR_CENTER_Y = 29.5F;

    private static final float HUD_NUMBERS_TEXT_SCALE = 0.5F;
    private static final int HUD_NUMBERS_TEXT_RGB = 0xFFF3D6;
    private static final float HUD_NUMBERS_LINE_HEIGHT = 5F;

    private static final float HUD_CACHES_TEXT_SCALE = 0.6F;
    private static final int HUD_CACHES_TEXT_RGB = 0xFFD34E;
    private static final int HUD_CACHE_COUNT_SHIMMER_MS = 1400;
    private static final int HUD_CACHE_COUNT_SHIMMER_LOW_RGB = 0xFFEFB0;
    /**
     * At the start of a burst the caches line is scaled up to 1.35 times its normal size,
     * shrinking back as the pop strength decays.
     */
    private static final int HUD_CACHES_POP_DURATION_MS = 450;
    private static final float HUD_CACHES_POP_EXTRA_SCALE = 0.35F;

    /**
     * The shimmer band sweeps during the first 900 ms of every 3200 ms cycle and nothing is drawn
     * for the remaining 2300 ms.
     */
    private static final int HUD_SHIMMER_PERIOD_MS = 3200;
    private static final int HUD_SHIMMER_SWEEP_MS = 900;
    private static final int HUD_SHIMMER_HALF_WIDTH = 10;
    private static final int HUD_SHIMMER_PEAK_ALPHA = 110;

    /**
     * The pulsing glow appears only once the bar is at least 85% full.
     */
    private static final float HUD_GLOW_THRESHOLD = 0.85F;
    private static final int HUD_GLOW_PULSE_MS = 1000;
    private static final int HUD_GLOW_PEAK_ALPHA = 80;
    private static final int HUD_GLOW_RGB = 0xFFF3A1;

    /**
     * Pixels sent per unscaled source value, e.g. an unscaled value of 4 gives 12 pixels.
     */
    private static final int GREED_PIXELS_PER_SOURCE_VALUE = 3;
    private static final int CASH_OUT_PIXEL_COUNT = 60;

    /**
     * Client-side record of the last completed bar count seen per player, used to notice an
     * increase and start a burst; static, so it is shared by every instance.
     */
    private static final HashMap<UUID, Integer> CLIENT_COMPLETED_BARS = new HashMap<>();
    /**
     * Active burst per player; an entry is replaced by a newer burst or removed once older than
     * HUD_BURST_DURATION_MS.
     */
    private static final HashMap<UUID, ClientBarBurst> CLIENT_BAR_BURSTS = new HashMap<>();

    public static final SupplierKey<Objective> KEY = SupplierKey.of("greed_rush", Objective.class).with(Version.v1_68, GreedRushObjective::new);
    public static final FieldRegistry FIELDS = Objective.FIELDS.merge(new FieldRegistry());
    /**
     * Goals keyed by runner UUID, flagged for both disk and client so the HUD can read the same
     * goals the server updates.
     */
    public static final FieldKey<GoalMap> GOALS = FieldKey.of("goals", GoalMap.class)
            .with(Version.v1_68, CompoundAdapter.of(GoalMap::new), DISK.all().or(CLIENT.all()))
            .register(FIELDS);
    /**
     * Tier of the first bar; each runner's active tier starts here and each greed cache tier is
     * counted up from it.
     */
    public static final FieldKey<Integer> BASE_TIER = FieldKey.of("base_tier", Integer.class)
            .with(Version.v1_68, Adapters.INT_SEGMENTED_3, DISK.all().or(CLIENT.all()))
            .register(FIELDS);

    /**
     * Defaults used when no base tier is given; of() overrides BASE_TIER afterwards.
     */
    protected GreedRushObjective() {
        this.set(GOALS, new GoalMap());
        this.set(BASE_TIER, 1);
    }

    /**
     * Clamps the tier to at least 1, so of(0) or of(-5) both give a base tier of 1.
     */
    public static GreedRushObjective of(int baseTier) {
        GreedRushObjective objective = new GreedRushObjective();
        objective.set(BASE_TIER, Math.max(1, baseTier));

        return objective;
    }

    @Override
    public SupplierKey<Objective> getKey() {
        return KEY;
    }

    @Override
    public FieldRegistry getFields() {
        return FIELDS;
    }

    @Override
    public void initServer(VirtualWorld world, Vault vault) {
        // The handler is registered on a shared event, so pieces from other vaults are skipped
        // before the cash-out probability is applied.
        CommonEvents.OBJECTIVE_PIECE_GENERATION.register(this, data -> {
            if (data.getVault() != vault) return;

            data.setProbability(ModConfigs.GREED_RUSH.getCashoutObjectiveProbability());
        });

        this.registerObjectiveTemplate(world, vault);
        this.registerProgressEvents(world, vault);
        this.registerCashout(world, vault);

        super.initServer(world, vault);
    }

    /**
     * Each handler drops events from other worlds and from players with no goal or an already
     * cashed-out goal, then turns the source into an amount through addProgress.
     */
    private void registerProgressEvents(VirtualWorld world, Vault vault) {
        CommonEvents.CHEST_LOOT_GENERATION.post().register(this, data -> {
            if (data.getPlayer().f_19853_ != world) return;

            GreedRushGoal goal = this.get(GOALS).get(data.getPlayer().m_142081_());
            if (goal == null || goal.has(GreedRushGoal.CASHED_OUT)) return;

            Block block = data.getState().m_60734_();
            // Barrels are rejected even though they pass the chest type check, so only real chests
            // add progress.
            if (!(block instanceof VaultChestBlock chest) || chest instanceof VaultBarrelBlock) return;

            // Chest types without a listed value give 0, which addProgress ignores.
            int value = switch (chest.getType()) {
                case WOODEN -> goal.get(GreedRushGoal.WOODEN_CHEST);
                case LIVING -> goal.get(GreedRushGoal.LIVING_CHEST);
                case GILDED -> goal.get(GreedRushGoal.GILDED_CHEST);
                case ORNATE -> goal.get(GreedRushGoal.ORNATE_CHEST);
                default -> 0;
            };

            this.addProgress(world, vault, data.getPlayer(), value, Vec3.m_82512_(data.getPos()));
        });

        CommonEvents.COIN_STACK_LOOT_GENERATION.post().register(this, data -> {
            if (data.getPlayer().f_19853_ != world) return;

            GreedRushGoal goal = this.get(GOALS).get(data.getPlayer().m_142081_());
            if (goal == null || goal.has(GreedRushGoal.CASHED_OUT)) return;

            this.addProgress(world, vault, data.getPlayer(), goal.get(GreedRushGoal.COIN_STACKS), Vec3.m_82512_(data.getPos()));
        });

        // Only ore blocks whose GENERATED state property is true count toward progress.
        CommonEvents.PLAYER_MINE.register(this, EventPriority.LOW, data -> {
            if (data.getPlayer().f_19853_ != world) return;

            GreedRushGoal goal = this.get(GOALS).get(data.getPlayer().m_142081_());
            if (goal == null || goal.has(GreedRushGoal.CASHED_OUT)) return;
            if (!(data.getState().m_60734_() instanceof VaultOreBlock)) return;
            if (!data.getState().m_61143_(VaultOreBlock.GENERATED)) return;

            this.addProgress(world, vault, data.getPlayer(), goal.get(GreedRushGoal.ORES), Vec3.m_82512_(data.getPos()));
        });

        CommonEvents.ENTITY_DROPS.register(this, event -> {
            LivingEntity entity = event.getEntityLiving();
            if (entity.f_19853_ != world) return;

            // The credited player is the entity behind the damage source; kills by anything else
            // add nothing.
            Entity killer = event.getSource().m_7639_();
            if (!(killer instanceof Player player)) return;

            GreedRushGoal goal = this.get(GOALS).get(player.m_142081_());
            if (goal == null || goal.has(GreedRushGoal.CASHED_OUT)) return;

            // Mobs outside every configured group give 0 and are ignored.
            int value = ModConfigs.GREED_RUSH.findMobGroup(entity).map(goal::getMobGroupValue).orElse(0);
            this.addProgress(world, vault, player, value, entity.m_20182_());
        });
    }

    /**
     * Handles greed matrix use at the HEAD phase, turning completed bars into rewards exactly once
     * per matrix.
     */
    private void registerCashout(VirtualWorld world, Vault vault) {
        CommonEvents.BLOCK_USE.in(world).at(BlockUseEvent.Phase.HEAD).of(ModBlocks.GREED_MATRIX)
                .register(this, data -> {
                    // Off-hand uses are answered with SUCCESS and do nothing else, so the claim
                    // only runs for the main hand.
                    if (data.getHand() != InteractionHand.MAIN_HAND) {
                        data.setResult(InteractionResult.SUCCESS);
                        return;
                    }

                    Listener listener = vault.get(Vault.LISTENERS).get(data.getPlayer().m_142081_());
                    // Non-runners fall through without a result being set on the event.
                    if (!(listener instanceof Runner runner)) return;

                    GreedRushGoal goal = this.get(GOALS).get(runner.getId());
                    if (goal == null || goal.has(GreedRushGoal.CASHED_OUT)) {
                        data.setResult(InteractionResult.SUCCESS);
                        return;
                    }

                    int completedBars = goal.get(GreedRushGoal.COMPLETED_BARS);
                    // A runner with no completed bars is told to keep going and the matrix stays
                    // in place.
                    if (completedBars <= 0) {
                        data.getPlayer().m_5661_(
                                new TextComponent("Feed your Greed before claiming a Matrix.").m_130940_(ChatFormatting.GOLD),
                                true
                        );
                        data.setResult(InteractionResult.SUCCESS);
                        return;
                    }

                    BlockEntity blockEntity = world.m_7702_(data.getPos());
                    // A missing or already consumed matrix yields no reward.
                    if (!(blockEntity instanceof GreedMatrixTileEntity matrix) || matrix.isConsumed()) {
                        data.setResult(InteractionResult.SUCCESS);
                        return;
                    }

                    // The consumed flag, block replacement, sound and cash-out happen only when
                    // this world flag is false; the pixel and sound effects below are sent either
                    // way.
                    if (!world.f_46443_) {
                        matrix.setConsumed(true);
                        world.m_7731_(data.getPos(), Blocks.f_50016_.m_49966_(), 3);
                        world.m_5594_(null, data.getPos(), SoundEvents.f_12019_, SoundSource.BLOCKS, 1.0F, 2.0F);
                        // Uses the bar count read before cash-out, which is also the number of
                        // caches granted.
                        this.completeRunner(world, vault, runner, completedBars);
                    }

                    this.playActivationEffects(world, data.getPos(), data.getPlayer());
                    data.setResult(InteractionResult.SUCCESS);
                });
    }

    @Override
    public void tickListener(VirtualWorld world, Vault vault, Listener listener) {
        if (listener instanceof Runner runner && listener.getPriority(this) < 0) {
            listener.addObjective(vault, this);
            this.generateGoal(vault, runner);
        }

        GreedRushGoal goal = this.get(GOALS).get(listener.get(Listener.ID));
        // The parent tick runs only for cashed-out runners, so the parent's listener logic stays
        // idle while the rush is still running.
        if (goal != null && goal.has(GreedRushGoal.CASHED_OUT)) {
            super.tickListener(world, vault, listener);
        }
    }

    @Override
    public void tickServer(VirtualWorld world, Vault vault) {
        // Parent server logic waits until every online runner has cashed out.
        if (this.areAllOnlineRunnersCashedOut(vault)) {
            super.tickServer(world, vault);
        }
    }

    /**
     * True only if at least one runner is online and every online runner has a cashed-out goal;
     * offline runners are ignored, and no online runners gives false.
     */
    private boolean areAllOnlineRunnersCashedOut(Vault vault) {
        boolean foundRunner = false;

        for (Runner runner : vault.get(Vault.LISTENERS).getAll(Runner.class)) {
            if (!runner.isOnline()) continue;

            foundRunner = true;

            GreedRushGoal goal = this.get(GOALS).get(runner.getId());
            if (goal == null || !goal.has(GreedRushGoal.CASHED_OUT)) {
                return false;
            }
        }

        return foundRunner;
    }

    private void generateGoal(Vault vault, Runner runner) {
        // Seeded from the vault seed XOR the runner UUID's high bits, so the same vault and runner
        // always roll the same first bar while different runners usually differ.
        JavaRandom random = JavaRandom.ofInternal(vault.get(Vault.SEED) ^ runner.get(Listener.ID).getMostSignificantBits());
        GreedRushGoal goal = new GreedRushGoal();
        int level = vault.get(Vault.LEVEL).get();

        goal.set(GreedRushGoal.ACTIVE_TIER, this.get(BASE_TIER));
        // Bar index 0 is passed for the first target and source roll; completeBar passes the
        // running bar count for later bars.
        goal.resetForNextBar(
                ModConfigs.GREED_RUSH.getTarget(level, 0, random),
                ModConfigs.GREED_RUSH.rollSources(level, 0, random)
        );

        this.get(GOALS).put(runner.get(Listener.ID), goal);
    }

    /**
     * Amounts of zero or less are dropped before any pixels are sent.
     */
    private void addProgress(VirtualWorld world, Vault vault, Player player, int amount, Vec3 pos) {
        if (amount <= 0) return;

        GreedRushGoal goal = this.get(GOALS).get(player.m_142081_());
        if (goal == null) return;

        // The pixel scaling uses the bar count from before this amount is applied.
        this.summonGreedPixels(world, player, pos, amount, goal.get(GreedRushGoal.COMPLETED_BARS));

        int remaining = amount;
        // goal.add returns what is carried into the next pass; each pass that completes the bar
        // runs completeBar, which installs the next target, so one large amount can complete
        // several bars, and the loop stops as soon as a bar is left unfinished.
        while (remaining > 0) {
            remaining = goal.add(remaining);

            if (!goal.isCompleted()) break;

            this.completeBar(world, vault, player, goal);
        }
    }

    /**
     * Advances the bar count and tier together, so each active tier equals the base tier plus the
     * completed bars.
     */
    private void completeBar(VirtualWorld world, Vault vault, Player player, GreedRushGoal goal) {
        int completedBars = goal.get(GreedRushGoal.COMPLETED_BARS) + 1;
        goal.set(GreedRushGoal.COMPLETED_BARS, completedBars);
        goal.set(GreedRushGoal.ACTIVE_TIER, goal.get(GreedRushGoal.ACTIVE_TIER) + 1);

        // Later bars are rolled from the nano time rather than the vault seed, so unlike the first
        // bar they are not reproducible.
        JavaRandom random = JavaRandom.ofNanoTime();
        int level = vault.get(Vault.LEVEL).get();
        goal.resetForNextBar(
                ModConfigs.GREED_RUSH.getTarget(level, completedBars, random),
                ModConfigs.GREED_RUSH.rollSources(level, completedBars, random)
        );

        // The time reward is rolled and announced even when the vault has no clock to extend.
        int timeRewardTicks = ModConfigs.GREED_RUSH.getTimeRewardTicks(random);

        if (vault.has(Vault.CLOCK)) {
            TickClock clock = vault.get(Vault.CLOCK);
            clock.addModifier(new GreedExtension(player, timeRewardTicks));
        }

        this.announceTierIncrease(world, player, goal.get(GreedRushGoal.ACTIVE_TIER), completedBars, timeRewardTicks);
    }

    private void announceTierIncrease(VirtualWorld world, Player player, int activeTier, int completedBars, int timeRewardTicks) {
        // Only server players can be sent the tier-up message and sounds.
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        ModNetwork.send(new GreedTierUpMessage(
                        activeTier,
                        timeRewardTicks,
                        completedBars == 1
                ),
                PacketDistributor.PLAYER.with(() -> serverPlayer)
        );

        world.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                SoundEvents.f_12275_,
                SoundSource.PLAYERS,
                0.75F,
                1.55F
        );

        world.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                SoundEvents.f_12496_,
                SoundSource.PLAYERS,
                0.8F,
                1.15F
        );
    }

    /**
     * Rounds ticks to whole seconds at 20 ticks per second and clamps negatives to 0: 1500 gives
     * "1m 15s", 1200 gives "1m", 30 (1.5 s) gives "2s", and 0 gives "0s".
     */
    public static String formatTimeReward(int ticks) {
        int seconds = Math.max(0, Math.round(ticks / 20.0F));
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;

        if (minutes <= 0) {
            return remainingSeconds + "s";
        }

        if (remainingSeconds <= 0) {
            return minutes + "m";
        }

        return minutes + "m " + remainingSeconds + "s";
    }

    /**
     * Grants one greed cache per completed bar, marks completion in the runner's stats and flags
     * the goal as cashed out, which stops further progress and unblocks the parent ticks.
     */
    private void completeRunner(VirtualWorld world, Vault vault, Runner runner, int completedBars) {
        UUID playerId = runner.getId();
        GreedRushGoal goal = this.get(GOALS).get(playerId);
        if (goal == null) return;

        Optional<ServerPlayer> player = runner.getPlayer();

        if (vault.has(Vault.STATS)) {
            StatCollector stats = vault.get(Vault.STATS).get(playerId);
            if (stats != null) {
                int baseTier = this.get(BASE_TIER);
                // Uses the online player's own vault level, falling back to the vault's level when
                // the player is offline.
                int playerVaultLevel = player.map(serverPlayer -> PlayerVaultStatsData.get(serverPlayer.m_183503_())
                        .getVaultStats(serverPlayer)
                        .getVaultLevel()).orElse(vault.get(Vault.LEVEL).get());
                // A single random seeded from the world random is shared by all cache rolls of
                // this cash-out.
                Random random = new Random(world.f_46441_.nextLong());

                for (int i = 0; i < completedBars; i++) {
                    // Cache tiers count up from the base tier rather than the active tier, e.g.
                    // base tier 3 with 2 bars gives caches of tier 3 and 4.
                    int cacheTier = baseTier + i;
                    GreedBoxConfig.GreedCacheLoot loot = ModConfigs.GREED_BOX.rollCacheLoot(
                            cacheTier,
                            playerVaultLevel,
                            random
                    );

                    stats.get(StatCollector.REWARD).add(VaultCrateBlock.getGreedCacheWithLoot(
                            cacheTier,
                            loot.jackpot(),
                            loot.rewards()
                    ));
                }

                stats.set(StatCollector.COMPLETION, Completion.COMPLETED);
            }
        }

        // Set even when the vault has no stats or no collector for this player, so the cash-out
        // always completes.
        goal.set(GreedRushGoal.CASHED_OUT);

        if (player.isPresent()) {
            player.get().m_5661_(
                    new TextComponent("Greed claimed: ")
                            .m_130940_(ChatFormatting.GOLD)
                            .m_7220_(new TextComponent(formatGreedCaches(completedBars)).m_130940_(ChatFormatting.YELLOW)),
                    true
            );
        }
    }

    private void summonGreedPixels(VirtualWorld world, Player collector, Vec3 pos, int amount, int completedBars) {
        // Divides the amount by the multiplier for the current bar count so later, larger values
        // do not flood the screen, e.g. amount 10 with multiplier 2.5 gives 4 and then 12 pixels;
        // the result is never below 1.
        int unscaledSourceValue = Math.max(1, (int) Math.round(amount / ModConfigs.GREED_RUSH.getSourceValueMultiplier(completedBars)));
        int pixelCount = unscaledSourceValue * GREED_PIXELS_PER_SOURCE_VALUE;
        SummonGreedPixelsMessage message = new SummonGreedPixelsMessage(
                pos.f_82479_,
                pos.f_82480_,
                pos.f_82481_,
                collector.m_142049_(),
                pixelCount,
                amount,
                world.f_46441_.nextLong(),
                world.m_46472_()
        );

        // Sent to every player in this world, with the collector id, raw amount and a shared seed
        // in each copy.
        for (ServerPlayer player : world.m_6907_()) {
            ModNetwork.send(message, PacketDistributor.PLAYER.with(() -> player));
        }
    }

    /**
     * Sends a fixed burst of 60 pixels with an amount of 0 from the matrix center, plus a sound at
     * the matrix.
     */
    protected void playActivationEffects(VirtualWorld world, BlockPos pos, Player collector) {
        Vec3 center = Vec3.m_82512_(pos);

        SummonGreedPixelsMessage message = new SummonGreedPixelsMessage(
                center.f_82479_,
                center.f_82480_,
                center.f_82481_,
                collector.m_142049_(),
                CASH_OUT_PIXEL_COUNT,
                0,
                world.f_46441_.nextLong(),
                world.m_46472_()
        );

        for (ServerPlayer player : world.m_6907_()) {
            ModNetwork.send(message, PacketDistributor.PLAYER.with(() -> player));
        }

        world.m_5594_(
                null,
                pos,
                SoundEvents.f_11767_,
                SoundSource.BLOCKS,
                1.0F,
                1.0F
        );
    }

    /**
     * True if any runner still has bars to claim.
     */
    public boolean hasAnyClaimableBars() {
        return this.get(GOALS).values().stream().anyMatch(GreedRushObjective::hasClaimableBars);
    }

    /**
     * Returns 0 when the vault has no objectives, no greed objective, no goal for the player, an
     * already cashed-out goal, or no completed bars.
     */
    public static int getClaimableBars(Vault vault, UUID playerId) {
        if (!vault.has(Vault.OBJECTIVES)) return 0;

        return vault.get(Vault.OBJECTIVES).findFirst(GreedRushObjective.class)
                .map(objective -> objective.get(GOALS).get(playerId))
                .filter(GreedRushObjective::hasClaimableBars)
                .map(goal -> goal.get(GreedRushGoal.COMPLETED_BARS))
                .orElse(0);
    }

    private static boolean hasClaimableBars(GreedRushGoal goal) {
        return !goal.has(GreedRushGoal.CASHED_OUT) && goal.get(GreedRushGoal.COMPLETED_BARS) > 0;
    }

    /**
     * Returns 0 when there is no objective or goal for the player, since real tiers start at 1.
     */
    public static int getActiveTier(Vault vault, UUID playerId) {
        if (!vault.has(Vault.OBJECTIVES)) return 0;

        Optional<GreedRushObjective> objective = vault.get(Vault.OBJECTIVES).findFirst(GreedRushObjective.class);
        if (objective.isEmpty()) return 0;

        GreedRushGoal goal = objective.get().get(GOALS).get(playerId);
        return goal == null ? 0 : goal.get(GreedRushGoal.ACTIVE_TIER);
    }

    /**
     * A cashed-out player sees the child objectives instead, and the result is true if any child
     * drew something.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public boolean render(Vault vault, PoseStack matrixStack, Window window, float partialTicks, Player player) {
        GreedRushGoal goal = this.get(GOALS).get(player.m_142081_());
        if (goal == null) return true;

        if (goal.has(GreedRushGoal.CASHED_OUT)) {
            boolean rendered = false;
            for (Objective objective : this.get(CHILDREN)) {
                rendered |= objective.render(vault, matrixStack, window, partialTicks, player);
            }

            return rendered;
        }

        int current = goal.get(GreedRushGoal.CURRENT);
        // The target is clamped to 1 to avoid dividing by zero, and progress is capped at full,
        // e.g. current 45 of target 90 gives 0.5 and fillEndX = 15 + 65 = 80.
        int target = Math.max(1, goal.get(GreedRushGoal.TARGET));
        int completedBars = goal.get(GreedRushGoal.COMPLETED_BARS);
        float progress = Math.min(1.0F, current / (float) target);
        int fillEndX = HUD_FILL_START_X + (int) (HUD_BAR_WIDTH * progress);

        matrixStack.m_85836_();

        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);

        // The texture previously bound to slot 0 is saved and restored after the blits so later
        // rendering is unaffected.
        int previousTexture = RenderSystem.m_157203_(0);
        RenderSystem.m_157456_(0, HUD);

        // Only the bar, glow, shimmer and burst are shifted left by 80; the text is drawn after
        // the pop and is centered on the untranslated origin.
        matrixStack.m_85837_(-80, 0, 0);

        // Bar background (top part of the 200x50 HUD texture).
        GuiComponent.m_93133_(matrixStack, 0, 0, 0, 0, 200, 26, 200, 50);

        // Fill strip from the lower part of the texture, cut off at the current progress.
        GuiComponent.m_93133_(matrixStack, 0, HUD_FILL_TOP_Y, 0, 28, fillEndX, 10, 200, 50);

        RenderSystem.m_157453_(0, previousTexture);

        this.renderNearlyFullGlow(matrixStack, progress, fillEndX);
        this.renderFillShimmer(matrixStack, fillEndX);
        this.renderBarBurst(matrixStack, player.m_142081_(), completedBars);

        matrixStack.m_85849_();

        this.renderHudText(matrixStack, player.m_142081_(), goal.get(GreedRushGoal.ACTIVE_TIER), completedBars, current, target);

        return true;
    }

    @OnlyIn(Dist.CLIENT)
    private void renderNearlyFullGlow(PoseStack matrixStack, float progress, int fillEndX) {
        // Pulses between 0 and 80 alpha once a second, e.g. 250 ms into the cycle gives full alpha
        // and 750 ms gives 0, which is skipped.
        if (progress < HUD_GLOW_THRESHOLD) return;

        float pulseCycle = (System.currentTimeMillis() % HUD_GLOW_PULSE_MS) / (float) HUD_GLOW_PULSE_MS;
        float pulse = 0.5F + 0.5F * Mth.m_14031_(pulseCycle * (float) Math.PI * 2.0F);
        int alpha = Math.round(HUD_GLOW_PEAK_ALPHA * pulse);
        if (alpha <= 0) return;

        GuiComponent.m_93172_(matrixStack,
                HUD_FILL_START_X,
                HUD_FILL_TOP_Y,
                fillEndX,
                HUD_FILL_BOTTOM_Y,
                (alpha << 24) | HUD_GLOW_RGB
        );
    }

    @OnlyIn(Dist.CLIENT)
    private void renderFillShimmer(PoseStack matrixStack, int fillEndX) {
        // The band center travels from x=5 to x=155 over the sweep so it enters and leaves the bar
        // fully, and columns outside the current fill are skipped.
        long cycleTime = System.currentTimeMillis() % HUD_SHIMMER_PERIOD_MS;
        if (cycleTime >= HUD_SHIMMER_SWEEP_MS) return;

        float sweep = cycleTime / (float) HUD_SHIMMER_SWEEP_MS;
        int bandCenterX = HUD_FILL_START_X - HUD_SHIMMER_HALF_WIDTH + Math.round(sweep * (HUD_BAR_WIDTH + HUD_SHIMMER_HALF_WIDTH * 2));

        for (int offset = -HUD_SHIMMER_HALF_WIDTH; offset <= HUD_SHIMMER_HALF_WIDTH; offset++) {
            int x = bandCenterX + offset;
            if (x < HUD_FILL_START_X || x >= fillEndX) continue;

            // Brightness falls off linearly from the center, e.g. offset 0 gives alpha 110 and
            // offset 10 gives 1 - 10/11, alpha 10.
            float intensity = 1.0F - (Math.abs(offset) / (float) (HUD_SHIMMER_HALF_WIDTH + 1));
            int alpha = Math.round(HUD_SHIMMER_PEAK_ALPHA * intensity);

            GuiComponent.m_93172_(matrixStack, x, HUD_FILL_TOP_Y, x + 1, HUD_FILL_BOTTOM_Y, (alpha << 24) | 0xFFFFFF);
        }
    }

    @OnlyIn(Dist.CLIENT)
    private void renderHudText(PoseStack matrixStack, UUID playerId, int activeTier, int completedBars, int current, int target) {
        Font font = Minecraft.m_91087_().f_91062_;
        MultiBufferSource.BufferSource buffer = MultiBufferSource.m_109898_(Tesselator.m_85913_().m_85915_());
        this.renderShadowedCenteredText(matrixStack, font, buffer, coloredText("Greed", HUD_GREED_LABEL_RGB),
                HUD_GREED_LABEL_CENTER_Y, HUD_GREED_LABEL_SCALE);
        this.renderOutlinedCenteredText(matrixStack, font, buffer, String.valueOf(activeTier), HUD_TIER_NUMBER_CENTER_Y, HUD_TIER_NUMBER_SCALE, HUD_TIER_NUMBER_RGB);

        float nextLineCenterY = HUD_FIRST_LINE_BELOW_BAR_CENTER_Y;
        if (ModOptions.ELIXIR_ORB_NUMBERS.getValue()) {
            this.renderShadowedCenteredText(matrixStack, font, buffer,
                    coloredText(current + " / " + target, HUD_NUMBERS_TEXT_RGB),
                    nextLineCenterY, HUD_NUMBERS_TEXT_SCALE);
            nextLineCenterY += HUD_NUMBERS_LINE_HEIGHT;
        }

        if (completedBars > 0) {
            float pop = this.getCachesPopStrength(playerId);
            // The count shimmers toward white while the label flashes white during a burst pop and
            // returns to gold as the pop fades.
            Component cachesLine = coloredText("+" + completedBars, getShimmeringWhiteRgb())
                    .m_7220_(coloredText(" " + greedCachesLabel(completedBars), lerpRgb(HUD_CACHES_TEXT_RGB, 0xFFFFFF, pop)));

            this.renderShadowedCenteredText(matrixStack, font, buffer, cachesLine,
                    nextLineCenterY, HUD_CACHES_TEXT_SCALE * (1.0F + HUD_CACHES_POP_EXTRA_SCALE * pop));
        }

        buffer.m_109911_();
    }

    private static MutableComponent coloredText(String text, int rgb) {
        return new TextComponent(text).m_130948_(Style.f_131099_.m_178520_(rgb));
    }

    @OnlyIn(Dist.CLIENT)
    private static int getShimmeringWhiteRgb() {
        // Oscillates between the low color and white with a 1400 ms period.
        float shimmerCycle = (System.currentTimeMillis() % HUD_CACHE_COUNT_SHIMMER_MS) / (float) HUD_CACHE_COUNT_SHIMMER_MS;
        float shimmer = 0.5F + 0.5F * Mth.m_14031_(shimmerCycle * (float) Math.PI * 2.0F);
        return lerpRgb(HUD_CACHE_COUNT_SHIMMER_LOW_RGB, 0xFFFFFF, shimmer);
    }

    /**
     * Centers horizontally by half the text width and vertically by half the cap height, both in
     * the scaled space, and draws at full brightness.
     */
    @OnlyIn(Dist.CLIENT)
    private static void renderShadowedCenteredText(PoseStack matrixStack, Font font, MultiBufferSource buffer,
                                                   Component text, float centerY, float scale) {
        FormattedCharSequence characters = text.m_7532_();

        matrixStack.m_85836_();
        matrixStack.m_85837_(0, centerY, 0);
        matrixStack.m_85841_(scale, scale, 1.0F);

        font.m_92733_(characters, -font.m_92724_(characters) / 2F, -HUD_FONT_CAP_HEIGHT / 2F,
                0xFFFFFF, true, matrixStack.m_85850_().m_85861_(),
                buffer, false, 0, LightmapHelper.getPackedFullbrightCoords());

        matrixStack.m_85849_();
    }

    @OnlyIn(Dist.CLIENT)
    private static void renderOutlinedCenteredText(PoseStack matrixStack, Font font, MultiBufferSource buffer,
                                                   String text, float centerY, float scale, int rgb) {
        FormattedCharSequence characters = new TextComponent(text).m_7532_();

        matrixStack.m_85836_();
        matrixStack.m_85837_(0, centerY, 0);
        matrixStack.m_85841_(scale, scale, 1.0F);

        font.m_168645_(characters, -font.m_92724_(characters) / 2F, -HUD_FONT_CAP_HEIGHT / 2F,
                rgb, HUD_TEXT_OUTLINE_RGB, matrixStack.m_85850_().m_85861_(), buffer, LightmapHelper.getPackedFullbrightCoords());

        matrixStack.m_85849_();
    }

    @OnlyIn(Dist.CLIENT)
    private float getCachesPopStrength(UUID playerId) {
        ClientBarBurst burst = CLIENT_BAR_BURSTS.get(playerId);
        if (burst == null) return 0;

        long age = System.currentTimeMillis() - burst.startedAt;
        if (age >= HUD_CACHES_POP_DURATION_MS) return 0;

        float remaining = 1 - age / (float) HUD_CACHES_POP_DURATION_MS;
        return remaining * remaining;
    }

    /**
     * Interpolates each channel separately and rounds, e.g. 0xFFD34E toward white at 0.5 gives red
     * 255, green 233 and blue 167.
     */
    private static int lerpRgb(int fromRgb, int toRgb, float amount) {
        int red = Math.round(Mth.m_14179_(amount, (fromRgb >> 16) & 0xFF, (toRgb >> 16) & 0xFF));
        int green = Math.round(Mth.m_14179_(amount, (fromRgb >> 8) & 0xFF, (toRgb >> 8) & 0xFF));
        int blue = Math.round(Mth.m_14179_(amount, fromRgb & 0xFF, toRgb & 0xFF));

        return (red << 16) | (green << 8) | blue;
    }

    private static String formatGreedCaches(int count) {
        return count + " " + greedCachesLabel(count);
    }

    /**
     * Singular only for exactly 1, so 0 and every other count read "Greed Caches".
     */
    public static String greedCachesLabel(int count) {
        return count == 1 ? "Greed Cache" : "Greed Caches";
    }

    @OnlyIn(Dist.CLIENT)
    private void renderBarBurst(PoseStack matrixStack, UUID playerId, int completedBars) {
        Integer previousBars = CLIENT_COMPLETED_BARS.get(playerId);
        // The first sight of a player, or a lower count such as a fresh goal, only records the
        // count, so opening the HUD with bars already done starts no burst.
        if (previousBars == null || completedBars < previousBars) {
            CLIENT_COMPLETED_BARS.put(playerId, completedBars);
            return;
        }

        // A higher count replaces any running burst with a new one.
        if (completedBars > previousBars) {
            CLIENT_COMPLETED_BARS.put(playerId, completedBars);
            CLIENT_BAR_BURSTS.put(playerId, new ClientBarBurst());
        }

        ClientBarBurst burst = CLIENT_BAR_BURSTS.get(playerId);
        if (burst == null) return;

        int age = (int) (System.currentTimeMillis() - burst.startedAt);
        if (age >= HUD_BURST_DURATION_MS) {
            CLIENT_BAR_BURSTS.remove(playerId);
            return;
        }

        float progress = age / (float) HUD_BURST_DURATION_MS;
        RenderSystem.m_157427_(GameRenderer::m_172811_);

        for (ClientBarParticle particle : burst.particles) {
            // Each particle fades linearly over its own lifetime and is skipped after it.
            float t = age / (float) particle.lifeMs;
            if (t < 0 || t > 1) continue;

            int alpha = Math.max(0, Math.min(255, (int) (255 * (1 - t))));
            int color = (alpha << 24) | particle.rgb;

            // Movement is velocity times elapsed ms divided by 16, plus a downward drift of up to
            // 18 px that grows with the square of the burst progress.
            int x = Math.round(particle.x + particle.velocityX * age / 16F);
            int y = Math.round(particle.y + particle.velocityY * age / 16F + 18F * progress * progress);
            GuiComponent.m_93172_(matrixStack, x, y, x + particle.size, y + particle.size, color);
        }
    }

    @Override
    public boolean isActive(VirtualWorld world, Vault vault, Objective objective) {
        if (objective == this) return true;

        for (Objective child : this.get(CHILDREN)) {
            if (child.isActive(world, vault, objective)) return true;
        }

        return false;
    }

    /**
     * Maps runner UUIDs to goals, stored through the UUID and compound adapters.
     */
    public static class GoalMap extends DataMap<GoalMap, UUID, GreedRushGoal> {
        public GoalMap() {
            super(new HashMap<>(), Adapters.UUID, CompoundAdapter.of(GreedRushGoal::new));
        }
    }

    @OnlyIn(Dist.CLIENT)
    private static class ClientBarBurst {

        private final long startedAt = System.currentTimeMillis();
        private final List<ClientBarParticle> particles = new ArrayList<>();

        private ClientBarBurst() {
            Random random = new Random();

            for (int i = 0; i < 34; i++) {
                int rgb = switch (random.nextInt(4)) {
                    case 0 -> 0xFFE45C;
                    case 1 -> 0xF4B83E;
                    case 2 -> 0xB8C72A;
                    default -> HUD_GLOW_RGB;
                };

                this.particles.add(new ClientBarParticle(
                        145F + random.nextFloat() * 18F,
                        7F + random.nextFloat() * 8F,
                        -1.65F + random.nextFloat() * 3.3F,
                        -2.4F - random.nextFloat() * 2.4F,
                        1 + random.nextInt(3),
                        rgb,
                        560 + random.nextInt(340)
                ));
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    private record ClientBarParticle(float x, float y, float velocityX, float velocityY, int size, int rgb, int lifeMs) {}
}
