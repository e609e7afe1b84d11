/*
 * Stores typed field values in a map keyed by FieldKey and tracks which keys changed since the
 * last clearDirty. Subclasses supply the FieldRegistry, which decides which keys writeNbt and
 * readNbt visit and in what order. A visited key is handled only when it is synced for the given
 * Sync. DISK and CLIENT are the two target flags.
 */
package selnenor.vault.core.data;

import selnenor.vault.core.data.key.FieldKey;
import selnenor.vault.core.data.key.registry.FieldRegistry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;

/**
 * A set of typed fields keyed by FieldKey. A change through set or markDirty makes the object
 * dirty, and so does a change inside a nested data value.
 */
public abstract class DataObject implements NbtData {
    /**
     * Distinct bits, so DISK.or(CLIENT) carries both, and has() is true on any overlap.
     */
    public static final Sync DISK = new Sync(1);
    public static final Sync CLIENT = new Sync(2);

    private final Map<FieldKey<?>, Object> values = new HashMap<>();
    private final Set<FieldKey<?>> dirty = new HashSet<>();

    public abstract FieldRegistry getFields();

    public boolean has(FieldKey<?> key) {
        return this.values.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(FieldKey<T> key) {
        return (T) this.values.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T, S extends DataObject> S set(FieldKey<T> key, T value) {
        this.values.put(key, value);
        this.dirty.add(key);
        return (S) this;
    }

    /**
     * Sets a flag field: it has no value, only presence.
     */
    public <S extends DataObject> S set(FieldKey<Void> key) {
        // Stores null as the value, so has() is true for the flag while get() returns null.
        return this.set(key, null);
    }

    public <T> T setIfAbsent(FieldKey<T> key, Supplier<? extends T> value) {
        // A present key keeps its value even when that value is null, and the supplier is then not
        // called.
        if (!this.has(key)) this.set(key, value.get());
        return this.get(key);
    }

    public void markDirty(FieldKey<?> key) {
        this.dirty.add(key);
    }

    @Override
    public boolean isDirty() {
        return !this.dirty.isEmpty() || NbtData.anyDirty(this.values.values());
    }

    @Override
    public void clearDirty() {
        this.dirty.clear();
        NbtData.clearDirty(this.values.values());
    }

    @Override
    public CompoundTag writeNbt(Sync sync) {
        CompoundTag nbt = new CompoundTag();
        for (FieldKey<?> key : this.getFields()) {
            // Presence is tested with has() rather than a null check, so a flag field whose value
            // is null is still written.
            if (key.isSynced(sync) && this.has(key)) key.write(nbt, this.values.get(key), sync);
        }
        return nbt;
    }

    @Override
    public void readNbt(CompoundTag nbt, Sync sync) {
        for (FieldKey<?> key : this.getFields()) {
            // Keys absent from the tag keep their current value. Values read here leave the dirty
            // set unchanged.
            if (key.isSynced(sync) && nbt.m_128441_(key.getId())) this.values.put(key, key.read(nbt, sync));
        }
    }
}
