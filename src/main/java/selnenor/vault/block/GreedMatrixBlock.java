/*
 * A block with a boolean ACTIVE state that defaults to false. It creates a GreedMatrixTileEntity
 * for itself and hands that entity's tick method to the world as its ticker, so the entity runs
 * every tick on both sides.
 */
package selnenor.vault.block;

import selnenor.vault.block.entity.GreedMatrixTileEntity;
import selnenor.vault.init.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.Material;

/**
 * The block a Greed Rush runner cashes out at. ACTIVE is kept by its block entity.
 */
public class GreedMatrixBlock extends Block implements EntityBlock {
    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");

    public GreedMatrixBlock() {
        super(BlockBehaviour.Properties.m_60939_(Material.f_76278_));
        // A newly placed matrix starts inactive until its block entity sets ACTIVE.
        this.m_49959_(this.m_49966_().m_61124_(ACTIVE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // The Block constructor calls this, so ACTIVE is already part of the state definition when
        // the constructor above sets the default state.
        builder.m_61104_(ACTIVE);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new GreedMatrixTileEntity(pos, state);
    }

    /**
     * Only the greed matrix entity type gets a ticker; every other type gets null. The double cast
     * first fixes the method reference's type and then widens it to T.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Both sides: the server keeps ACTIVE, the client fades the hover text and spawns particles.
        return type == ModBlocks.GREED_MATRIX_TILE_ENTITY ? (BlockEntityTicker<T>) (BlockEntityTicker<GreedMatrixTileEntity>) GreedMatrixTileEntity::tick : null;
    }
}
