package selnenor.vault.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import selnenor.vault.core.card.Card;

/** A card; the stack's tag holds the card under "card". */
public class CardItem extends Item {
    public CardItem() {
        super(new Item.Properties());
    }

    /** The card the stack holds; a stack without one holds an empty card. */
    public static Card getCard(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return Card.read(tag != null ? tag.m_128469_("card") : new CompoundTag());
    }
}
