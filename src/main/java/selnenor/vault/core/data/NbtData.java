package selnenor.vault.core.data;

import net.minecraft.nbt.CompoundTag;

/**
 * Data written to and read from a CompoundTag, for disk or for the client. Dirty data has changed
 * since it was last synced.
 */
public interface NbtData {
    CompoundTag writeNbt(Sync sync);

    void readNbt(CompoundTag nbt, Sync sync);

    default boolean isDirty() {
        return false;
    }

    default void clearDirty() {
    }

    static boolean anyDirty(Iterable<?> values) {
        for (Object value : values) {
            if (value instanceof NbtData data && data.isDirty()) return true;
        }
        return false;
    }

    static void clearDirty(Iterable<?> values) {
        for (Object value : values) {
            if (value instanceof NbtData data) data.clearDirty();
        }
    }
}
