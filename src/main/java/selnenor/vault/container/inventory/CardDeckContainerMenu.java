/*
 * Defines the deck grid slot, a container slot that can be switched off and limited to Arcane
 * cards. While inactive it reports no item and refuses every stack. While active it holds at most
 * one card item, and when arcane-only it takes only cards whose groups include "Arcane".
 */
package selnenor.vault.container.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import selnenor.vault.item.CardItem;

/** Deck menu parts. Only the deck card slot is used, by the card binder. */
public class CardDeckContainerMenu {
    /** A deck grid slot: inactive = hidden and empty; arcane-only takes only Arcane cards. */
    public static class DeckSlot extends Slot {
        /**
         * Starts active, so a new slot acts as a normal one-card slot until setActive(false) is
         * called.
         */
        private boolean active = true;
        private boolean arcaneOnly;

        public DeckSlot(Container container, int index, int x, int y, boolean arcaneOnly) {
            super(container, index, x, y);
            this.arcaneOnly = arcaneOnly;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        @Override
        public boolean m_6659_() {
            return active;
        }

        public void setArcaneOnly(boolean arcaneOnly) {
            this.arcaneOnly = arcaneOnly;
        }

        public boolean isArcaneOnly() {
            return arcaneOnly;
        }

        public boolean isDeckModified() {
            return false;
        }

        @Override
        public int m_6641_() {
            return 1;
        }

        @Override
        public ItemStack m_7993_() {
            // An inactive slot hands back the empty stack even when the container still holds a
            // card at this index.
            return m_6659_() ? super.m_7993_() : ItemStack.f_41583_;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            // The card is read from the stack only after the item is known to be a CardItem.
            // "Arcane" must match the group name exactly as Card spells it.
            return m_6659_() && stack.m_41720_() instanceof CardItem
                    && (!isArcaneOnly() || CardItem.getCard(stack).hasGroup("Arcane"));
        }
    }
}
