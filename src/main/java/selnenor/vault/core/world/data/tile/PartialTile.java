package selnenor.vault.core.world.data.tile;

import lombok.AllArgsConstructor;
import lombok.Data;
import selnenor.vault.core.world.data.entity.PartialCompoundNbt;

/**
 * A block state with its block entity data, as world generation places it. Equal by content.
 */
@Data
@AllArgsConstructor(staticName = "of")
public class PartialTile {
    private PartialBlockState state;
    private PartialCompoundNbt entity;
}
