package selnenor.vault.container.slot;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;

/** A player inventory slot on a tabbed menu screen. */
public class TabSlot extends Slot {
    public TabSlot(Container container, int index, int x, int y) {
        super(container, index, x, y);
    }
}
