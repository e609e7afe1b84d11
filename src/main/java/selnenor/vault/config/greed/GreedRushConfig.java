/*
 * Holds the greed rush tuning values and turns them into rolled numbers: a bar target, per-source
 * values, a time reward and the greed crystal altar ingredients. Bar rolls come from the BarEntry
 * that bars.getForLevel picks for the vault level; each WeightedList<IntRoll> is sampled in two
 * stages, a weighted pick of an IntRoll and then a roll of it. Targets and source values grow
 * geometrically with completed bars, each by its own rate. Crystal ingredients take one weighted
 * pick per named pillar, priced by a cost multiplier that rises linearly with the player's crafted
 * crystal count up to a cap. isGreedCrystalRecipe recognises the resulting recipes by their pool
 * id prefix.
 */
package selnenor.vault.config.greed;

import com.google.gson.annotations.Expose;

import selnenor.vault.VaultMod;
import selnenor.vault.altar.AltarInfusionRecipe;
import selnenor.vault.altar.RequiredItems;
import selnenor.vault.config.Config;
import selnenor.vault.config.entry.LevelEntryList;
import selnenor.vault.core.random.RandomSource;
import selnenor.vault.core.util.WeightedList;
import selnenor.vault.core.world.data.entity.EntityPredicate;
import selnenor.vault.core.world.roll.IntRoll;
import selnenor.vault.init.ModConfigs;
import selnenor.vault.world.data.PlayerGreedCrystalData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.tags.ITagManager;

public class GreedRushConfig extends Config {

    /**
     * Joined with a pillar name, or with an item id in the cauldron fallback, to form each
     * ingredient's pool id; isGreedCrystalRecipe depends on every crystal ingredient carrying it.
     */
    public static final String GREED_CRYSTAL_POOL_ID_PREFIX = "greed_crystal_";

    /**
     * 20 * 60 * 15 = 18,000 ticks, fifteen minutes at twenty ticks per second.
     */
    @Expose private int baseVaultTimeTicks = 20 * 60 * 15;
    @Expose private float cashoutObjectiveProbability = 0.1F;
    /**
     * Compounds per completed bar: after n bars the target is scaled by 1.5^n with this default.
     */
    @Expose private double targetIncreasePerBar = 0.5D;
    @Expose private double sourceValueIncreasePerBar = 0.15D;
    /**
     * Uniform between 1,200 and 6,000 ticks, one to five minutes.
     */
    @Expose private IntRoll timeRewardTicks = IntRoll.ofUniform(20 * 60, 20 * 60 * 5);
    /**
     * Grows the crystal cost by 5% of base per crystal crafted; with the cap below, the 6.0
     * ceiling is reached at 100 crafts.
     */
    @Expose private double greedCrystalCostIncreasePerCraft = 0.05D;
    @Expose private double greedCrystalMaxCostMultiplier = 6.0D;
    /**
     * Insertion order decides the order of crystal ingredients; each list holds alternatives, of
     * which one is chosen by weight.
     */
    @Expose private Map<String, List<GreedCrystalPillarEntry>> greedCrystalPillars = new LinkedHashMap<>();
    /**
     * Order matters: findMobGroup returns the first group whose predicate matches.
     */
    @Expose private Map<ResourceLocation, EntityPredicate> mobGroups = new LinkedHashMap<>();
    @Expose private LevelEntryList<BarEntry> bars = new LevelEntryList<>();

    @Override
    public String getName() {
        return "greed/greed_rush";
    }

