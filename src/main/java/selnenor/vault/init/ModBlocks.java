/*
 * Creates the mod's block and block entity type instances once, at class load, and registers them
 * under the mod's namespace when the registry events fire. Each block entity type is built from
 * its tile constructor and the one block it is tied to, so the block fields must be initialised
 * before the type fields. Their declaration order ensures this.
 */
package selnenor.vault.init;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import selnenor.vault.VaultMod;
import selnenor.vault.block.CardBinderBlock;
import selnenor.vault.block.GreedMatrixBlock;
import selnenor.vault.block.PlaceholderBlock;
import selnenor.vault.block.entity.CardBinderTileEntity;
import selnenor.vault.block.entity.GreedMatrixTileEntity;

public class ModBlocks {
    public static final GreedMatrixBlock GREED_MATRIX = new GreedMatrixBlock();
    public static final PlaceholderBlock PLACEHOLDER = new PlaceholderBlock();
    public static final CardBinderBlock CARD_BINDER = new CardBinderBlock();

    public static final BlockEntityType<GreedMatrixTileEntity> GREED_MATRIX_TILE_ENTITY =
            BlockEntityType.Builder.m_155273_(GreedMatrixTileEntity::new, GREED_MATRIX).m_58966_(null);
    public static final BlockEntityType<CardBinderTileEntity> CARD_BINDER_TILE_ENTITY =
            BlockEntityType.Builder.m_155273_(CardBinderTileEntity::new, CARD_BINDER).m_58966_(null);

    @SubscribeEvent
    public static void registerBlocks(RegistryEvent.Register<Block> event) {
        // The registry name must be set before register, because the registry keys each entry by
        // that name.
        event.getRegistry().register(GREED_MATRIX.setRegistryName(VaultMod.id("greed_matrix")));
        event.getRegistry().register(PLACEHOLDER.setRegistryName(VaultMod.id("placeholder")));
        event.getRegistry().register(CARD_BINDER.setRegistryName(VaultMod.id("card_binder")));
    }

    @SubscribeEvent
    public static void registerTileEntities(RegistryEvent.Register<BlockEntityType<?>> event) {
        // These ids are the block ids plus a _tile_entity suffix; block entity types go through
        // their own registry event, separate from blocks.
        event.getRegistry().register(GREED_MATRIX_TILE_ENTITY.setRegistryName(VaultMod.id("greed_matrix_tile_entity")));
        event.getRegistry().register(CARD_BINDER_TILE_ENTITY.setRegistryName(VaultMod.id("card_binder_tile_entity")));
    }
}
