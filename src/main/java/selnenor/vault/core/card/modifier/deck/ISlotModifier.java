package selnenor.vault.core.card.modifier.deck;

import selnenor.vault.core.card.CardPos;

import java.util.Collection;

/** A deck modifier that acts on some positions of the deck. */
public interface ISlotModifier {
    Collection<CardPos> getAffectedSlots();
}
