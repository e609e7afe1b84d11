/*
 * Holds a deck's positions and modifiers, each copied into its own list. Both are read from NBT:
 * positions from "slots" through CardPos, and modifiers from "modifiers", where each compound
 * becomes a SlotDeckModifier.
 */
package selnenor.vault.core.card;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import selnenor.vault.core.card.modifier.deck.DeckModifier;
import selnenor.vault.core.card.modifier.deck.SlotDeckModifier;

import java.util.ArrayList;
import java.util.List;

/** A deck's shape (the positions that take a card) and its modifiers. */
public class CardDeck {
    private final List<CardPos> slots;
    private final List<DeckModifier> modifiers;

    public CardDeck(List<CardPos> slots, List<DeckModifier> modifiers) {
        this.slots = new ArrayList<>(slots);
        this.modifiers = new ArrayList<>(modifiers);
    }

    public List<CardPos> getSlots() {
        return slots;
    }

    public List<DeckModifier> getModifiers() {
        return modifiers;
    }

    public static CardDeck read(CompoundTag tag) {
        // Slot modifiers are the only deck modifiers this program has.
        List<DeckModifier> modifiers = new ArrayList<>();
        ListTag modifierList = tag.m_128437_("modifiers", Tag.f_178203_);
        for (int i = 0; i < modifierList.size(); i++) {
            modifiers.add(SlotDeckModifier.read(modifierList.m_128728_(i)));
        }
        // Positions keep their stored order, and duplicates stay in the list. CardDeckContainer
        // turns each position into the index y * 9 + x.
        return new CardDeck(CardPos.readAll(tag, "slots"), modifiers);
    }
}
