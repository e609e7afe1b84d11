package selnenor.vault.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import selnenor.vault.core.card.CardDeck;

import java.util.Optional;

/**
 * A card deck; the stack's tag holds the deck under "deck" and its cards under "cards"
 * (see CardDeckContainer).
 */
public class CardDeckItem extends Item {
    public CardDeckItem() {
        super(new Item.Properties().m_41487_(1));
    }

    public static Optional<CardDeck> getCardDeck(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_("deck")) return Optional.empty();
        return Optional.of(CardDeck.read(tag.m_128469_("deck")));
    }
}
