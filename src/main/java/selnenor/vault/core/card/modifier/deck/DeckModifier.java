package selnenor.vault.core.card.modifier.deck;

/** A modifier a deck holds. Those acting on positions also implement ISlotModifier. */
public abstract class DeckModifier {
}