    /**
     * Restores the same values as the field initialisers, plus default pillars, mob groups and a
     * single bar entry, so both places must be changed together.
     */
    @Override
    protected void reset() {
        this.baseVaultTimeTicks = 20 * 60 * 15;
        this.cashoutObjectiveProbability = 0.1F;
        this.targetIncreasePerBar = 0.5D;
        this.sourceValueIncreasePerBar = 0.15D;
        this.timeRewardTicks = IntRoll.ofUniform(20 * 60, 20 * 60 * 5);
        this.greedCrystalCostIncreasePerCraft = 0.05D;
        this.greedCrystalMaxCostMultiplier = 6.0D;
        this.greedCrystalPillars = new LinkedHashMap<>();
        this.greedCrystalPillars.put("gems", List.of(new GreedCrystalPillarEntry("the_vault:gem_larimar", 600, 1000)));
        this.greedCrystalPillars.put("expensive_materials", List.of(new GreedCrystalPillarEntry("the_vault:vault_plating", 240, 400)));
        this.greedCrystalPillars.put("common_materials", List.of(new GreedCrystalPillarEntry("the_vault:driftwood", 600, 1000)));
        // A leading "#" makes the id a tag, resolved to every item in it.
        this.greedCrystalPillars.put("deco", List.of(new GreedCrystalPillarEntry("#the_vault:decor", 1_500, 2_500)));
        this.mobGroups = new LinkedHashMap<>();
        // orElseThrow makes reset fail outright if a predicate string does not parse.
        this.mobGroups.put(VaultMod.id("horde_mobs"), EntityPredicate.of("@the_vault:horde", true).orElseThrow());
        this.mobGroups.put(VaultMod.id("tank_mobs"), EntityPredicate.of("@the_vault:tank", true).orElseThrow());
        this.mobGroups.put(VaultMod.id("assassin_mobs"), EntityPredicate.of("@the_vault:assassin", true).orElseThrow());
        this.bars = new LevelEntryList<>();
        // Argument order is target, wooden, living, gilded, ornate, coin stacks, ores, mob rolls;
        // coin stacks therefore roll 0..0, and wooden chests roll 1..5 nine times in ten and 6..14
        // otherwise.
        this.bars.add(new BarEntry(
            100,
            new WeightedList<IntRoll>().add(IntRoll.ofUniform(900, 1_100), 1),
            new WeightedList<IntRoll>().add(IntRoll.ofUniform(1, 5), 9).add(IntRoll.ofUniform(6, 14), 1),
            new WeightedList<IntRoll>().add(IntRoll.ofUniform(1, 14), 1),
            new WeightedList<IntRoll>().add(IntRoll.ofUniform(1, 14), 1),
            new WeightedList<IntRoll>().add(IntRoll.ofUniform(1, 14), 1),
            new WeightedList<IntRoll>().add(IntRoll.ofUniform(0, 0), 1),
            new WeightedList<IntRoll>().add(IntRoll.ofUniform(1, 14), 1),
            List.of(
                new MobGroupRolls(VaultMod.id("horde_mobs"), new WeightedList<IntRoll>().add(IntRoll.ofUniform(0, 5), 9).add(IntRoll.ofUniform(6, 14), 1)),
                new MobGroupRolls(VaultMod.id("tank_mobs"), new WeightedList<IntRoll>().add(IntRoll.ofUniform(1, 14), 1)),
                new MobGroupRolls(VaultMod.id("assassin_mobs"), new WeightedList<IntRoll>().add(IntRoll.ofUniform(1, 14), 1))
            )
        ));
    }

    public int getBaseVaultTimeTicks() {
        return this.baseVaultTimeTicks;
    }

    public float getCashoutObjectiveProbability() {
        return this.cashoutObjectiveProbability;
    }

    /**
     * Example: base roll 1,000 with two completed bars gives 1,000 × 1.5² = 2,250; negative bar
     * counts act as zero and the result is at least 1.
     */
    public int getTarget(int level, int completedBars, RandomSource random) {
        BarEntry entry = this.bars.getForLevel(level).orElse(null);
        if (entry == null) {
            // The flat fallback is returned unscaled, so it does not grow with completed bars.
            return 1_000;
        }

        int baseTarget = entry.roll(entry.target, random, 1_000);
        double multiplier = Math.pow(1.0D + this.targetIncreasePerBar, Math.max(0, completedBars));
        return Math.max(1, (int) Math.round(baseTarget * multiplier));
    }

    /**
     * Negative rolls from a misconfigured IntRoll are clamped to zero ticks.
     */
    public int getTimeRewardTicks(RandomSource random) {
        return Math.max(0, this.timeRewardTicks.get(random));
    }

    /**
     * The literal fallbacks (8, 10, 12, 14, 10, 8) apply only when that source's list is missing
     * or empty, and are scaled like rolled values; a missing bar entry yields all zeros. Example:
     * 10 after three bars is 10 × 1.15³ ≈ 15.2, stored as 15.
     */
    public SourceValues rollSources(int level, int completedBars, RandomSource random) {
        BarEntry entry = this.bars.getForLevel(level).orElse(null);
        if (entry == null) {
            return SourceValues.EMPTY;
        }

        double multiplier = this.getSourceValueMultiplier(completedBars);
        return new SourceValues(
            this.scaleSourceValue(entry.roll(entry.woodenChest, random, 8), multiplier),
            this.scaleSourceValue(entry.roll(entry.livingChest, random, 10), multiplier),
            this.scaleSourceValue(entry.roll(entry.gildedChest, random, 12), multiplier),
            this.scaleSourceValue(entry.roll(entry.ornateChest, random, 14), multiplier),
            this.scaleSourceValue(entry.roll(entry.coinStacks, random, 10), multiplier),
            this.scaleSourceValue(entry.roll(entry.ores, random, 8), multiplier),
            this.rollMobGroupValues(entry, random, multiplier)
        );
    }

