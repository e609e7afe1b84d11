/*
 * A deck modifier that holds a list of positions, copied on construction and read from the "slots"
 * key through CardPos.readAll. getAffectedSlots hands back that list itself, not a copy.
 */
package selnenor.vault.core.card.modifier.deck;

import net.minecraft.nbt.CompoundTag;
import selnenor.vault.core.card.CardPos;

import java.util.ArrayList;
import java.util.List;

/** A deck modifier acting on the given positions. */
public class SlotDeckModifier extends DeckModifier implements ISlotModifier {
    private final List<CardPos> affectedSlots;

    public SlotDeckModifier(List<CardPos> affectedSlots) {
        this.affectedSlots = new ArrayList<>(affectedSlots);
    }

    @Override
    public List<CardPos> getAffectedSlots() {
        return affectedSlots;
    }

    public static SlotDeckModifier read(CompoundTag tag) {
        return new SlotDeckModifier(CardPos.readAll(tag, "slots"));
    }
}
