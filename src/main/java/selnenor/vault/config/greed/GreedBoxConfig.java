/*
 * Rolls the loot of a greed cache: coins scaled by greed tier, one weighted reward from a tier
 * pool and, on a jackpot roll, extra rewards from the same pool. Tier pools come from the config
 * file, and on both reset and load, any of tiers 1 to 12 that is missing or empty is filled from
 * the greed trader config's entries unlocked at that tier. rollCacheLoot drives each roll:
 * rollCoins and addCoins first, then rollExactTierReward, which picks the pool through
 * getConfiguredRewardTier and the entry through rollFromEntries. The single Random passed in is
 * drawn from in a fixed order, so a seeded Random gives repeatable loot.
 */
package selnenor.vault.config.greed;

import com.google.gson.annotations.Expose;

import selnenor.vault.config.Config;
import selnenor.vault.core.random.JavaRandom;
import selnenor.vault.core.world.roll.IntRoll;
import selnenor.vault.init.ModConfigs;
import selnenor.vault.init.ModItems;
import selnenor.vault.world.data.PlayerGreedTraderData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.world.item.ItemStack;

public class GreedBoxConfig extends Config {
    /**
     * Base coin count before tier scaling, rolled once per cache from a JavaRandom seeded by the
     * caller's Random.
     */
    @Expose
    private IntRoll baseCoins = IntRoll.ofUniform(8, 12);
    @Expose
    private double coinMultiplierPerTier = 1.0;
    /**
     * Probability of a jackpot, compared against nextDouble in [0, 1), so 0.05 triggers on about
     * 5% of caches.
     */
    @Expose
    private double jackpotChance = 0.05;
    /**
     * Number of extra reward rolls on a jackpot; a negative roll counts as zero.
     */
    @Expose
    private IntRoll jackpotItems = IntRoll.ofUniform(3, 6);
    /**
     * Reward pools keyed by greed tier; a cache uses the highest key not above its tier, and the
     * order of each list fixes how weights map onto the roll.
     */
    @Expose
    private Map<Integer, List<GreedTraderConfig.TradeEntry>> tierPools = new LinkedHashMap<>();

    @Override
    public String getName() {
        return "greed/greed_box";
    }

    /**
     * Restores defaults, then refills tiers from the trader config, which only happens if
     * GREED_TRADER is already set.
     */
    @Override
    protected void reset() {
        this.baseCoins = IntRoll.ofUniform(8, 12);
        this.coinMultiplierPerTier = 1.0;
        this.jackpotChance = 0.05;
        this.jackpotItems = IntRoll.ofUniform(3, 6);
        this.tierPools = new LinkedHashMap<>();
        this.populateMissingTiersFromTrader();
    }

    @Override
    protected void onLoad(@javax.annotation.Nullable Config oldConfigInstance) {
        // Guards against a null map after loading, since populateMissingTiersFromTrader calls
        // containsKey on it.
        if (this.tierPools == null) {
            this.tierPools = new LinkedHashMap<>();
        }
        this.populateMissingTiersFromTrader();
    }

    /**
     * Only tiers 1 to 12 are filled, and only when absent or empty, so a tier set in the file is
     * kept. Each list is copied into a new ArrayList, so edits to this map's lists do not touch
     * the trader's list. Returns early when GREED_TRADER is null, leaving gaps that a later load
     * can fill.
     */
    private void populateMissingTiersFromTrader() {
        if (ModConfigs.GREED_TRADER == null) {
            return;
        }

        for (int tier = 1; tier <= 12; tier++) {
            if (!this.tierPools.containsKey(tier) || this.tierPools.get(tier).isEmpty()) {
                List<GreedTraderConfig.TradeEntry> entries = ModConfigs.GREED_TRADER.getEntriesUnlockedAtTier(tier);
                if (!entries.isEmpty()) {
                    this.tierPools.put(tier, new ArrayList<>(entries));
                }
            }
        }
    }

    /**
     * Same roll as rollCacheLoot, but without the jackpot flag.
     */
    public List<ItemStack> rollRewards(int greedTier, int playerVaultLevel, Random random) {
        return this.rollCacheLoot(greedTier, playerVaultLevel, random).rewards();
    }

