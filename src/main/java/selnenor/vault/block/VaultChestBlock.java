/*
 * A plain block tagged with one of four chest types; Lombok's @Getter generates getType() for the
 * final field.
 */
package selnenor.vault.block;

import lombok.Getter;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Material;

@Getter
public class VaultChestBlock extends Block {
    private final Type type;

    public VaultChestBlock(Type type) {
        super(BlockBehaviour.Properties.m_60939_(Material.f_76278_));
        this.type = type;
    }

    public enum Type {
        WOODEN,
        LIVING,
        GILDED,
        ORNATE
    }
}
