/*
 * Wraps a map supplied by the caller and stores it in NBT as a "map" list of compounds. Each
 * compound holds a key under "k" and a value under "v", written by separate adapters. put marks
 * the map dirty, and it also counts as dirty while any value that is NbtData is. readNbt clears
 * the delegate and refills it from the tag.
 */
package selnenor.vault.core.data;

import selnenor.vault.core.data.adapter.Adapter;

import java.util.Collection;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public class DataMap<SELF extends DataMap<SELF, K, V>, K, V> implements NbtData {
    private final Map<K, V> delegate;
    private final Adapter<K> keyAdapter;
    private final Adapter<V> valueAdapter;
    private boolean dirty;

    public DataMap(Map<K, V> delegate, Adapter<K> keyAdapter, Adapter<V> valueAdapter) {
        // The map is used as given, not copied. Its type decides the entry order in writeNbt, and
        // changes made to it from outside are seen here without marking anything dirty.
        this.delegate = delegate;
        this.keyAdapter = keyAdapter;
        this.valueAdapter = valueAdapter;
    }

    public V get(Object key) {
        return this.delegate.get(key);
    }

    public void put(K key, V value) {
        this.delegate.put(key, value);
        this.dirty = true;
    }

    public Collection<V> values() {
        return this.delegate.values();
    }

    @Override
    public boolean isDirty() {
        // Only values are checked for nested changes; keys are not.
        return this.dirty || NbtData.anyDirty(this.delegate.values());
    }

    @Override
    public void clearDirty() {
        this.dirty = false;
        NbtData.clearDirty(this.delegate.values());
    }

    @Override
    public CompoundTag writeNbt(Sync sync) {
        ListTag entries = new ListTag();
        this.delegate.forEach((key, value) -> {
            CompoundTag entry = new CompoundTag();
            this.keyAdapter.write(entry, "k", key, sync);
            this.valueAdapter.write(entry, "v", value, sync);
            entries.add(entry);
        });
        CompoundTag nbt = new CompoundTag();
        nbt.m_128365_("map", entries);
        return nbt;
    }

    @Override
    public void readNbt(CompoundTag nbt, Sync sync) {
        this.delegate.clear();
        ListTag entries = nbt.m_128437_("map", Tag.f_178203_);
        for (int i = 0; i < entries.size(); i++) {
            CompoundTag entry = entries.m_128728_(i);
            // A key read twice keeps the later value, since put replaces the earlier one.
            this.delegate.put(this.keyAdapter.read(entry, "k", sync), this.valueAdapter.read(entry, "v", sync));
        }
    }
}
