package selnenor.vault.core.card.modifier.deck;

import net.minecraft.nbt.CompoundTag;

/** A modifier a deck holds. Those acting on positions also implement ISlotModifier. */
public abstract class DeckModifier {
    public abstract CompoundTag write();
}
