/*
 * Keeps a list of player UUIDs, with no duplicates, for tasks to act on, along with the random
 * inherited from TaskSource. Only the UUID list is written and read as NBT, so the random does not
 * survive a save.
 */
package selnenor.vault.task.source;

import selnenor.vault.core.data.DataList;
import selnenor.vault.core.data.Sync;
import selnenor.vault.core.data.adapter.Adapters;
import selnenor.vault.core.random.JavaRandom;
import selnenor.vault.core.random.RandomSource;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

/**
 * Tasks act for the players whose UUIDs it holds (the vault's runners).
 */
public class EntityTaskSource extends TaskSource {
    private final DataList<UUID> uuids = new DataList<>(Adapters.UUID);

    /**
     * A loaded source; it rolls with a fresh random.
     */
    public EntityTaskSource() {
        this(JavaRandom.ofNanoTime());
    }

    private EntityTaskSource(RandomSource random) {
        super(random);
    }

    /**
     * The source starts with no UUIDs; they are added afterwards with add.
     */
    public static EntityTaskSource ofUuids(RandomSource random) {
        return new EntityTaskSource(random);
    }

    public List<UUID> getUuids() {
        return this.uuids.getAll();
    }

    public void add(UUID uuid) {
        // A UUID already in the list is skipped, so adding the same runner twice leaves a single
        // entry.
        if (!this.getUuids().contains(uuid)) this.uuids.add(uuid);
    }

    public void remove(UUID uuid) {
        this.uuids.remove(uuid);
    }

    @Override
    public CompoundTag writeNbt(Sync sync) {
        return this.uuids.writeNbt(sync);
    }

    @Override
    public void readNbt(CompoundTag nbt, Sync sync) {
        this.uuids.readNbt(nbt, sync);
    }
}