    /**
     * Mob groups fall back to 0 rather than a default value; a repeated group id overwrites the
     * earlier roll, and null mobRolls gives an empty map.
     */
    private Map<ResourceLocation, Integer> rollMobGroupValues(BarEntry entry, RandomSource random, double multiplier) {
        Map<ResourceLocation, Integer> mobGroupValues = new LinkedHashMap<>();
        if (entry.mobRolls == null) {
            return mobGroupValues;
        }

        for (MobGroupRolls mobGroupRolls : entry.mobRolls) {
            mobGroupValues.put(mobGroupRolls.group, this.scaleSourceValue(entry.roll(mobGroupRolls.rolls, random, 0), multiplier));
        }

        return mobGroupValues;
    }

    /**
     * An entity matching several predicates is credited only to the first group in map order.
     */
    public Optional<ResourceLocation> findMobGroup(Entity entity) {
        if (this.mobGroups == null) {
            return Optional.empty();
        }

        return this.mobGroups.entrySet()
            .stream()
            .filter(mobGroup -> mobGroup.getValue().test(entity))
            .map(Map.Entry::getKey)
            .findFirst();
    }

    public double getSourceValueMultiplier(int completedBars) {
        return Math.pow(1.0D + this.sourceValueIncreasePerBar, Math.max(0, completedBars));
    }

    /**
     * Source values may be zero, unlike targets and crystal costs, which are floored at 1.
     */
    private int scaleSourceValue(int value, double multiplier) {
        return Math.max(0, (int) Math.round(value * multiplier));
    }

    public List<RequiredItems> getGreedCrystalIngredients(ServerPlayer player, BlockPos pos) {
        int crystalsCrafted = PlayerGreedCrystalData.get(player.m_183503_()).getCrystalsCrafted(player.m_142081_());
        double multiplier = this.getGreedCrystalCostMultiplier(crystalsCrafted);

        // One java.util.Random, seeded once from a long drawn from f_46441_, feeds every pillar's
        // pick and amount in this call.
        Random random = new Random(player.m_183503_().f_46441_.nextLong());
        if (this.greedCrystalPillars == null || this.greedCrystalPillars.isEmpty()) {
            // Total misconfiguration fallback: four random Greed Cauldron demands so the recipe exists at all.
            VaultMod.LOGGER.error("greed/greed_rush.json has no greedCrystalPillars, greed crystal falls back to 4 random Greed Cauldron demands");
            return this.rollCauldronDemandIngredients(random, multiplier);
        }

        List<RequiredItems> ingredients = new ArrayList<>();
        // Pillars that resolve to nothing are left out, so the list can be shorter than the pillar
        // map.
        this.greedCrystalPillars.forEach(
            (pillarName, pillarEntries) ->
                this.rollPillar(pillarName, pillarEntries, multiplier, random).ifPresent(ingredients::add)
        );
        return ingredients;
    }

    /**
     * Entries whose ids resolve to no items are dropped before the weighted pick, so a bad entry
     * cannot be chosen. Example: larimar 600..1000 rolling 800 at 20 crafts (multiplier 2.0) costs
     * 1,600.
     */
    private Optional<RequiredItems> rollPillar(
        String pillarName,
        List<GreedCrystalPillarEntry> pillarEntries,
        double multiplier,
        Random random
    ) {
        WeightedList<PillarCandidate> candidates = new WeightedList<>();
        for (GreedCrystalPillarEntry entry : pillarEntries) {
            List<ItemStack> acceptedItems = entry.resolveAcceptedItems(pillarName);
            if (acceptedItems.isEmpty()) {
                continue;
            }
            candidates.add(new PillarCandidate(entry, acceptedItems), entry.getWeight());
        }

        if (candidates.isEmpty()) {
            VaultMod.LOGGER.error("Greed crystal pillar '{}' has no valid items, the greed crystal recipe will miss this pillar", pillarName);
            return Optional.empty();
        }

        return candidates.getRandom(random).map(
            candidate -> new RequiredItems(
                GREED_CRYSTAL_POOL_ID_PREFIX + pillarName,
                candidate.acceptedItems,
                scaleCrystalCost(candidate.entry.rollAmount(random), multiplier)
            )
        );
    }

