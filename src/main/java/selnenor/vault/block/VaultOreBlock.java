package selnenor.vault.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class VaultOreBlock extends Block {
    /**
     * True for ores placed by the vault's generation, false for ores a player placed.
     */
    public static final BooleanProperty GENERATED = BooleanProperty.create("generated");

    public VaultOreBlock() {
        super(BlockBehaviour.Properties.of());
        this.registerDefaultState(this.m_49966_().m_61124_(GENERATED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(GENERATED);
    }
}
