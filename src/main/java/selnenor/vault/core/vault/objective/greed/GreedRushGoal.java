package selnenor.vault.core.vault.objective.greed;

import selnenor.vault.config.greed.GreedRushConfig;
import selnenor.vault.core.Version;
import selnenor.vault.core.data.DataMap;
import selnenor.vault.core.data.DataObject;
import selnenor.vault.core.data.adapter.Adapters;
import selnenor.vault.core.data.adapter.vault.CompoundAdapter;
import selnenor.vault.core.data.key.FieldKey;
import selnenor.vault.core.data.key.registry.FieldRegistry;

import java.util.HashMap;

import net.minecraft.resources.ResourceLocation;

/**
 * One runner's Greed Rush progress: the bar being filled, what each source gives towards it, and
 * the bars completed so far.
 */
public class GreedRushGoal extends DataObject {
    public static final FieldRegistry FIELDS = new FieldRegistry();
    public static final FieldKey<Void> CASHED_OUT = FieldKey.of("cashed_out", Void.class)
            .with(Version.v1_68, Adapters.FLAG, DISK.all().or(CLIENT.all()))
            .register(FIELDS);
    public static final FieldKey<Integer> WOODEN_CHEST = intKey("wooden_chest");
    public static final FieldKey<Integer> LIVING_CHEST = intKey("living_chest");
    public static final FieldKey<Integer> GILDED_CHEST = intKey("gilded_chest");
    public static final FieldKey<Integer> ORNATE_CHEST = intKey("ornate_chest");
    public static final FieldKey<Integer> COIN_STACKS = intKey("coin_stacks");
    public static final FieldKey<Integer> ORES = intKey("ores");
    public static final FieldKey<Integer> COMPLETED_BARS = intKey("completed_bars");
    public static final FieldKey<Integer> ACTIVE_TIER = intKey("active_tier");
    public static final FieldKey<Integer> CURRENT = intKey("current");
    public static final FieldKey<Integer> TARGET = intKey("target");
    public static final FieldKey<MobGroups> MOB_GROUPS = FieldKey.of("mob_groups", MobGroups.class)
            .with(Version.v1_68, CompoundAdapter.of(MobGroups::new), DISK.all().or(CLIENT.all()))
            .register(FIELDS);

    public GreedRushGoal() {
        this.set(COMPLETED_BARS, 0);
        this.set(ACTIVE_TIER, 1);
        this.resetForNextBar(1, GreedRushConfig.SourceValues.EMPTY);
    }

    private static FieldKey<Integer> intKey(String id) {
        return FieldKey.of(id, Integer.class).with(Version.v1_68, Adapters.INT_SEGMENTED_3, DISK.all().or(CLIENT.all())).register(FIELDS);
    }

    @Override
    public FieldRegistry getFields() {
        return FIELDS;
    }

    /**
     * Adds to the bar, up to its target, and returns what did not fit (0 when the bar is not full).
     */
    public int add(int amount) {
        int total = this.get(CURRENT) + amount;
        int target = this.getTarget();
        this.set(CURRENT, Math.min(total, target));
        return Math.max(0, total - target);
    }

    public boolean isCompleted() {
        return this.get(CURRENT) >= this.getTarget();
    }

    /**
     * An empty bar with a new target and source values. Completed bars and the tier are kept.
     */
    public void resetForNextBar(int target, GreedRushConfig.SourceValues sources) {
        this.set(TARGET, target);
        this.set(CURRENT, 0);
        this.set(WOODEN_CHEST, sources.woodenChest());
        this.set(LIVING_CHEST, sources.livingChest());
        this.set(GILDED_CHEST, sources.gildedChest());
        this.set(ORNATE_CHEST, sources.ornateChest());
        this.set(COIN_STACKS, sources.coinStacks());
        this.set(ORES, sources.ores());

        MobGroups mobGroups = new MobGroups();
        sources.mobGroups().forEach(mobGroups::put);
        this.set(MOB_GROUPS, mobGroups);
    }

    /**
     * What a kill of the group gives this bar; 0 for a group the bar lacks.
     */
    public int getMobGroupValue(ResourceLocation group) {
        Integer value = this.get(MOB_GROUPS).get(group);
        return value == null ? 0 : value;
    }

    /**
     * A target below 1 counts as 1, so a bar always needs progress to fill.
     */
    private int getTarget() {
        return Math.max(1, this.get(TARGET));
    }

    public static class MobGroups extends DataMap<MobGroups, ResourceLocation, Integer> {
        public MobGroups() {
            super(new HashMap<>(), Adapters.RESOURCE_LOCATION, Adapters.INT_SEGMENTED_3);
        }
    }
}
