package selnenor.vault.block;

import lombok.Getter;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

@Getter
public class VaultChestBlock extends Block {
    private final Type type;

    public VaultChestBlock(Type type) {
        super(BlockBehaviour.Properties.of());
        this.type = type;
    }

    public enum Type {
        WOODEN,
        LIVING,
        GILDED,
        ORNATE
    }
}
