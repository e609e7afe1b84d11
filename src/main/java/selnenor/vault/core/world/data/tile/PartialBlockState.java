/*
 * Wraps a block state and forwards block checks and property lookups to it.
 */
package selnenor.vault.core.world.data.tile;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public record PartialBlockState(BlockState state) {
    public static PartialBlockState of(BlockState state) {
        return new PartialBlockState(state);
    }

    public boolean is(Block block) {
        return this.state.m_60713_(block);
    }

    /**
     * Returns the wrapped state's value for the property, typed by the property.
     */
    public <T extends Comparable<T>> T get(Property<T> property) {
        return this.state.m_61143_(property);
    }
}