    public GreedCacheLoot rollCacheLoot(int greedTier, int playerVaultLevel, Random random) {
        List<ItemStack> result = new ArrayList<>();
        this.addCoins(result, this.rollCoins(greedTier, random));
        this.rollExactTierReward(greedTier, playerVaultLevel, random).ifPresent(result::add);

        // The jackpot check comes after the guaranteed reward, so the Random draws stay in a fixed
        // order; the flag is set even if the extra rolls yield no items.
        boolean jackpot = random.nextDouble() < this.jackpotChance;
        if (jackpot) {
            int count = Math.max(0, this.jackpotItems.get(JavaRandom.ofInternal(random.nextLong())));
            for (int i = 0; i < count; i++) {
                this.rollExactTierReward(greedTier, playerVaultLevel, random).ifPresent(result::add);
            }
        }
        return new GreedCacheLoot(result, jackpot);
    }

    public record GreedCacheLoot(List<ItemStack> rewards, boolean jackpot) {
    }

    private int rollCoins(int greedTier, Random random) {
        int base = this.baseCoins.get(JavaRandom.ofInternal(random.nextLong()));
        // A tier below 1 counts as 1, and the result is at least 1; e.g. base 10 at tier 3 with
        // multiplier 1.0 gives 30, and multiplier 0.5 gives 15.
        return Math.max(1, (int) Math.round(base * Math.max(1, greedTier) * this.coinMultiplierPerTier));
    }

    /**
     * Splits the amount into stacks of at most 64, e.g. 150 becomes 64, 64 and 22; zero or less
     * adds nothing.
     */
    private void addCoins(List<ItemStack> rewards, int amount) {
        int remaining = amount;
        while (remaining > 0) {
            int count = Math.min(64, remaining);
            rewards.add(new ItemStack(ModItems.GREED_COIN, count));
            remaining -= count;
        }
    }

    private java.util.Optional<ItemStack> rollExactTierReward(int greedTier, int playerVaultLevel, Random random) {
        int rewardTier = this.getConfiguredRewardTier(greedTier);
        // A tier with no pool gives an empty list, which rollFromEntries turns into no reward.
        return this.rollFromEntries(this.tierPools.getOrDefault(rewardTier, Collections.emptyList()), rewardTier, playerVaultLevel, random);
    }

    /**
     * Picks the highest configured tier at or below the greed tier (floored at 1): keys 1, 4 and 8
     * with tier 6 give 4. If no key qualifies, e.g. only key 5 with tier 3, it returns the clamped
     * greed tier itself, which then has no pool.
     */
    private int getConfiguredRewardTier(int greedTier) {
        int rewardTier = 0;
        for (Integer configuredTier : this.tierPools.keySet()) {
            if (configuredTier <= Math.max(1, greedTier)) {
                rewardTier = Math.max(rewardTier, configuredTier);
            }
        }
        return rewardTier <= 0 ? Math.max(1, greedTier) : rewardTier;
    }

    /**
     * Weighted pick: with weights 2 and 3 the roll is 0 to 4, so 0–1 choose the first entry and
     * 2–4 the second. The reward tier, not the raw greed tier, is passed on to rollRewardStack.
     */
    private java.util.Optional<ItemStack> rollFromEntries(List<GreedTraderConfig.TradeEntry> entries, int greedTier, int playerVaultLevel, Random random) {
        int totalWeight = entries.stream().mapToInt(GreedTraderConfig.TradeEntry::getWeight).sum();
        // Empty or zero-weight pools give no reward, and this check keeps nextInt from being
        // called with a bound of zero, which would throw.
        if (totalWeight <= 0) {
            return java.util.Optional.empty();
        }

        int roll = random.nextInt(totalWeight);
        for (GreedTraderConfig.TradeEntry entry : entries) {
            roll -= entry.getWeight();
            if (roll < 0) {
                ItemStack stack = PlayerGreedTraderData.rollRewardStack(entry, greedTier, playerVaultLevel, random);
                // A stack for which m_41619_ returns true counts as no reward.
                return stack.m_41619_() ? java.util.Optional.empty() : java.util.Optional.of(stack);
            }
        }
        return java.util.Optional.empty();
    }
}
