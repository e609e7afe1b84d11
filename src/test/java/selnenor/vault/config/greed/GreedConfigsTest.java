/*
 * Tests the greed JSON configs that ModConfigs.register loads from under Config.root: rush, GUI
 * styles, box, trader, cauldron and challenge entries. Before each test, Config.root points at the
 * test's own temporary folder. The test writes only the files it needs under greed/, registers
 * again and checks the loaded values, including the fallbacks for missing lists, zero weights,
 * unknown items and bad tags. After all tests the root goes back to config/the_vault and the
 * configs are reloaded.
 */
package selnenor.vault.config.greed;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;

import selnenor.vault.altar.AltarInfusionRecipe;
import selnenor.vault.altar.RequiredItems;
import selnenor.vault.config.Config;
import selnenor.vault.core.random.JavaRandom;
import selnenor.vault.init.ModConfigs;
import selnenor.vault.init.ModItems;
import selnenor.vault.world.data.PlayerGreedCrystalData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GreedConfigsTest {
    /**
     * Registered once when the class loads, because the Forge item registry is shared across
     * tests.
     */
    static final Item GEM = item("cfg_gem"), DECOR = item("cfg_decor");
    @TempDir Path dir;

    static Item item(String path) {
        Item item = new Item(new Item.Properties()).setRegistryName("the_vault:" + path);
        ForgeRegistries.ITEMS.register(item);
        return item;
    }

    /**
     * roll gives a {min, max} range; rolls wraps one range in a weighted list whose only entry has
     * weight 1.
     */
    static String roll(int min, int max) {
        return "{\"min\":" + min + ",\"max\":" + max + "}";
    }

    static String rolls(int min, int max) {
        return "[{\"value\":" + roll(min, max) + ",\"weight\":1}]";
    }

    void write(String name, String json) throws Exception {
        Files.createDirectories(dir.resolve("greed"));
        Files.writeString(dir.resolve("greed/" + name + ".json"), json);
    }

    @BeforeEach
    void root() {
        Config.root = dir;
    }

    @AfterAll
    static void restore() {
        Config.root = Path.of("config", "the_vault");
        ModConfigs.register();
    }

    @Test
    void missingFilesAreWrittenAndWhatTheyHoldLoadsBack() throws Exception {
        // In an empty folder, register writes every default file.
        ModConfigs.register();
        String rush = Files.readString(dir.resolve("greed/greed_rush.json"));
        // An '@' before a value names a tag, as the mob-group test shows.
        assertTrue(rush.contains("\"the_vault:horde_mobs\": \"@the_vault:horde\""), rush);
        // The shipped level-100 bar serves a level 0 vault.
        int target = ModConfigs.GREED_RUSH.getTarget(0, 1, JavaRandom.ofInternal(7));
        assertTrue(target >= 1350 && target <= 1650, "" + target);
        var sources = ModConfigs.GREED_RUSH.rollSources(40, 2, JavaRandom.ofInternal(7));

        // Rewriting the default rush file with one changed value must load back the same targets
        // and sources for the same seed.
        write("greed_rush", rush.replace("\"baseVaultTimeTicks\": 18000", "\"baseVaultTimeTicks\": 1234"));
        write("greed_gui_styles", "{\"styles\": {\"tier_banner\": {}}}");
        ModConfigs.register();
        assertEquals(1234, ModConfigs.GREED_RUSH.getBaseVaultTimeTicks());
        assertEquals(target, ModConfigs.GREED_RUSH.getTarget(0, 1, JavaRandom.ofInternal(7)));
        assertEquals(sources, ModConfigs.GREED_RUSH.rollSources(40, 2, JavaRandom.ofInternal(7)));
        assertEquals(List.of("tier_banner"), List.copyOf(ModConfigs.GREED_GUI.getStyles().keySet()));
    }

    @Test
    void barsServeLevelsUpToTheirOwnAndCompound() throws Exception {
        write("greed_rush", "{\"sourceValueIncreasePerBar\": 0.5, \"bars\": [{\"level\": 100, \"target\": " + rolls(2000, 2000)
            + ", \"woodenChest\": " + rolls(4, 4) + ", \"gildedChest\": " + rolls(0, 1) + ", \"ornateChest\": [{\"value\": " + roll(1, 1) + ", \"weight\": 0}]}, {\"level\": 20, \"target\": " + rolls(500, 500) + "}]}");
        ModConfigs.register();
        GreedRushConfig rush = ModConfigs.GREED_RUSH;
        JavaRandom random = JavaRandom.ofNanoTime();
        // Levels 0 and 20 use the level-20 bar, and levels 21, 100 and 300 use the level-100 bar,
        // so a level above the highest bar still uses that bar.
        assertEquals(List.of(500, 500, 2000, 2000, 2000), List.of(rush.getTarget(0, 0, random), rush.getTarget(20, 0, random),
            rush.getTarget(21, 0, random), rush.getTarget(100, 0, random), rush.getTarget(300, 0, random)));
        // Each completed bar adds 0.5 and compounds: 500 × 1.5 × 1.5 = 1125.
        assertEquals(1125, rush.getTarget(20, 2, random));
        // At two bars the factor is 2.25, and halves round up: 4 × 2.25 = 9, 10 × 2.25 = 22.5
        // gives 23, and 14 × 2.25 = 31.5 gives 32.
        var sources = rush.rollSources(50, 2, random);
        assertEquals(9, sources.woodenChest());
        assertEquals(23, sources.livingChest()); // missing list: fallback 10, scaled by 2.25
        assertEquals(32, sources.ornateChest()); // nothing to pick at weight 0: fallback 14
        // Sixty rolls at zero bars must hit both ends of the 0 to 1 range.
        assertEquals(Set.of(0, 1), IntStream.range(0, 60).mapToObj(i -> rush.rollSources(50, 0, random).gildedChest()).collect(Collectors.toSet()));

        write("greed_rush", "{\"bars\": []}");
        ModConfigs.register();
        // With no bars, the target falls back to 1000 and the sources to EMPTY.
        assertEquals(1000, ModConfigs.GREED_RUSH.getTarget(50, 3, random));
        assertEquals(GreedRushConfig.SourceValues.EMPTY, ModConfigs.GREED_RUSH.rollSources(50, 3, random));
    }

    @Test
    void cacheLootPaysTierScaledCoinsAndExactTierTraderRewards() throws Exception {
        // The box file has no tierPools: they come from the trader entries unlocked at each tier.
        write("greed_trader", "{\"entries\": [{\"item\": \"the_vault:cfg_gem\", \"count\": " + roll(2, 2) + ", \"unlockTier\": 1, \"weight\": 1},"
            + "{\"item\": \"the_vault:cfg_decor\", \"count\": " + roll(5, 5) + ", \"unlockTier\": 3, \"weight\": 1},"
            + "{\"item\": \"the_vault:cfg_unknown\", \"count\": " + roll(1, 1) + ", \"unlockTier\": 5, \"weight\": 1}]}");
        write("greed_box", "{\"baseCoins\": " + roll(30, 30) + ", \"jackpotChance\": 1.0, \"jackpotItems\": " + roll(2, 2) + "}");
        ModConfigs.register();
        // Coins are 30 times the tier and split into stacks of at most 64: 90 becomes 64 + 26. At
        // tier 3 only the tier-3 decor appears, while tier 2 draws from the tier-1 gem entry.
        assertEquals(List.of("64 greed_coin", "26 greed_coin", "5 cfg_decor", "5 cfg_decor", "5 cfg_decor"), describe(ModConfigs.GREED_BOX.rollCacheLoot(3, 10, new Random(1)).rewards()));
        assertEquals(List.of("60 greed_coin", "2 cfg_gem", "2 cfg_gem", "2 cfg_gem"), describe(ModConfigs.GREED_BOX.rollRewards(2, 10, new Random(1))));
        // Tier 5's pool holds only an entry that gives nothing.
        assertEquals(List.of("64 greed_coin", "64 greed_coin", "22 greed_coin"), describe(ModConfigs.GREED_BOX.rollRewards(5, 10, new Random(1))));
    }

    @Test
    void defaultCachesUpToTier12HoldTheHostItemsTheTraderNames() {
        ModConfigs.register();
        // Cycles tiers 1 to 12 over 240 seeded rolls and collects every item path that appears.
        Set<String> held = IntStream.range(0, 240).boxed().flatMap(i -> describe(ModConfigs.GREED_BOX.rollRewards(1 + i % 12, 50, new Random(i))).stream())
            .map(s -> s.split(" ")[1]).collect(Collectors.toSet());
        assertEquals(Set.of("greed_coin", "iron_ingot", "gold_ingot", "diamond", "emerald", "golden_apple", "netherite_scrap", "enchanted_golden_apple",
            "totem_of_undying", "nether_star"), held);
    }

    /**
     * Labels each stack as its count and item path, with the coin item shown as greed_coin.
     */
    static List<String> describe(List<ItemStack> stacks) {
        return stacks.stream().map(s -> s.m_41613_() + " " + (s.m_41720_() == ModItems.GREED_COIN ? "greed_coin" : s.m_41720_().getRegistryName().m_135815_())).toList();
    }

    @Test
    void cauldronDemandsAndPayouts() throws Exception {
        write("greed_cauldron", "{\"globalCoinOutputMin\": 3, \"globalCoinOutputMax\": 3, \"demands\": [{\"item\": \"the_vault:cfg_gem\", \"minAmount\": 5, \"maxAmount\": 5, \"coinOutput\": 4},"
            + "{\"item\": \"the_vault:cfg_unknown\", \"minAmount\": 2, \"maxAmount\": 2}]}");
        ModConfigs.register();
        GreedCauldronConfig cauldron = ModConfigs.GREED_CAULDRON;
        var demands = cauldron.rollDistinctDemands(new Random(), 5);
        // Five demands are asked for, but only two distinct ones exist. The unknown item becomes
        // Items.f_42415_ and keeps its amount of 2.
        assertEquals(2, demands.size());
        assertTrue(demands.contains(new GreedCauldronConfig.DemandResult(GEM, 5)) && demands.contains(new GreedCauldronConfig.DemandResult(Items.f_42415_, 2)));
        assertTrue(demands.contains(cauldron.rollDemand(new Random())));
        assertEquals(6, cauldron.rollCoinOutput(GEM, 5, new Random()));
        // An item with no demand pays the global output of 3.
        assertEquals(3, cauldron.rollCoinOutput(DECOR, 0, new Random()));
        assertEquals(1.3, cauldron.calculateCompletionMultiplier(3), 1e-9);
        assertEquals(1.3, cauldron.calculateGreedTierMultiplier(3), 1e-9);

        write("greed_cauldron", "{\"demands\": []}");
        ModConfigs.register();
        // With no demands, both calls fall back to one Items.f_42415_ demand of amount 1.
        assertEquals(List.of(new GreedCauldronConfig.DemandResult(Items.f_42415_, 1)), ModConfigs.GREED_CAULDRON.rollDistinctDemands(new Random(), 4));
        assertEquals(new GreedCauldronConfig.DemandResult(Items.f_42415_, 1), ModConfigs.GREED_CAULDRON.rollDemand(new Random()));
    }

    @Test
    void mobGroupsTimeRewardsAndCashoutChance() throws Exception {
        EntityType<?> skeleton = new EntityType<>().setRegistryName("minecraft:skeleton");
        EntityType<?> zombie = new EntityType<>().setRegistryName("minecraft:zombie");
        ForgeRegistries.ENTITIES.tags().bind(TagKey.m_203882_(ForgeRegistries.ENTITIES.getRegistryKey(), new ResourceLocation("the_vault", "cfg_horde")), List.of(skeleton));
        write("greed_rush", "{\"timeRewardTicks\": " + roll(-5, -5) + ", \"cashoutObjectiveProbability\": 0.25, \"mobGroups\": {\"the_vault:bad\": \"@Bad Tag!\", \"the_vault:horde\": \"@the_vault:cfg_horde\","
            + " \"the_vault:zombies\": \"minecraft:zombie\", \"the_vault:also_horde\": \"@the_vault:cfg_horde\"}}");
        ModConfigs.register();
        GreedRushConfig rush = ModConfigs.GREED_RUSH;
        // The bad tag is skipped, the skeleton gets the horde group through the tag, and the
        // zombie matches by its id.
        assertEquals(Optional.of(new ResourceLocation("the_vault", "horde")), rush.findMobGroup(new Entity(skeleton, null) {}));
        assertEquals(Optional.of(new ResourceLocation("the_vault", "zombies")), rush.findMobGroup(new Entity(zombie, null) {}));
        assertEquals(Optional.empty(), rush.findMobGroup(new Entity(new EntityType<>().setRegistryName("minecraft:cow"), null) {}));
        // A negative reward of -5 ticks comes back as 0.
        assertEquals(0, rush.getTimeRewardTicks(JavaRandom.ofNanoTime()));
        assertEquals(0.25F, rush.getCashoutObjectiveProbability());
    }

    @Test
    void greedCrystalIngredientsScaleByCraftsAndSkipInvalidPillars() throws Exception {
        ForgeRegistries.ITEMS.tags().bind(TagKey.m_203882_(ForgeRegistries.ITEMS.getRegistryKey(), new ResourceLocation("the_vault", "cfg_decor")), List.of(DECOR, GEM));
        write("greed_rush", "{\"greedCrystalMaxCostMultiplier\": 1.5, \"greedCrystalPillars\": {"
            + "\"gems\": [{\"item\": \"the_vault:cfg_gem\", \"minAmount\": 100, \"maxAmount\": 100}],"
            + "\"broken\": [{\"items\": [\"the_vault:cfg_unknown\", \"#the_vault:cfg_none\"], \"minAmount\": 1, \"maxAmount\": 1}],"
            + "\"deco\": [{\"item\": \"#the_vault:cfg_decor\", \"minAmount\": 10, \"maxAmount\": 10}]}}");
        ModConfigs.register();
        ServerPlayer player = new ServerPlayer(new ServerLevel(new MinecraftServer(), Level.OVERWORLD), UUID.randomUUID(), "Runner");
        CompoundTag saved = new CompoundTag(), players = new CompoundTag();
        // Saves five crafts for this player.
        players.m_128405_(player.m_142081_().toString(), 5);
        saved.m_128365_("players", players);
        // The saved tag is loaded, written out and loaded again, and the result is what the
        // player's level storage gives under that name.
        player.m_183503_().m_8895_().m_164861_(PlayerGreedCrystalData::load, () -> PlayerGreedCrystalData.load(PlayerGreedCrystalData.load(saved).m_7176_(new CompoundTag())), "the_vault_PlayerGreedCrystals");

        List<RequiredItems> ingredients = ModConfigs.GREED_RUSH.getGreedCrystalIngredients(player, null);
        // Five crafts give a factor of 1.25, so 100 becomes 125 and 10 becomes 12.5, rounded to
        // 13. The broken pillar names only an unknown item and an empty tag, so it is left out.
        assertEquals(List.of("greed_crystal_gems 125 [cfg_gem]", "greed_crystal_deco 13 [cfg_decor, cfg_gem]"), ingredients.stream().map(r -> r.getPoolId() + " " + r.getAmount() + " "
            + r.getItems().stream().map(s -> s.m_41720_().getRegistryName().m_135815_()).toList()).toList());
        // Twenty crafts reach the 1.5 cap.
        assertEquals(1.5, ModConfigs.GREED_RUSH.getGreedCrystalCostMultiplier(20), 1e-9);
        assertTrue(GreedRushConfig.isGreedCrystalRecipe(new AltarInfusionRecipe(ingredients)));
        // One pool id without the greed_crystal_ prefix, or no ingredients at all, is not a greed
        // crystal recipe.
        assertFalse(GreedRushConfig.isGreedCrystalRecipe(new AltarInfusionRecipe(List.of(ingredients.get(0), new RequiredItems("gems", List.of(), 1)))));
        assertFalse(GreedRushConfig.isGreedCrystalRecipe(new AltarInfusionRecipe(List.of())));

        write("greed_rush", "{\"greedCrystalPillars\": {}}");
        ModConfigs.register();
        ingredients = ModConfigs.GREED_RUSH.getGreedCrystalIngredients(player, null);
        // An empty pillar map falls back to four defaults, each starting with Items.f_42415_.
        assertEquals(4, ingredients.size());
        assertTrue(ingredients.stream().allMatch(r -> r.getPoolId().startsWith("greed_crystal_") && r.getItems().get(0).m_41720_() == Items.f_42415_));
    }

    @Test
    void challengeTierBounds() {
        GreedChallengeEntry open = new Gson().fromJson("{\"minTier\": 2, \"maxTier\": 0}", GreedChallengeEntry.class);
        GreedChallengeEntry closed = new Gson().fromJson("{\"minTier\": 2, \"maxTier\": 4}", GreedChallengeEntry.class);
        // A maxTier of 0 leaves the top open, while a set maxTier is inclusive, so tier 4 counts
        // and tier 5 does not.
        assertEquals(List.of(false, true, true, true, false), List.of(open.isEligibleForTier(1), open.isEligibleForTier(99), closed.isEligibleForTier(2), closed.isEligibleForTier(4), closed.isEligibleForTier(5)));
    }
}
