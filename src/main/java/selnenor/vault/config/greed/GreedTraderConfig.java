/*
 * Holds the greed trader's trade entries, each naming a vanilla item, a count roll, the tier that
 * unlocks it and a weight. reset fills the list with nine defaults. getEntriesUnlockedAtTier picks
 * the entries whose unlock tier equals the given tier exactly, so tier 5 yields nothing from the
 * defaults, since none of them unlocks at 5.
 */
package selnenor.vault.config.greed;

import com.google.gson.annotations.Expose;

import selnenor.vault.config.Config;
import selnenor.vault.core.world.roll.IntRoll;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * What the greed trader offers, each entry unlocked from a greed tier on.
 */
public class GreedTraderConfig extends Config {
    /**
     * Read through a null check below, so a null list gives no entries at any tier.
     */
    @Expose private List<TradeEntry> entries = new ArrayList<>();

    @Override
    public String getName() {
        return "greed/greed_trader";
    }

    @Override
    protected void reset() {
        this.entries = new ArrayList<>();
        // The arguments are item path, count range, unlock tier and weight. Later tiers get
        // smaller counts and lower weights: diamond unlocks at tier 2 with weight 8, and
        // nether_star at tier 12 with weight 1.
        this.entries.add(new TradeEntry("iron_ingot", IntRoll.ofUniform(8, 16), 1, 10));
        this.entries.add(new TradeEntry("gold_ingot", IntRoll.ofUniform(4, 8), 1, 10));
        this.entries.add(new TradeEntry("diamond", IntRoll.ofUniform(1, 3), 2, 8));
        this.entries.add(new TradeEntry("emerald", IntRoll.ofUniform(4, 8), 3, 8));
        this.entries.add(new TradeEntry("golden_apple", IntRoll.ofUniform(1, 2), 4, 6));
        this.entries.add(new TradeEntry("netherite_scrap", IntRoll.ofUniform(1, 2), 6, 4));
        this.entries.add(new TradeEntry("enchanted_golden_apple", IntRoll.ofUniform(1, 1), 8, 3));
        this.entries.add(new TradeEntry("totem_of_undying", IntRoll.ofUniform(1, 1), 10, 2));
        this.entries.add(new TradeEntry("nether_star", IntRoll.ofUniform(1, 1), 12, 1));
    }

    /**
     * The entries that unlock at exactly this tier, in configured order.
     */
    public List<TradeEntry> getEntriesUnlockedAtTier(int tier) {
        // Stream.toList returns an unmodifiable list in configured order, so for tier 1 the
        // defaults give iron_ingot then gold_ingot.
        return this.entries == null ? List.of() : this.entries.stream().filter(entry -> entry.unlockTier == tier).toList();
    }

    /**
     * One offer, with getters for item, count roll and weight. The constructor is private, so
     * within this class only reset builds entries.
     */
    public static class TradeEntry {
        @Expose private ResourceLocation item;
        @Expose private IntRoll count;
        @Expose private int unlockTier;
        @Expose private int weight;

        private TradeEntry(String minecraftItem, IntRoll count, int unlockTier, int weight) {
            // The namespace is fixed to minecraft, so a default entry can only name a vanilla
            // item.
            this.item = new ResourceLocation("minecraft", minecraftItem);
            this.count = count;
            this.unlockTier = unlockTier;
            this.weight = weight;
        }

        public ResourceLocation getItem() {
            return this.item;
        }

        public IntRoll getCount() {
            return this.count;
        }

        public int getWeight() {
            return this.weight;
        }
    }
}
