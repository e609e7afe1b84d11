/*
 * Wraps an entity's NBT compound; empty() wraps a new empty compound.
 */
package selnenor.vault.core.world.data.entity;

import net.minecraft.nbt.CompoundTag;

public record PartialCompoundNbt(CompoundTag nbt) {
    public static PartialCompoundNbt empty() {
        return new PartialCompoundNbt(new CompoundTag());
    }
}