    /**
     * Keeps an entry with its resolved items so the registry lookup runs once per roll.
     */
    private record PillarCandidate(GreedCrystalPillarEntry entry, List<ItemStack> acceptedItems) {

    }

    /**
     * Asks the greed cauldron config for four distinct demands and prices each with the same
     * crystal multiplier.
     */
    private List<RequiredItems> rollCauldronDemandIngredients(Random random, double multiplier) {
        List<RequiredItems> ingredients = new ArrayList<>();
        for (GreedCauldronConfig.DemandResult demand : ModConfigs.GREED_CAULDRON.rollDistinctDemands(random, 4)) {
            // An item without a registry name gets a random UUID so its pool id still carries the
            // crystal prefix.
            String itemId = demand.item().getRegistryName() == null ? UUID.randomUUID().toString() : demand.item().getRegistryName().toString();
            ingredients.add(
                new RequiredItems(
                    GREED_CRYSTAL_POOL_ID_PREFIX + itemId,
                    List.of(new ItemStack(demand.item())),
                    scaleCrystalCost(demand.amount(), multiplier)
                )
            );
        }
        return ingredients;
    }

    /**
     * Example: 10 crafts gives 1 + 10 × 0.05 = 1.5; 200 crafts would give 11.0 but is capped at
     * 6.0.
     */
    public double getGreedCrystalCostMultiplier(int crystalsCrafted) {
        return Math.min(this.greedCrystalMaxCostMultiplier, 1.0D + Math.max(0, crystalsCrafted) * this.greedCrystalCostIncreasePerCraft);
    }

    /**
     * The floor of 1 keeps every ingredient demanding at least one item, even for a zero roll.
     */
    private static int scaleCrystalCost(int amount, double multiplier) {
        return Math.max(1, (int) Math.round(amount * multiplier));
    }

    /**
     * A recipe with no required items never counts; otherwise every pool id must carry the crystal
     * prefix.
     */
    public static boolean isGreedCrystalRecipe(AltarInfusionRecipe recipe) {
        List<RequiredItems> requiredItems = recipe.getRequiredItems();
        return !requiredItems.isEmpty() && requiredItems.stream().allMatch(required -> required.getPoolId().startsWith(GREED_CRYSTAL_POOL_ID_PREFIX));
    }

    /**
     * item and items are merged, so a pillar entry may name one id, a list, or both; a missing
     * weight counts as 1.
     */
    public static class GreedCrystalPillarEntry {

        private static final String TAG_PREFIX = "#";

        @Expose private String item;
        @Expose private List<String> items;
        @Expose private int minAmount;
        @Expose private int maxAmount;
        @Expose private Integer weight;

        public GreedCrystalPillarEntry(String item, int minAmount, int maxAmount) {
            this.item = item;
            this.minAmount = minAmount;
            this.maxAmount = maxAmount;
        }

        /**
         * The LinkedHashSet removes duplicates from overlapping ids and tags while keeping
         * first-seen order; each item becomes a single ItemStack.
         */
        private List<ItemStack> resolveAcceptedItems(String pillarName) {
            List<String> itemOrTagIds = new ArrayList<>();
            if (this.item != null) {
                itemOrTagIds.add(this.item);
            }
            if (this.items != null) {
                itemOrTagIds.addAll(this.items);
            }

            Set<Item> acceptedItems = new LinkedHashSet<>();
            for (String itemOrTagId : itemOrTagIds) {
                List<Item> resolvedItems = itemOrTagId.startsWith(TAG_PREFIX)
                    ? resolveTag(itemOrTagId.substring(TAG_PREFIX.length()))
                    : resolveItem(itemOrTagId);

                // The failing id only logs; the loop goes on with the remaining ids, and adding an
                // empty list changes nothing.
                if (resolvedItems.isEmpty()) {
                    // Unknown item id or empty tag: skip the entry, keep the rest.
                    VaultMod.LOGGER.error(
                        "Greed crystal pillar '{}' references unknown item or empty tag '{}', skipping it",
                        pillarName,
                        itemOrTagId
                    );
                }

                acceptedItems.addAll(resolvedItems);
            }

            return acceptedItems.stream().map(ItemStack::new).toList();
        }

