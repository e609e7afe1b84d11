/*
 * A block entity holding 190 card slots and a single deck slot. Its Container methods reach only
 * the card slots, so anything using the binder as a Container never sees the deck slot. Both inner
 * containers pass their change signal to the block entity, and a deck change also runs every
 * registered listener. It acts as the menu provider for CardBinderContainer and saves and loads
 * both containers through CardDeckContainer.
 */
package selnenor.vault.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import selnenor.vault.container.CardBinderContainer;
import selnenor.vault.container.inventory.CardDeckContainer;
import selnenor.vault.init.ModBlocks;

import javax.annotation.Nonnull;
import java.util.ArrayList;
import java.util.List;

/** The card binder's storage: a fixed number of card slots and one deck slot, saved with the block. */
public class CardBinderTileEntity extends BlockEntity implements Container, MenuProvider {
    public static final int SIZE = 190;

    /**
     * Relays the card container's change signal to the block entity's own m_6596_.
     */
    private final SimpleContainer cards = new SimpleContainer(SIZE) {
        @Override
        public void m_6596_() {
            CardBinderTileEntity.this.m_6596_();
        }
    };
    /**
     * A plain list, so the same listener may be added twice; remove drops only its first
     * occurrence.
     */
    private final List<Runnable> deckListeners = new ArrayList<>();
    private final SimpleContainer deckInventory = new SimpleContainer(1) {
        @Override
        public void m_6596_() {
            CardBinderTileEntity.this.m_6596_();
            // Listeners run after the block entity is notified, in the order they were added. None
            // of them may add or remove listeners while the list is being walked.
            deckListeners.forEach(Runnable::run);
        }
    };

    public CardBinderTileEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.CARD_BINDER_TILE_ENTITY, pos, state);
    }

    /** One slot holding the deck; each change calls the deck listeners. */
    public Container getDeckInventory() {
        return deckInventory;
    }

    public void addDeckListener(Runnable listener) {
        deckListeners.add(listener);
    }

    public void removeDeckListener(Runnable listener) {
        deckListeners.remove(listener);
    }

    /**
     * Every Container call goes to the cards container only, so the reported size is SIZE (190),
     * not 191.
     */
    @Override public int m_6643_() { return cards.m_6643_(); }
    @Override public boolean m_7983_() { return cards.m_7983_(); }
    @Override public ItemStack m_8020_(int index) { return cards.m_8020_(index); }
    @Override public ItemStack m_7407_(int index, int count) { return cards.m_7407_(index, count); }
    @Override public ItemStack m_8016_(int index) { return cards.m_8016_(index); }
    @Override public void m_6836_(int index, ItemStack stack) { cards.m_6836_(index, stack); }
    @Override public void m_6211_() { cards.m_6211_(); }

    /** Still usable while the binder is in place and the player within 8 blocks of it. */
    @Override
    public boolean m_6542_(Player player) {
        // The limit 64.0 is 8 × 8, because the distance being compared is squared.
        return this.f_58857_ != null && this.f_58857_.m_7702_(this.f_58858_) == this
                && player.m_20238_(Vec3.m_82512_(this.f_58858_)) <= 64.0;
    }

    @Override
    public Component m_5446_() {
        return new TextComponent("Card Binder");
    }

    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return new CardBinderContainer(containerId, inventory, this);
    }

    @Override
    protected void m_183515_(@Nonnull CompoundTag nbt) {
        super.m_183515_(nbt);
        // The two containers are saved under separate keys so that loading can restore each one on
        // its own.
        nbt.m_128365_("Cards", CardDeckContainer.saveItems(cards));
        nbt.m_128365_("Deck", CardDeckContainer.saveItems(deckInventory));
    }

    @Override
    public void m_142466_(@Nonnull CompoundTag nbt) {
        super.m_142466_(nbt);
        // Both containers are cleared before loading, so slots missing from the saved lists end up
        // empty instead of keeping their old stacks.
        cards.m_6211_();
        deckInventory.m_6211_();
        CardDeckContainer.loadItems(cards, nbt.m_128437_("Cards", Tag.f_178203_));
        CardDeckContainer.loadItems(deckInventory, nbt.m_128437_("Deck", Tag.f_178203_));
    }
}
