package selnenor.vault.container.inventory;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import selnenor.vault.core.card.CardPos;
import selnenor.vault.item.CardDeckItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The cards of a deck, kept in the deck stack's tag under "cards". Index y * 9 + x holds the card
 * at deck position (x, y); getSlotMapping gives the indices the deck has a position for.
 */
public class CardDeckContainer extends SimpleContainer {
    private static final int COLUMNS = 9;
    private static final int SIZE = 54;

    private final ItemStack deckStack;
    private final Map<Integer, CardPos> slotMapping = new HashMap<>();

    public CardDeckContainer(ItemStack deckStack) {
        super(SIZE);
        this.deckStack = deckStack;
        CardDeckItem.getCardDeck(deckStack).ifPresent(deck -> deck.getSlots().forEach(pos -> {
            if (pos.x >= 0 && pos.x < COLUMNS && pos.y >= 0 && pos.y < SIZE / COLUMNS) {
                slotMapping.put(pos.y * COLUMNS + pos.x, pos);
            }
        }));
        CompoundTag tag = deckStack.m_41783_();
        if (tag != null) loadItems(this, tag.m_128437_("cards", Tag.f_178203_));
    }

    public int getDeckWidth() {
        return slotMapping.values().stream().mapToInt(pos -> pos.x + 1).max().orElse(0);
    }

    public int getDeckHeight() {
        return slotMapping.values().stream().mapToInt(pos -> pos.y + 1).max().orElse(0);
    }

    public Map<Integer, CardPos> getSlotMapping() {
        return slotMapping;
    }

    /** Writes the cards back into the deck stack. */
    @Override
    public void m_6596_() {
        deckStack.m_41784_().m_128365_("cards", saveItems(this));
    }

    /** The non-empty stacks, each with its index under "Slot". */
    public static ListTag saveItems(Container container) {
        ListTag list = new ListTag();
        for (int i = 0; i < container.m_6643_(); i++) {
            if (!container.m_8020_(i).m_41619_()) {
                CompoundTag entry = new CompoundTag();
                entry.m_128405_("Slot", i);
                list.add(container.m_8020_(i).m_41739_(entry));
            }
        }
        return list;
    }

    public static void loadItems(Container container, ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            int slot = entry.m_128451_("Slot");
            if (slot >= 0 && slot < container.m_6643_()) container.m_6836_(slot, ItemStack.m_41712_(entry));
        }
    }
}
