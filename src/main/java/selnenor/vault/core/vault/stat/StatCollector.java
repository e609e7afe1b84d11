/*
 * Holds a vault run's statistics as a data object: a list of reward item stacks and a completion
 * state, both written for disk only. The reward list is created empty in the constructor, while
 * completion starts unset.
 */
package selnenor.vault.core.vault.stat;

import selnenor.vault.core.Version;
import selnenor.vault.core.data.DataList;
import selnenor.vault.core.data.DataObject;
import selnenor.vault.core.data.adapter.Adapters;
import selnenor.vault.core.data.adapter.vault.CompoundAdapter;
import selnenor.vault.core.data.key.FieldKey;
import selnenor.vault.core.data.key.registry.FieldRegistry;
import selnenor.vault.core.vault.player.Completion;

import net.minecraft.world.item.ItemStack;

public class StatCollector extends DataObject {
    public static final FieldRegistry FIELDS = new FieldRegistry();
    public static final FieldKey<Rewards> REWARD = FieldKey.of("reward", Rewards.class)
            .with(Version.v1_63, CompoundAdapter.of(Rewards::new), DISK.all())
            .register(FIELDS);
    public static final FieldKey<Completion> COMPLETION = FieldKey.of("completion", Completion.class)
            .with(Version.v1_63, Adapters.ofEnum(Completion.class), DISK.all())
            .register(FIELDS);

    /**
     * Sets an empty reward list so the field holds a list from construction on.
     */
    public StatCollector() {
        this.set(REWARD, new Rewards());
    }

    @Override
    public FieldRegistry getFields() {
        return FIELDS;
    }

    /**
     * The reward list, with each item stack stored through the item stack adapter.
     */
    public static class Rewards extends DataList<ItemStack> {
        public Rewards() {
            super(Adapters.ITEM_STACK);
        }
    }
}