        /**
         * An id that fails to parse or is not registered gives an empty list instead of a default
         * item.
         */
        private static List<Item> resolveItem(String itemId) {
            ResourceLocation location = ResourceLocation.m_135820_(itemId);
            if (location == null || !ForgeRegistries.ITEMS.containsKey(location)) {
                return List.of();
            }
            return List.of(ForgeRegistries.ITEMS.getValue(location));
        }

        /**
         * An absent tag manager, unparsable id or unknown tag all give an empty list, which the
         * caller logs.
         */
        private static List<Item> resolveTag(String tagId) {
            ResourceLocation location = ResourceLocation.m_135820_(tagId);
            ITagManager<Item> itemTags = ForgeRegistries.ITEMS.tags();
            if (location == null || itemTags == null) {
                return List.of();
            }

            TagKey<Item> tagKey = TagKey.m_203882_(ForgeRegistries.ITEMS.getRegistryKey(), location);
            if (!itemTags.isKnownTagName(tagKey)) {
                return List.of();
            }

            return itemTags.getTag(tagKey).stream().toList();
        }

        private int getWeight() {
            return this.weight == null ? 1 : this.weight;
        }

        /**
         * Inclusive range: 240..400 is 240 + nextInt(161); when maxAmount is below minAmount the
         * bound becomes 1 and minAmount is always returned.
         */
        private int rollAmount(Random random) {
            return this.minAmount + random.nextInt(Math.max(0, this.maxAmount - this.minAmount) + 1);
        }

    }

    /**
     * Per-source values for one bar; EMPTY is returned when no bar entry exists for the level.
     */
    public record SourceValues(
        int woodenChest,
        int livingChest,
        int gildedChest,
        int ornateChest,
        int coinStacks,
        int ores,
        Map<ResourceLocation, Integer> mobGroups
    ) {

        public static final SourceValues EMPTY = new SourceValues(0, 0, 0, 0, 0, 0, Map.of());

    }

    /**
     * Binds a mob group id from mobGroups to its own weighted value rolls.
     */
    public static class MobGroupRolls {

        @Expose private ResourceLocation group;
        @Expose private WeightedList<IntRoll> rolls;

        public MobGroupRolls(ResourceLocation group, WeightedList<IntRoll> rolls) {
            this.group = group;
            this.rolls = rolls;
        }

    }

    /**
     * getLevel is what LevelEntryList uses to choose the entry for a vault level.
     */
    public static class BarEntry implements LevelEntryList.ILevelEntry {

        @Expose private int level;
        @Expose private WeightedList<IntRoll> target;
        @Expose private WeightedList<IntRoll> woodenChest;
        @Expose private WeightedList<IntRoll> livingChest;
        @Expose private WeightedList<IntRoll> gildedChest;
        @Expose private WeightedList<IntRoll> ornateChest;
        @Expose private WeightedList<IntRoll> coinStacks;
        @Expose private WeightedList<IntRoll> ores;
        @Expose private List<MobGroupRolls> mobRolls;

        public BarEntry(
            int level,
            WeightedList<IntRoll> target,
            WeightedList<IntRoll> woodenChest,
            WeightedList<IntRoll> livingChest,
            WeightedList<IntRoll> gildedChest,
            WeightedList<IntRoll> ornateChest,
            WeightedList<IntRoll> coinStacks,
            WeightedList<IntRoll> ores,
            List<MobGroupRolls> mobRolls
        ) {
            this.level = level;
            this.target = target;
            this.woodenChest = woodenChest;
            this.livingChest = livingChest;
            this.gildedChest = gildedChest;
            this.ornateChest = ornateChest;
            this.coinStacks = coinStacks;
            this.ores = ores;
            this.mobRolls = mobRolls;
        }

        @Override
        public int getLevel() {
            return this.level;
        }

        /**
         * The fallback covers a null or empty list and an empty weighted pick; otherwise the
         * picked IntRoll is rolled with the same random source.
         */
        private int roll(WeightedList<IntRoll> rolls, RandomSource random, int fallback) {
            if (rolls == null || rolls.isEmpty()) {
                return fallback;
            }

            return rolls.getRandom(random).map(roll -> roll.get(random)).orElse(fallback);
        }

    }

}
