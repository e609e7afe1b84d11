/*
 * Puts one value under a named key of a compound and reads it back, given the Sync target.
 */
package selnenor.vault.core.data.adapter;

import selnenor.vault.core.data.Sync;

import net.minecraft.nbt.CompoundTag;

public interface Adapter<T> {
    void write(CompoundTag nbt, String key, T value, Sync sync);

    T read(CompoundTag nbt, String key, Sync sync);
}
