package selnenor.vault.core.data.key;

import selnenor.vault.core.Version;
import selnenor.vault.core.data.Sync;
import selnenor.vault.core.data.adapter.Adapter;
import selnenor.vault.core.data.key.registry.FieldRegistry;

import net.minecraft.nbt.CompoundTag;

/**
 * A typed field of a data object: its id, how it is written, and where it goes (disk, client).
 */
public class FieldKey<T> {
    private final String id;
    private Adapter<T> adapter;
    private Sync sync;

    private FieldKey(String id) {
        this.id = id;
    }

    public static <T> FieldKey<T> of(String id, Class<T> type) {
        return new FieldKey<>(id);
    }

    /**
     * @param since the version the field first appeared in; every save is of the current version
     */
    public FieldKey<T> with(Version since, Adapter<T> adapter, Sync sync) {
        this.adapter = adapter;
        this.sync = sync;
        return this;
    }

    public FieldKey<T> register(FieldRegistry registry) {
        registry.add(this);
        return this;
    }

    public String getId() {
        return this.id;
    }

    public boolean isSynced(Sync to) {
        return this.sync.has(to);
    }

    @SuppressWarnings("unchecked")
    public void write(CompoundTag nbt, Object value, Sync sync) {
        this.adapter.write(nbt, this.id, (T) value, sync);
    }

    public T read(CompoundTag nbt, Sync sync) {
        return this.adapter.read(nbt, this.id, sync);
    }
}
