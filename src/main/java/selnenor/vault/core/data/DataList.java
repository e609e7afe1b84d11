/*
 * Keeps an ordered list of values and stores it in NBT through one adapter, each value under key
 * "v" in its own compound inside a "list" tag. It is dirty when its own flag is set, either by add
 * or by a remove that found its value, or when any element that is NbtData is dirty. clearDirty
 * resets both. Iteration runs over a copy.
 */
package selnenor.vault.core.data;

import selnenor.vault.core.data.adapter.Adapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public class DataList<T> implements NbtData, Iterable<T> {
    private final List<T> list = new ArrayList<>();
    private final Adapter<T> adapter;
    private boolean dirty;

    public DataList(Adapter<T> adapter) {
        this.adapter = adapter;
    }

    /**
     * A copy, so callers may change the list while they iterate it.
     */
    public List<T> getAll() {
        return new ArrayList<>(this.list);
    }

    @Override
    public Iterator<T> iterator() {
        return this.getAll().iterator();
    }

    public void add(T value) {
        this.list.add(value);
        this.dirty = true;
    }

    public void remove(T value) {
        // List.remove reports whether the value was found, so removing an absent value leaves the
        // flag unchanged, and |= never clears it.
        this.dirty |= this.list.remove(value);
    }

    @Override
    public boolean isDirty() {
        return this.dirty || NbtData.anyDirty(this.list);
    }

    @Override
    public void clearDirty() {
        this.dirty = false;
        NbtData.clearDirty(this.list);
    }

    @Override
    public CompoundTag writeNbt(Sync sync) {
        ListTag entries = new ListTag();
        for (T value : this.list) {
            CompoundTag entry = new CompoundTag();
            this.adapter.write(entry, "v", value, sync);
            entries.add(entry);
        }
        CompoundTag nbt = new CompoundTag();
        nbt.m_128365_("list", entries);
        return nbt;
    }

    @Override
    public void readNbt(CompoundTag nbt, Sync sync) {
        // Replaces the contents rather than merging, and does not touch the dirty flag.
        this.list.clear();
        ListTag entries = nbt.m_128437_("list", Tag.f_178203_);
        for (int i = 0; i < entries.size(); i++) {
            this.list.add(this.adapter.read(entries.m_128728_(i), "v", sync));
        }
    }
}
