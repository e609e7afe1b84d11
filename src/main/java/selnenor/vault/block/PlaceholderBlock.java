/*
 * A template block whose TYPE marks it as an objective slot or a loot slot.
 */
package selnenor.vault.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.Material;

/**
 * Stands in a vault room template for a block chosen when the vault generates.
 */
public class PlaceholderBlock extends Block {
    public static final EnumProperty<Type> TYPE = EnumProperty.m_61587_("type", Type.class);

    public PlaceholderBlock() {
        super(BlockBehaviour.Properties.m_60939_(Material.f_76278_));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Without this, TYPE could not be set on any state of the block.
        builder.m_61104_(TYPE);
    }

    /**
     * These two values are the full set of states TYPE can take.
     */
    public enum Type {
        OBJECTIVE,
        LOOT
    }
}
