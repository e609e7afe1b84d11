/*
 * A block whose GENERATED flag separates ores placed by generation from ores placed by players.
 */
package selnenor.vault.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.Material;

public class VaultOreBlock extends Block {
    /**
     * True for ores placed by the vault's generation, false for ores a player placed.
     */
    public static final BooleanProperty GENERATED = BooleanProperty.m_61465_("generated");

    public VaultOreBlock() {
        super(BlockBehaviour.Properties.m_60939_(Material.f_76278_));
        // Because GENERATED defaults to false, only code that sets it explicitly marks an ore as
        // generated.
        this.m_49959_(this.m_49966_().m_61124_(GENERATED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // This runs during Block construction, before the constructor sets the default state that
        // uses GENERATED.
        builder.m_61104_(GENERATED);
    }
}
