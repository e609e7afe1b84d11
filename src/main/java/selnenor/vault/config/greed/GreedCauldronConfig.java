/*
 * Chooses which items a greed cauldron demands and how many, and how many coins an offered item
 * pays. rollDemand and rollDistinctDemands pick entries from the demands list and roll an
 * inclusive amount for each. rollCoinOutput takes an entry's coinOutput if one matches the item,
 * else a roll in the global range, then scales it by greed tier. calculateCompletionMultiplier
 * gives a separate linear multiplier from a completion count, which this class does not apply
 * itself.
 */
package selnenor.vault.config.greed;

import com.google.gson.annotations.Expose;

import selnenor.vault.config.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class GreedCauldronConfig extends Config {
    /**
     * Inclusive fallback coin range for items without a coinOutput; if min is not below max, min
     * is always paid.
     */
    @Expose private int globalCoinOutputMin = 1;
    @Expose private int globalCoinOutputMax = 8;
    @Expose private boolean scaleCoinOutputWithGreedTier = true;
    /**
     * Each tier adds (scalar - 1) to a base of 1, so 1.1 gives 1.5 at tier 5.
     */
    @Expose private double greedTierScalar = 1.1;
    @Expose private CompletionScaling completionScaling = new CompletionScaling();
    @Expose private List<DemandEntry> demands = new ArrayList<>();

    @Override
    public String getName() {
        return "greed/greed_cauldron";
    }

    /**
     * Every default demand leaves coinOutput null, so every item pays from the global range.
     */
    @Override
    protected void reset() {
        this.globalCoinOutputMin = 1;
        this.globalCoinOutputMax = 8;
        this.scaleCoinOutputWithGreedTier = true;
        this.greedTierScalar = 1.1;
        this.completionScaling = new CompletionScaling();
        this.demands = new ArrayList<>();
        this.demands.add(new DemandEntry("the_vault:gem_larimar", 600, 1000, null));
        this.demands.add(new DemandEntry("the_vault:gem_benitoite", 600, 1000, null));
        this.demands.add(new DemandEntry("the_vault:gem_alexandrite", 450, 750, null));
        this.demands.add(new DemandEntry("the_vault:gem_painite", 450, 750, null));
        this.demands.add(new DemandEntry("the_vault:gem_black_opal", 300, 500, null));
        this.demands.add(new DemandEntry("the_vault:gem_iskallium", 150, 250, null));
        this.demands.add(new DemandEntry("the_vault:gem_gorginite", 150, 250, null));
        this.demands.add(new DemandEntry("the_vault:gem_sparkletine", 150, 250, null));
        this.demands.add(new DemandEntry("the_vault:gem_wutodie", 150, 250, null));
        this.demands.add(new DemandEntry("the_vault:gem_ashium", 150, 250, null));
        this.demands.add(new DemandEntry("the_vault:gem_bomignite", 150, 250, null));
        this.demands.add(new DemandEntry("the_vault:gem_tubium", 150, 250, null));
        this.demands.add(new DemandEntry("the_vault:gem_upaline", 150, 250, null));
        this.demands.add(new DemandEntry("the_vault:gem_puffium", 150, 250, null));
        this.demands.add(new DemandEntry("the_vault:gem_petzanite", 150, 250, null));
        this.demands.add(new DemandEntry("the_vault:gem_xenium", 150, 250, null));
        this.demands.add(new DemandEntry("the_vault:gem_echo", 35, 65, null));
        this.demands.add(new DemandEntry("the_vault:vault_essence", 1100, 1900, null));
        this.demands.add(new DemandEntry("the_vault:driftwood", 750, 1250, null));
        this.demands.add(new DemandEntry("the_vault:vault_plating", 600, 1000, null));
        this.demands.add(new DemandEntry("the_vault:magic_silk", 375, 625, null));
        this.demands.add(new DemandEntry("the_vault:carbon", 375, 625, null));
        this.demands.add(new DemandEntry("the_vault:vault_scrap", 300, 500, null));
        this.demands.add(new DemandEntry("the_vault:silver_scrap", 300, 500, null));
        this.demands.add(new DemandEntry("the_vault:vault_diamond", 300, 500, null));
    }

    /**
     * With no demands, falls back to one minecraft:diamond; otherwise each entry is equally
     * likely, whatever its amounts.
     */
    public DemandResult rollDemand(Random random) {
        if (this.demands.isEmpty()) {
            return new DemandResult(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", "diamond")), 1);
        }
        
        DemandEntry entry = this.demands.get(random.nextInt(this.demands.size()));
        return rollDemand(entry, random);
    }

    /**
     * Shuffles a copy so the configured order is untouched, then takes the first count entries; no
     * entry repeats, but two entries naming the same item could. Returns fewer than count when the
     * list is shorter, an immutable empty list for count 0 or less, and a single Items.f_42415_
     * result when there are no demands.
     */
    public List<DemandResult> rollDistinctDemands(Random random, int count) {
        if (count <= 0) {
            return List.of();
        }
        if (this.demands.isEmpty()) {
            return List.of(new DemandResult(Items.f_42415_, 1));
        }

        List<DemandEntry> entries = new ArrayList<>(this.demands);
        Collections.shuffle(entries, random);
        List<DemandResult> results = new ArrayList<>();
        for (DemandEntry entry : entries) {
            results.add(rollDemand(entry, random));
            if (results.size() >= count) {
                break;
            }
        }
        return results;
    }

    private DemandResult rollDemand(DemandEntry entry, Random random) {
        // Amount is uniform from minAmount to maxAmount inclusive, e.g. 150 and 250 give 150 plus
        // nextInt(101); maxAmount below minAmount makes nextInt throw.
        int amount = entry.minAmount + random.nextInt(entry.maxAmount - entry.minAmount + 1);
        
        Item item = ForgeRegistries.ITEMS.getValue(parseItemId(entry.item));
        // An id whose lookup returns null falls back to Items.f_42415_, keeping the rolled amount.
        if (item == null) {
            item = Items.f_42415_;
        }
        
        return new DemandResult(item, amount);
    }

    /**
     * Example: base 5 at tier 3 with scalar 1.1 gives 5 × 1.3 = 6.5, rounded to 7. A tier of 0 or
     * less, or scaling turned off, keeps the base; the result never drops below 1, even with a
     * scalar under 1.
     */
    public int rollCoinOutput(Item item, int greedTier, Random random) {
        int base = this.rollBaseCoinOutput(item, random);
        
        if (scaleCoinOutputWithGreedTier && greedTier > 0) {
            base = (int) Math.round(base * this.calculateGreedTierMultiplier(greedTier));
        }
        
        return Math.max(1, base);
    }

    /**
     * The first entry whose id resolves to the same Item instance and has a coinOutput wins; each
     * call resolves every entry's id again. The Random is only drawn from when the global range is
     * used.
     */
    private int rollBaseCoinOutput(Item item, Random random) {
        for (DemandEntry entry : this.demands) {
            Item entryItem = ForgeRegistries.ITEMS.getValue(parseItemId(entry.item));
            if (entryItem == item && entry.coinOutput != null) {
                return entry.coinOutput;
            }
        }
        
        if (this.globalCoinOutputMin >= this.globalCoinOutputMax) {
            return this.globalCoinOutputMin;
        }
        return this.globalCoinOutputMin + random.nextInt(this.globalCoinOutputMax - this.globalCoinOutputMin + 1);
    }

    /**
     * With the default increment of 0.1, 3 completions give 1.3; there is no upper cap.
     */
    public double calculateCompletionMultiplier(int completionCount) {
        return this.completionScaling.calculateMultiplier(completionCount);
    }

    public double calculateGreedTierMultiplier(int greedTier) {
        return 1.0 + greedTier * (greedTierScalar - 1.0);
    }

    /**
     * Splits at the first colon, so "the_vault:carbon" gives namespace the_vault and path carbon;
     * an id without a colon goes to the minecraft namespace.
     */
    private static ResourceLocation parseItemId(String itemId) {
        int colonIdx = itemId.indexOf(':');
        if (colonIdx >= 0) {
            return new ResourceLocation(itemId.substring(0, colonIdx), itemId.substring(colonIdx + 1));
        }
        return new ResourceLocation("minecraft", itemId);
    }

    /**
     * One demandable item; coinOutput is a boxed Integer so that null can mean "use the global
     * range".
     */
    public static class DemandEntry {
        @Expose private String item;
        @Expose private int minAmount;
        @Expose private int maxAmount;
        @Expose private Integer coinOutput;

        public DemandEntry(String item, int minAmount, int maxAmount, Integer coinOutput) {
            this.item = item;
            this.minAmount = minAmount;
            this.maxAmount = maxAmount;
            this.coinOutput = coinOutput;
        }
    }

    public record DemandResult(Item item, int amount) {}

    /**
     * Kept as a nested object so the increment can be set in the config file; the multiplier grows
     * by incrementPerCompletion for each completion.
     */
    public static class CompletionScaling {
        @Expose private double incrementPerCompletion = 0.1;

        public double calculateMultiplier(int completionCount) {
            return 1.0 + completionCount * incrementPerCompletion;
        }
    }
}
