/*
 * A block that creates a CardBinderTileEntity at its position and, when a player uses it, opens
 * that entity's menu for them.
 */
package selnenor.vault.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;
import selnenor.vault.block.entity.CardBinderTileEntity;

/** Holds a CardBinderTileEntity; using it opens the binder menu. */
public class CardBinderBlock extends Block implements EntityBlock {
    public CardBinderBlock() {
        super(BlockBehaviour.Properties.m_60939_(Material.f_76278_));
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CardBinderTileEntity(pos, state);
    }

    /** The server opens the menu and sends the position; the client finds the tile there. */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // All three checks must pass: this side, a ServerPlayer, and a binder tile actually
        // present at pos.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof CardBinderTileEntity tile) {
            // The position is the only extra data written to the opening packet.
            NetworkHooks.openGui(serverPlayer, tile, buf -> buf.m_130064_(pos));
        }
        // The result is SUCCESS on every use, including the client side and uses where no binder
        // tile was found.
        return InteractionResult.SUCCESS;
    }
}
