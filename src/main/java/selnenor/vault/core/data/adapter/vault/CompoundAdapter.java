/*
 * Stores an NbtData value as the tag its own writeNbt produces, under the given key, and reads it
 * back by building an instance from the factory and letting readNbt fill it; the same Sync goes
 * both ways.
 */
package selnenor.vault.core.data.adapter.vault;

import selnenor.vault.core.data.NbtData;
import selnenor.vault.core.data.Sync;
import selnenor.vault.core.data.adapter.Adapter;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;

/**
 * Stores a data value as its own CompoundTag; reading fills a fresh instance from the factory.
 */
public class CompoundAdapter<T extends NbtData> implements Adapter<T> {
    private final Supplier<? extends T> factory;

    private CompoundAdapter(Supplier<? extends T> factory) {
        this.factory = factory;
    }

    public static <T extends NbtData> CompoundAdapter<T> of(Supplier<? extends T> factory) {
        return new CompoundAdapter<>(factory);
    }

    @Override
    public void write(CompoundTag nbt, String key, T value, Sync sync) {
        nbt.m_128365_(key, value.writeNbt(sync));
    }

    @Override
    public T read(CompoundTag nbt, String key, Sync sync) {
        // Reading never reuses an existing object, so each call needs the factory to return a new
        // instance.
        T value = this.factory.get();
        value.readNbt(nbt.m_128469_(key), sync);
        return value;
    }
}
