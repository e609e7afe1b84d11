/*
 * Runs a menu over a card binder block, laying out the player's inventory, a deck input slot with
 * 54 deck card slots, and 38 display slots that show one page of the tile's filtered card storage.
 * The server is in charge: it compacts storage, works out which tile indices match the search
 * query and the colour, type and group filters, binds one page of them to the display slots, and
 * sends the result to the client in versioned sync messages. The client only previews card
 * placement and forwards filter and page changes to the server. Storage changes made by this
 * menu's own click, quick-move and slot code call refreshAfterStorageChange, which compacts,
 * refilters, clamps the page and resyncs in that order. Deck slots are rebuilt each time the tile
 * calls the listener registered in the constructor, through a wrapper whose backing container is
 * swapped for the current deck.
 */
package selnenor.vault.container;

import com.mojang.datafixers.util.Pair;

import selnenor.vault.block.entity.CardBinderTileEntity;
import selnenor.vault.container.inventory.CardDeckContainer;
import selnenor.vault.container.inventory.CardDeckContainerMenu;
import selnenor.vault.container.slot.TabSlot;
import selnenor.vault.core.card.Card;
import selnenor.vault.core.card.CardCondition;
import selnenor.vault.core.card.CardDeck;
import selnenor.vault.core.card.CardEntry;
import selnenor.vault.core.card.modifier.card.CardModifier;
import selnenor.vault.core.card.modifier.deck.ISlotModifier;
import selnenor.vault.init.ModContainers;
import selnenor.vault.init.ModNetwork;
import selnenor.vault.init.ModSlotIcons;
import selnenor.vault.item.CardDeckItem;
import selnenor.vault.item.CardItem;
import selnenor.vault.network.message.ClientboundCardBinderSyncMessage;
import selnenor.vault.network.message.ServerboundCardBinderFilterMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.jetbrains.annotations.NotNull;

/**
 * Slots are added in a fixed order that other code relies on: menu slots 0 to 35 are the player
 * inventory, 36 is the deck input slot, 37 to 90 are the 54 deck card slots, and 91 to 128 are the
 * 38 display slots. The quick-move player range of 0 to 36 and deckSlotIndex both depend on this
 * order.
 */
public class CardBinderContainer extends AbstractContainerMenu {
    /**
     * Button ids that m_6366_ maps to previousPage and nextPage.
     */
    public static final int BUTTON_PREVIOUS_PAGE = 0;
    public static final int BUTTON_NEXT_PAGE = 1;

    private final CardBinderTileEntity tile;
    private final Inventory playerInventory;

    /**
     * Zero-based page index, which showPage clamps to the range 0 to getTotalPages() - 1.
     */
    private int currentPage = 0;
    /**
     * Kept trimmed and lowercased, so token matching in reloadVisibleCards compares only lowercase
     * text.
     */
    private String searchQuery = "";
    /**
     * The 38 display slots in creation order; on page p, display slot i shows visibleSlotIndices[p
     * * 38 + i].
     */
    private final List<CardSlot> displaySlots = new ArrayList<>();
    private final Set<String> activeColorFilters = new HashSet<>();
    private final Set<String> activeTypeFilters = new HashSet<>();
    private final Set<String> activeGroupFilters = new HashSet<>();

    /**
     * Tile indices of cards that pass the filters, in ascending order. The server fills it in
     * reloadVisibleCards; the client only receives it through applyServerLayout.
     */
    private final List<Integer> visibleSlotIndices = new ArrayList<>();
    /**
     * On the server this caches the count from calculateTotalPages. On the client it holds the
     * last value given to updateServerTotalPages, never below 1.
     */
    private int serverTotalPages = 1;
    /**
     * The server increments it once per sync. The client keeps the highest version it has accepted
     * and drops older packets.
     */
    private int layoutVersion = 0;

    /**
     * The tile's deck inventory; its index 0 holds the deck item that updateDeckSlots reads.
     */
    private final Container deckSlotContainer;
    private final Runnable deckListener;
    private final DeckContainerWrapper deckWrapper = new DeckContainerWrapper();
    private final List<CardDeckContainerMenu.DeckSlot> deckSlots = new ArrayList<>();

    /**
     * Null whenever no CardDeckItem sits in the deck input slot.
     */
    private CardDeckContainer deckContainer;
    /**
     * Position of the deck input slot in f_38839_, which is 36 given the slot order.
     */
    private int deckSlotIndex;

    public CardBinderContainer(int id, Inventory playerInventory, CardBinderTileEntity tile) {
        super(ModContainers.CARD_BINDER_CONTAINER, id);
        this.tile = tile;
        this.playerInventory = playerInventory;
        // Must be assigned before initDeckInteraction, because the deck input slot and
        // updateDeckSlots both read it.
        this.deckSlotContainer = tile.getDeckInventory();
        this.deckListener = this::updateDeckSlots;
        // Removed again in m_6877_, so the tile stops calling updateDeckSlots on this menu once it
        // closes.
        this.tile.addDeckListener(deckListener);

        // This call order fixes the slot index layout described on the class.
        initPlayerSlots();
        initDeckInteraction();
        initCardSlots();
        // Compacting before the first filter means the visible indices refer to the final,
        // gap-free positions of the stored cards.
        compactStorage();

        // On the client this only sends the empty query and page 0 to the server; on the server it
        // builds the visible list and binds page 0.
        applyFilter("");

        // Server-only call, made after the display slots have been bound to their tile indices.
        if (!this.playerInventory.f_35978_.f_19853_.f_46443_) {
            this.m_38946_();
        }
        syncToClient();
    }

    /**
     * Adds the deck input slot and 54 deck card slots. The card slots start inactive at 0,0 and
     * are then laid out by updateDeckSlots.
     */
    private void initDeckInteraction() {
        int deckX = 230;
        int deckY = 18;
        // Anonymous subclass: m_5857_ accepts only CardDeckItem stacks, and m_7543_ returns
        // InventoryMenu.f_39692_ paired with ModSlotIcons.CURIOS_CARD_DECK_SLOT.
        Slot deckItemSlot = this.m_38897_(new CardDeckInputSlot(this.deckSlotContainer, 0, deckX, deckY) {
            @Override
            public boolean m_5857_(@Nonnull ItemStack stack) {
                return stack.m_41720_() instanceof CardDeckItem;
            }

            @NotNull
            @Override
            public Pair<ResourceLocation, ResourceLocation> m_7543_() {
                return Pair.of(InventoryMenu.f_39692_, ModSlotIcons.CURIOS_CARD_DECK_SLOT);
            }
        });
        // The index is looked up rather than hard-coded, so m_7648_ can recognise clicks on this
        // slot.
        this.deckSlotIndex = this.f_38839_.indexOf(deckItemSlot);

        for (int i = 0; i < 54; i++) {
            // f_38839_.size() is taken just before m_38897_ adds the slot, so it equals the list
            // position the slot will take.
            DeckCardSlot slot = new DeckCardSlot(this.deckWrapper, i, 0, 0, this.f_38839_.size());
            slot.setActive(false);
            slot.setArcaneOnly(false);
            this.deckSlots.add(slot);
            this.m_38897_(slot);
        }

        // Binds the slots to whatever deck the tile already holds when the menu opens.
        updateDeckSlots();
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // Pairs with addDeckListener in the constructor.
        tile.removeDeckListener(deckListener);
    }

    /** True on the logical client. */
    private boolean isClientSide() {
        return playerInventory.f_35978_.f_19853_.f_46443_;
    }

    @Override
    public void m_150429_() {
        super.m_150429_();
        // Pushes the current layout again after the super call, so the client's visible indices
        // match the server's.
        syncToClient();
    }

    /**
     * Page clamp example: on page 2 with 77 visible cards (3 pages), removing one card leaves 76
     * cards, which is 2 pages, so the page becomes min(2, 1) = 1.
     */
    private void refreshAfterStorageChange() {
        compactStorage();
        reloadVisibleCards();
        // Math.max keeps the upper bound at 0 or above even if the page count were 0.
        int newPage = Math.min(currentPage, Math.max(0, getTotalPages() - 1));
        showPage(newPage);
        syncToClient();
        // Called after syncToClient, once every display slot has been rebound by showPage.
        this.m_38946_();
    }

    /**
     * Menu slots 0 to 26 map to inventory indices 9 to 35, and slots 27 to 35 map to the hotbar
     * indices 0 to 8.
     */
    private void initPlayerSlots() {
        int invX = 58;
        int invY = 123;

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Example: row 1, col 2 uses inventory index 2 + 9 + 9 = 20 at x = 58 + 36 = 94
                // and y = 123 + 18 = 141.
                this.m_38897_(new TabSlot(
                        this.playerInventory,
                        col + row * 9 + 9,
                        invX + col * 18,
                        invY + row * 18
                ));
            }
        }

        // The hotbar row sits at y = 181, 58 below the top row, leaving a gap under the third row,
        // which ends at y = 159.
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new TabSlot(
                    this.playerInventory,
                    col,
                    invX + col * 18,
                    invY + 58
            ));
        }
    }

    private void initCardSlots() {
        createDisplaySlots();
    }

    // ========== DISPLAY SLOTS ==========
    private void createDisplaySlots() {
        // Both sections use a 4-column layout
        createSectionSlots(8, 4, 4, 0);    // Left: 4x5, skip first slot of the last row
        createSectionSlots(98, 4, 4, 3);   // Right: 4x5, skip last slot of the last row
    }

    /**
     * Each section is 5 rows by `columns`, minus the one skipped cell, so 4 columns give 19 slots
     * and both sections together give 38. Example: left row 0, col 0 lands at x = 8 + 0 + 50 = 58,
     * y = 18; right row 0, col 0 at x = 148.
     */
    private void createSectionSlots(int startX, int columns, int skipRow, int skipCol) {
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < columns; col++) {
                if (row == skipRow && col == skipCol) continue;

                int x = startX + col * 18;
                int y = 18 + row * 18;

                // Index -1 leaves the slot unbound until showPage assigns a tile index.
                CardSlot slot = new CardSlot(this.tile, -1, x + 50, y);
                slot.setActive(true);
                displaySlots.add(slot);
                this.m_38897_(slot);
            }
        }
    }

    // ========== FILTERING & PAGINATION ==========
    public void applyFilter(String query) {
        // A null query becomes "", and on the client that empty query is still sent to the server.
        this.searchQuery = query == null ? "" : query.trim().toLowerCase();

        // The client does not filter locally; it sends the query, the filter sets and page 0.
        if (playerInventory.f_35978_.f_19853_.f_46443_) {
            ModNetwork.sendToServer(new ServerboundCardBinderFilterMessage(
                    f_38840_, searchQuery,
                    activeColorFilters, activeTypeFilters, activeGroupFilters, 0));
        } else {
            reloadVisibleCards();
            showPage(0);
        }
    }

    /**
     * Binds display slots to tile indices for the requested page. Example: 45 visible cards, page
     * 1: startIndex 38, so display slots 0 to 6 get the last 7 matches, and the other 31 receive
     * empty tile indices in ascending order, so cards can be dropped into free storage.
     */
    public void showPage(int page) {
        List<Integer> visibleIndices = getVisibleSlotIndices();
        int pageCount = getTotalPages();
        // m_14045_ clamps the request, so nextPage or previousPage going out of range lands on the
        // first or last page.
        currentPage = Mth.m_14045_(page, 0, Math.max(0, pageCount - 1));

        // Matches the 38 display slots, so one page covers the whole display area.
        int slotsPerPage = 38;
        int startIndex = currentPage * slotsPerPage;

        // Empty tile indices, handed to display slots past the filtered cards for dropping
        List<Integer> emptySlots = new ArrayList<>();
        for (int i = 0; i < tile.m_6643_(); i++) {
            if (tile.m_8020_(i).m_41619_()) {
                emptySlots.add(i);
            }
        }

        // Only advances when an empty index is actually handed out, so no empty tile slot is bound
        // twice on one page.
        int emptySlotIndex = 0;
        int displaySlotCount = Math.min(displaySlots.size(), slotsPerPage);
        for (int i = 0; i < displaySlotCount; i++) {
            CardSlot displaySlot = displaySlots.get(i);
            int newContainerIndex = -1;
            boolean shouldBeActive = false;

            if (startIndex + i < visibleIndices.size()) {
                int containerIndex = visibleIndices.get(startIndex + i);
                // Indices outside the tile's size leave the slot unbound and inactive.
                if (containerIndex >= 0 && containerIndex < tile.m_6643_()) {
                    newContainerIndex = containerIndex;
                    shouldBeActive = true;
                }
            } else if (emptySlotIndex < emptySlots.size()) {
                newContainerIndex = emptySlots.get(emptySlotIndex++);
                shouldBeActive = true;
            }

            displaySlot.setContainerIndex(newContainerIndex);
            displaySlot.setActive(shouldBeActive);
        }

        // Any display slot past slotsPerPage is unbound and deactivated.
        for (int i = displaySlotCount; i < displaySlots.size(); i++) {
            displaySlots.get(i).setContainerIndex(-1);
            displaySlots.get(i).setActive(false);
        }
    }

    private List<Integer> getVisibleSlotIndices() {
        return visibleSlotIndices;
    }

    /**
     * The client cannot count pages itself because it never filters, so it returns the server's
     * cached value; the server recounts and refreshes the cache.
     */
    public int getTotalPages() {
        if (playerInventory.f_35978_.f_19853_.f_46443_) {
            return serverTotalPages;
        }
        int totalPages = calculateTotalPages(getVisibleSlotIndices().size());
        serverTotalPages = totalPages;
        return totalPages;
    }

    /**
     * Ceiling division with a floor of one page. Examples: 0 visible gives 1, 38 gives 1, 39 gives
     * (39 + 37) / 38 = 2.
     */
    private int calculateTotalPages(int visibleCount) {
        int slotsPerPage = 38;
        if (visibleCount == 0) return 1;
        return (visibleCount + slotsPerPage - 1) / slotsPerPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * The page bound comes from getTotalPages, so on the client it is only as current as the last
     * server count.
     */
    public boolean canGoToPage(int page) {
        return page >= 0 && page < getTotalPages();
    }

    /**
     * The client moves its display at once and sends the new page with the filters; the server
     * moves, resyncs and calls m_38946_.
     */
    public void nextPage() {
        if (canGoToPage(currentPage + 1)) {
            int newPage = currentPage + 1;
            if (playerInventory.f_35978_.f_19853_.f_46443_) {
                showPage(newPage);
                ModNetwork.sendToServer(new ServerboundCardBinderFilterMessage(
                        f_38840_, searchQuery,
                        activeColorFilters, activeTypeFilters, activeGroupFilters, newPage));
            } else {
                showPage(newPage);
                syncToClient();
                this.m_38946_();
            }
        }
    }

    public void previousPage() {
        if (canGoToPage(currentPage - 1)) {
            int newPage = currentPage - 1;
            if (playerInventory.f_35978_.f_19853_.f_46443_) {
                showPage(newPage);
                ModNetwork.sendToServer(new ServerboundCardBinderFilterMessage(
                        f_38840_, searchQuery,
                        activeColorFilters, activeTypeFilters, activeGroupFilters, newPage));
            } else {
                showPage(newPage);
                syncToClient();
                this.m_38946_();
            }
        }
    }

    /**
     * Button ids come from the fixed constants; any other id goes to the superclass.
     */
    @Override
    public boolean m_6366_(Player player, int id) {
        if (id == BUTTON_PREVIOUS_PAGE) {
            previousPage();
            this.m_38946_();
            return true;
        }
        if (id == BUTTON_NEXT_PAGE) {
            nextPage();
            this.m_38946_();
            return true;
        }
        return super.m_6366_(player, id);
    }

    @Override
    public boolean m_6875_(Player player) {
        // The menu stays usable exactly as long as the tile's m_6542_ allows.
        return tile.m_6542_(player);
    }

    /**
     * Handles dropping a carried card onto a display slot one card at a time. Other clicks, and
     * card drops that find no place, go to the superclass.
     */
    @Override
    public void m_150399_(int slotId, int dragType, ClickType clickType, Player player) {
        if (slotId >= 0 && slotId < this.f_38839_.size()) {
            Slot slot = this.f_38839_.get(slotId);
            ItemStack carried = this.m_142621_();

            // Only active display slots take this path, and only while the cursor holds a
            // CardItem; PICKUP_ALL is left to the superclass.
            if (slot instanceof CardSlot cs && clickType != ClickType.PICKUP_ALL
                    && cs.m_6659_() && !carried.m_41619_() && carried.m_41720_() instanceof CardItem) {
                // The client changes only the slot's preview stack and the cursor, then returns
                // without calling the superclass.
                if (isClientSide()) {
                    // Client-side preview; the server performs the actual placement.
                    if (!cs.m_6657_()) {
                        ItemStack toPlace = carried.m_41777_();
                        toPlace.m_41764_(1);
                        cs.m_5852_(toPlace);
                        carried.m_41774_(1);
                        if (carried.m_41619_()) {
                            this.m_142503_(ItemStack.f_41583_);
                        }
                    }
                    return;
                }

                // The server writes straight to the tile at the bound index instead of through the
                // slot, then refreshes once.
                int containerIndex = cs.getContainerIndex();
                if (containerIndex >= 0 && containerIndex < tile.m_6643_()) {
                    // Empty bound target: place one card there. Example: holding 3 cards leaves 2
                    // on the cursor.
                    if (tile.m_8020_(containerIndex).m_41619_()) {
                        ItemStack toPlace = carried.m_41777_();
                        toPlace.m_41764_(1);
                        tile.m_6836_(containerIndex, toPlace);
                        carried.m_41774_(1);
                        if (carried.m_41619_()) {
                            this.m_142503_(ItemStack.f_41583_);
                        }
                        refreshAfterStorageChange();
                        return;
                    }

                    // Occupied target: the card goes into the first empty tile index instead. When
                    // storage is full it falls through to the superclass.
                    if (cs.m_6657_()) {
                        int emptySlot = findEmptySlot();
                        if (emptySlot >= 0) {
                            ItemStack toPlace = carried.m_41777_();
                            toPlace.m_41764_(1);
                            tile.m_6836_(emptySlot, toPlace);
                            carried.m_41774_(1);
                            if (carried.m_41619_()) {
                                this.m_142503_(ItemStack.f_41583_);
                            }
                            refreshAfterStorageChange();
                            return;
                        }
                    }
                }
            }

            super.m_150399_(slotId, dragType, clickType, player);
            return;
        }

        super.m_150399_(slotId, dragType, clickType, player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // The client returns ItemStack.f_41583_ at once; quick moves take effect only on the
        // server.
        if (isClientSide()) {
            return ItemStack.f_41583_;
        }

        Slot clicked = this.f_38839_.get(index);
        if (!clicked.m_6657_()) return ItemStack.f_41583_;

        // Menu slots 0 to 35 are the player inventory, so 36 is an exclusive end.
        int playerStart = 0;
        int playerEnd = 36;
        boolean clickedInPlayer = (index >= playerStart && index < playerEnd);
        boolean clickedDeckSlot = (index == deckSlotIndex);

        if (clickedInPlayer) {
            ItemStack stack = clicked.m_7993_();
            ItemStack copy = stack.m_41777_();

            // A deck moves only when the deck input slot is empty, and only one item is split off
            // with m_41620_(1).
            if (stack.m_41720_() instanceof CardDeckItem) {
                if (!deckSlotContainer.m_8020_(0).m_41619_()) return ItemStack.f_41583_;
                deckSlotContainer.m_6836_(0, stack.m_41620_(1));
            } else if (stack.m_41720_() instanceof CardItem) {
                // The free-space check runs before the split, so a full binder leaves the player's
                // stack untouched.
                if (findEmptySlot() < 0) return ItemStack.f_41583_;
                for (int i = 0; i < tile.m_6643_(); i++) {
                    if (tile.m_8020_(i).m_41619_()) {
                        tile.m_6836_(i, stack.m_41620_(1));
                        break;
                    }
                }
                // The card was written to the tile directly, so compact and resync here.
                refreshAfterStorageChange();
            } else {
                return ItemStack.f_41583_;
            }

            // The clicked slot is cleared when the split used up the stack and otherwise marked
            // with m_6654_; the returned copy is the stack as it was before the move.
            if (stack.m_41619_()) clicked.m_5852_(ItemStack.f_41583_);
            else clicked.m_6654_();
            return copy;
        } else if (clickedDeckSlot) {
            ItemStack stack = clicked.m_7993_();
            ItemStack copy = stack.m_41777_();
            if (!this.m_38903_(stack, playerStart, playerEnd, false)) return ItemStack.f_41583_;
            deckSlotContainer.m_6836_(0, ItemStack.f_41583_);
            if (stack.m_41619_()) clicked.m_5852_(ItemStack.f_41583_);
            else clicked.m_6654_();
            return copy;
        } else if (clicked instanceof CardSlot cs) {
            if (!cs.m_6659_()) return ItemStack.f_41583_;

            int src = cs.getContainerIndex();
            if (src < 0 || src >= tile.m_6643_()) return ItemStack.f_41583_;

            ItemStack stored = tile.m_8020_(src);
            if (stored.m_41619_()) return ItemStack.f_41583_;
            if (!(stored.m_41720_() instanceof CardItem)) return ItemStack.f_41583_;

            // Only a one-count copy is offered to the player range; the stored stack is reduced
            // only after m_38903_ succeeds.
            ItemStack oneCard = stored.m_41777_();
            oneCard.m_41764_(1);
            if (!this.m_38903_(oneCard, playerStart, playerEnd, false)) return ItemStack.f_41583_;

            stored.m_41774_(1);
            if (stored.m_41619_()) tile.m_6836_(src, ItemStack.f_41583_);
            else tile.m_6836_(src, stored);
            refreshAfterStorageChange();
            // Returns ItemStack.f_41583_ even after a successful move.
            return ItemStack.f_41583_;
        }

        return ItemStack.f_41583_;
    }

    /**
     * First empty tile index, or -1 when every index holds something.
     */
    private int findEmptySlot() {
        for (int i = 0; i < tile.m_6643_(); i++) {
            if (tile.m_8020_(i).m_41619_()) return i;
        }
        return -1;
    }

    /**
     * Shifts non-empty stacks toward index 0 in their original order, so afterwards indices 0 to
     * n-1 hold every stored stack. Example: [A, empty, B, empty, C] becomes [A, B, C, empty,
     * empty].
     */
    private void compactStorage() {
        int target = 0;
        for (int i = 0; i < tile.m_6643_(); i++) {
            ItemStack stack = tile.m_8020_(i);
            if (!stack.m_41619_()) {
                if (i != target) {
                    tile.m_6836_(target, stack);
                    tile.m_6836_(i, ItemStack.f_41583_);
                }
                target++;
            }
        }
    }

    /**
     * On the client a slot change is only a preview, so nothing is recomputed there.
     */
    private void onCardSlotChanged() {
        if (isClientSide()) {
            return;
        }

        refreshAfterStorageChange();
    }

    /**
     * Server only: sends the query, filters, page, page count and visible indices to this menu's
     * player.
     */
    public void syncToClient() {
        if (playerInventory.f_35978_.f_19853_.f_46443_) {
            return;
        }

        if (playerInventory.f_35978_ instanceof ServerPlayer serverPlayer) {
            // Incremented before each send, so every message carries a version strictly higher
            // than the one before.
            layoutVersion++;
            // The sets and list are copied, so later changes to this menu's fields cannot alter a
            // message once built.
            ModNetwork.sendTo(new ClientboundCardBinderSyncMessage(
                    f_38840_, searchQuery,
                    new HashSet<>(activeColorFilters), new HashSet<>(activeTypeFilters), new HashSet<>(activeGroupFilters),
                    currentPage, getTotalPages(),
                    new ArrayList<>(visibleSlotIndices), layoutVersion
            ), serverPlayer);
        }
    }

    /**
     * Replaces the client's visible slot indices with the ones the server picked.
     * Version-gated so stale packets can't overwrite a newer layout.
     */
    public void applyServerLayout(List<Integer> serverIndices, int version) {
        // The client's layoutVersion starts at 0, so the first server message, which carries
        // version 1, is always accepted.
        if (!playerInventory.f_35978_.f_19853_.f_46443_) {
            return;
        }
        if (version <= layoutVersion) {
            return;
        }
        layoutVersion = version;
        visibleSlotIndices.clear();
        visibleSlotIndices.addAll(serverIndices);
    }

    /**
     * Rebuilds every deck slot object from the current deck item and puts each rebuilt slot in
     * place of the old one in f_38839_, so menu slot numbers stay the same.
     */
    private void updateDeckSlots() {
        ItemStack deckStack = deckSlotContainer.m_8020_(0);

        if (deckStack.m_41720_() instanceof CardDeckItem) {
            // A deck item without readable deck data still gets a container, but no slot is marked
            // as modified.
            CardDeck deck = CardDeckItem.getCardDeck(deckStack).orElse(null);
            deckContainer = new CardDeckContainer(deckStack);
            deckWrapper.setContainer(deckContainer);

            // Width and height are raised to at least 1. Example: a 9 by 3 deck gives startX = 42
            // - 162 = -120 and startY = 126 - 72 = 54, and deck index 10 (row 1, col 1) lands at
            // -102, 72.
            int deckHeight = Math.max(1, deckContainer.getDeckHeight());
            int deckWidth = Math.max(1, deckContainer.getDeckWidth());
            int startX = 42 - deckWidth * 18;
            int startY = 18 + 108 - (deckHeight + 1) * 18;

            for (int i = 0; i < this.deckSlots.size(); i++) {
                CardDeckContainerMenu.DeckSlot old = this.deckSlots.get(i);
                int row = i / 9;
                int col = i % 9;
                int x = startX + col * 18;
                int y = startY + row * 18;

                // Reads the old slot's position in f_38839_ before replacing it; the replacement
                // takes over that position.
                int slotListIndex = this.f_38839_.indexOf(old);
                DeckCardSlot repl = new DeckCardSlot(this.deckWrapper, i, x, y, slotListIndex);
                // Only deck indices that appear in the container's slot mapping are active; the
                // rest of the 54 stay hidden.
                repl.setActive(deckContainer.getSlotMapping().containsKey(i));
                // Arcane-only is set when this index's mapping entry lists "Arcane" among its
                // allowed groups.
                repl.setArcaneOnly(deckContainer.getSlotMapping().get(i) != null && deckContainer.getSlotMapping().get(i).allowedGroups != null && deckContainer.getSlotMapping().get(i).allowedGroups.contains("Arcane"));

                if (deck != null) {
                    int finalI = i;
                    // Marked modified when any ISlotModifier on the deck lists this index's
                    // mapping entry among its affected slots.
                    repl.setDeckModified(deck.getModifiers().stream().anyMatch(modifier -> {
                        if (modifier instanceof ISlotModifier slotDeckModifier) {
                            return slotDeckModifier.getAffectedSlots().stream().anyMatch(cardPos -> cardPos != null && this.deckContainer.getSlotMapping().get(finalI) != null && this.deckContainer.getSlotMapping().get(finalI).equals(cardPos));
                        }

                        return false;
                    }));
                }

                if (slotListIndex >= 0) {
                    // The replacement also gets f_40219_ set to the same position as the slot it
                    // replaces.
                    repl.f_40219_ = slotListIndex;
                    this.f_38839_.set(slotListIndex, repl);
                }

                this.deckSlots.set(i, repl);
            }
        } else {
            // With no deck, the wrapper is backed by a fresh empty 54-slot container and every
            // deck slot is inactive at 0,0.
            deckContainer = null;
            this.deckWrapper.setContainer(new SimpleContainer(54));

            for (int i = 0; i < this.deckSlots.size(); i++) {
                CardDeckContainerMenu.DeckSlot old = this.deckSlots.get(i);
                int slotListIndex = this.f_38839_.indexOf(old);
                CardDeckContainerMenu.DeckSlot repl = new DeckCardSlot(this.deckWrapper, i, 0, 0, slotListIndex);
                repl.setActive(false);
                repl.setArcaneOnly(false);

                if (slotListIndex >= 0) {
                    repl.f_40219_ = slotListIndex;
                    this.f_38839_.set(slotListIndex, repl);
                }

                this.deckSlots.set(i, repl);
            }
        }

        // Runs in both branches, after all 54 slots have been replaced.
        this.m_38946_();
    }

    public List<CardDeckContainerMenu.DeckSlot> getDeckSlots() {
        // Read-only view of the live list, so callers see later replacements without being able to
        // change the list.
        return Collections.unmodifiableList(deckSlots);
    }

    // ========== FILTER METHODS ==========
    public void addColorFilter(String color) {
        // Names are stored lowercased. Blank names are rejected, and a name already present
        // triggers no refresh because add returns false.
        if (color == null || color.isBlank()) return;
        if (activeColorFilters.add(color.toLowerCase())) refreshFilters();
    }

    public void removeColorFilter(String color) {
        // Removing refreshes only when something was actually removed.
        if (color == null) return;
        if (activeColorFilters.remove(color.toLowerCase())) refreshFilters();
    }

    public void addTypeFilter(String type) {
        if (type == null || type.isBlank()) return;
        if (activeTypeFilters.add(type.toLowerCase())) refreshFilters();
    }

    public void removeTypeFilter(String type) {
        if (type == null) return;
        if (activeTypeFilters.remove(type.toLowerCase())) refreshFilters();
    }

    public void addGroupFilter(String group) {
        if (group == null || group.isBlank()) return;
        if (activeGroupFilters.add(group.toLowerCase())) refreshFilters();
    }

    public void removeGroupFilter(String group) {
        if (group == null) return;
        if (activeGroupFilters.remove(group.toLowerCase())) refreshFilters();
    }

    public boolean hasColourFilter(String colour) {
        // The argument must be non-null; it is lowercased before the lookup.
        return activeColorFilters.contains(colour.toLowerCase());
    }

    public boolean hasTypeFilter(String type) {
        return activeTypeFilters.contains(type.toLowerCase());
    }

    public boolean hasGroupFilter(String group) {
        return activeGroupFilters.contains(group.toLowerCase());
    }

    public void clearFilters() {
        // Nothing is sent or recomputed when all three sets are already empty.
        if (!activeColorFilters.isEmpty() || !activeTypeFilters.isEmpty() || !activeGroupFilters.isEmpty()) {
            activeColorFilters.clear();
            activeTypeFilters.clear();
            activeGroupFilters.clear();
            refreshFilters();
        }
    }

    /**
     * Overwrite the local filter state without sending a sync.
     */
    public void syncFilters(String searchQuery, Set<String> colorFilters, Set<String> typeFilters, Set<String> groupFilters) {
        // Applies filter state received from elsewhere. reloadVisibleCards does nothing on the
        // client, so there the visible indices are unchanged until applyServerLayout.
        this.searchQuery = searchQuery != null ? searchQuery.trim().toLowerCase() : "";
        this.activeColorFilters.clear();
        this.activeTypeFilters.clear();
        this.activeGroupFilters.clear();
        if (colorFilters != null) colorFilters.forEach(f -> this.activeColorFilters.add(f.toLowerCase()));
        if (typeFilters != null) typeFilters.forEach(f -> this.activeTypeFilters.add(f.toLowerCase()));
        if (groupFilters != null) groupFilters.forEach(f -> this.activeGroupFilters.add(f.toLowerCase()));
        reloadVisibleCards();
    }

    public void updateServerTotalPages(int totalPages) {
        // Floors the value at 1, so canGoToPage(0) stays true even after a 0 arrives.
        this.serverTotalPages = Math.max(1, totalPages);
    }

    /**
     * Any filter change resets the view to page 0. On the client the reload is a no-op, so page 0
     * is bound from the current indices until the server's layout arrives.
     */
    private void refreshFilters() {
        if (playerInventory.f_35978_.f_19853_.f_46443_) {
            // The server computes the layout from the forwarded filters.
            reloadVisibleCards();
            showPage(0);
            ModNetwork.sendToServer(new ServerboundCardBinderFilterMessage(
                    f_38840_, searchQuery,
                    activeColorFilters, activeTypeFilters, activeGroupFilters, 0));
        } else {
            reloadVisibleCards();
            showPage(0);
            syncToClient();
            this.m_38946_();
        }
    }

    private boolean hasActiveFilters() {
        return !activeColorFilters.isEmpty() || !activeTypeFilters.isEmpty() || !activeGroupFilters.isEmpty();
    }

    /**
     * Inside each category any one match is enough; across categories all non-empty categories
     * must match. Example: colours {red, blue} and types {creature} pass a red card in group
     * Creature but reject a blue card without it.
     */
    private boolean matchesActiveFilters(Card card) {
        if (!hasActiveFilters()) {
            return true;
        }

        boolean matchColor = true;
        if (!activeColorFilters.isEmpty()) {
            matchColor = false;
            for (CardEntry.Color c : card.getColors()) {
                if (activeColorFilters.contains(c.name().toLowerCase())) {
                    matchColor = true;
                    break;
                }
            }
        }

        boolean matchType = true;
        if (!activeTypeFilters.isEmpty()) {
            matchType = false;
            for (String t : activeTypeFilters) {
                if (hasTypeIgnoreCase(card, t)) {
                    matchType = true;
                    break;
                }
            }
        }

        boolean matchGroup = true;
        if (!activeGroupFilters.isEmpty()) {
            matchGroup = false;
            for (String group : card.getGroups()) {
                if (group != null && activeGroupFilters.contains(group.toLowerCase())) {
                    matchGroup = true;
                    break;
                }
            }
        }

        return matchColor && matchType && matchGroup;
    }

    /**
     * Matches the query against Card.TYPES ignoring case and then checks the card with the
     * canonical spelling. A name not in Card.TYPES matches nothing.
     */
    private boolean hasTypeIgnoreCase(Card card, String typeQuery) {
        for (String type : Card.TYPES) {
            if (type.equalsIgnoreCase(typeQuery)) {
                return card.hasGroup(type);
            }
        }
        return false;
    }

    /**
     * A display slot whose tile index can be rebound at any time. Its Slot index is -1, and
     * containerIndex decides what it shows.
     */
    public class CardSlot extends Slot {
        private boolean isActive = true;
        private int containerIndex;
        /**
         * The client's view of this slot; the client never reads the tile through it.
         */
        private ItemStack clientDisplayStack = ItemStack.f_41583_;

        public CardSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
            this.containerIndex = index;
        }

        /**
         * Accepts only CardItem stacks, and only while the slot is active and bound to an index.
         */
        @Override
        public boolean m_5857_(@Nonnull ItemStack stack) {
            return stack.m_41720_() instanceof CardItem && isActive && containerIndex >= 0;
        }

        @Override
        public int m_5866_(@Nonnull ItemStack stack) {
            // Returns 1 for every stack, matching the one-card-per-index placement in m_150399_.
            return 1;
        }

        @Override
        public ItemStack m_7993_() {
            // The client always shows the preview stack, whatever containerIndex holds.
            if (CardBinderContainer.this.isClientSide()) {
                return clientDisplayStack;
            }
            if (isActive && containerIndex >= 0) {
                // A bound index past the tile's size shows ItemStack.f_41583_ instead of reading
                // out of range.
                if (containerIndex >= this.f_40218_.m_6643_()) {
                    return ItemStack.f_41583_;
                }
                return this.f_40218_.m_8020_(containerIndex);
            }
            return ItemStack.f_41583_;
        }

        @Override
        public void m_5852_(ItemStack stack) {
            if (CardBinderContainer.this.isClientSide()) {
                // Client-side preview only; the tile is changed on the server.
                clientDisplayStack = stack;
                this.m_6654_();
                return;
            }
            // After the write, onCardSlotChanged compacts storage, which can move the card to a
            // lower index and rebind this slot.
            if (isActive && containerIndex >= 0) {
                this.f_40218_.m_6836_(containerIndex, stack);
                this.m_6654_();
                CardBinderContainer.this.onCardSlotChanged();
            }
        }

        @Override
        public ItemStack m_6201_(int amount) {
            if (CardBinderContainer.this.isClientSide()) {
                return clientDisplayStack.m_41620_(amount);
            }
            if (isActive && containerIndex >= 0) {
                // Refreshes only when something was actually removed, so taking from an empty
                // index leaves the layout alone.
                ItemStack result = this.f_40218_.m_7407_(containerIndex, amount);
                if (!result.m_41619_()) {
                    CardBinderContainer.this.onCardSlotChanged();
                }
                return result;
            }
            return ItemStack.f_41583_;
        }

        /**
         * m_6654_ is called only when the active state actually changes.
         */
        public void setActive(boolean active) {
            if (this.isActive != active) {
                this.isActive = active;
                this.m_6654_();
            }
        }

        @Override
        public boolean m_6659_() {
            return isActive;
        }

        /**
         * m_6654_ is called only when the bound index actually changes.
         */
        public void setContainerIndex(int index) {
            if (this.containerIndex != index) {
                this.containerIndex = index;
                this.m_6654_();
            }
        }

        public int getContainerIndex() {
            return containerIndex;
        }
    }

    /**
     * One parsed search token: values holds colour, type or group names, tierValue a tier bound,
     * textValue free text, and the fields the type does not use are null.
     */
    private record SearchFilter(FilterType type, Set<String> values, Integer tierValue, String textValue) {
        enum FilterType {COLORS, TIER, TIER_GTE, TIER_LTE, TYPE, GROUPS, TEXT}

        /**
         * Prefixes are tested in order, with "tier>=" before "tier>" and "tier<=" before "tier<".
         * Otherwise "tier>=5" would match "tier>" and fail to parse "=5", ending up as text.
         */
        static SearchFilter parseToken(String token) {
            String lower = token.toLowerCase();
            try {
                if (lower.startsWith("colors=")) {
                    // Comma-separated, so "colors=red,blue" gives {red, blue}.
                    Set<String> colors = Set.copyOf(Arrays.asList(lower.substring(7).split(",")));
                    return new SearchFilter(FilterType.COLORS, colors, null, null);
                } else if (lower.startsWith("tier>=")) {
                    return new SearchFilter(FilterType.TIER_GTE, null, Integer.parseInt(lower.substring(6)), null);
                } else if (lower.startsWith("tier>")) {
                    // Convert strictly greater to at least plus one.
                    return new SearchFilter(FilterType.TIER_GTE, null, Integer.parseInt(lower.substring(5)) + 1, null);
                } else if (lower.startsWith("tier<=")) {
                    return new SearchFilter(FilterType.TIER_LTE, null, Integer.parseInt(lower.substring(6)), null);
                } else if (lower.startsWith("tier<")) {
                    // Example: "tier<3" becomes TIER_LTE 2.
                    return new SearchFilter(FilterType.TIER_LTE, null, Integer.parseInt(lower.substring(5)) - 1, null);
                } else if (lower.startsWith("tier=")) {
                    return new SearchFilter(FilterType.TIER, null, Integer.parseInt(lower.substring(5)), null);
                } else if (lower.startsWith("type=")) {
                    return new SearchFilter(FilterType.TYPE, Set.of(lower.substring(5)), null, null);
                } else if (lower.startsWith("groups=")) {
                    return new SearchFilter(FilterType.GROUPS, Set.copyOf(Arrays.asList(lower.substring(7).split(","))), null, null);
                }
            } catch (NumberFormatException e) {
                // Fall through to TEXT filter
            }
            // Unknown prefixes, and numbers that fail to parse, search the whole token as text;
            // for example, "tier=abc" searches for "tier=abc".
            return new SearchFilter(FilterType.TEXT, null, null, lower);
        }
    }

    /**
     * Server only: rebuilds visibleSlotIndices by scanning the tile in index order.
     */
    private void reloadVisibleCards() {
        if (isClientSide()) {
            return;
        }

        visibleSlotIndices.clear();
        // Tokens are split on whitespace; an empty query yields no tokens and skips the token
        // test.
        String[] tokens = searchQuery.isEmpty() ? new String[0] : searchQuery.split("\\s+");

        for (int i = 0; i < tile.m_6643_(); i++) {
            ItemStack stack = tile.m_8020_(i);
            // Empty stacks and non-card items are never listed, so they can show up only as empty
            // drop targets in showPage.
            if (stack.m_41619_() || !(stack.m_41720_() instanceof CardItem)) {
                continue;
            }

            Card card = CardItem.getCard(stack);
            // The filter sets are checked first; the typed query must also match.
            if (!matchesActiveFilters(card)) {
                continue;
            }

            if (!searchQuery.isEmpty() && !matchesAllTokens(card, tokens)) {
                continue;
            }

            visibleSlotIndices.add(i);
        }

        if (!playerInventory.f_35978_.f_19853_.f_46443_) {
            // Keeps the server's page count in step with the new list.
            serverTotalPages = calculateTotalPages(visibleSlotIndices.size());
        }
    }

    /**
     * Every non-empty token must match (logical AND). Tokens are parsed again for each card
     * checked.
     */
    private boolean matchesAllTokens(Card card, String[] tokens) {
        List<SearchFilter> filters = Arrays.stream(tokens)
                .filter(token -> !token.isEmpty())
                .map(SearchFilter::parseToken)
                .toList();

        for (SearchFilter filter : filters) {
            if (!matchesFilter(card, filter)) {
                return false;
            }
        }
        return true;
    }

    private boolean matchesFilter(Card card, SearchFilter filter) {
        return switch (filter.type) {
            // Every listed colour is required, unlike the active colour filters, where any one
            // will do. Example: "colors=red,blue" rejects a card that is only red.
            case COLORS -> {
                Set<String> cardColors = card.getColors().stream()
                        .map(c -> c.name().toLowerCase())
                        .collect(Collectors.toSet());
                for (String requiredColor : filter.values) {
                    if (!cardColors.contains(requiredColor)) yield false;
                }
                yield true;
            }
            // Each tier comparison unboxes tierValue, which parseToken always sets for the three
            // tier types.
            case TIER -> card.getTier() == filter.tierValue;
            case TIER_GTE -> card.getTier() >= filter.tierValue;
            case TIER_LTE -> card.getTier() <= filter.tierValue;
            // Every listed type must be a group of the card; an empty value is skipped.
            case TYPE -> {
                for (String type : filter.values) {
                    if (type.isEmpty()) continue;
                    // Capitalise the first letter so "type=creature" matches "Creature".
                    String properCase = type.substring(0, 1).toUpperCase() + type.substring(1).toLowerCase();
                    if (!card.hasGroup(properCase)) yield false;
                }
                yield true;
            }
            // Tries an exact hasGroup first, then a case-insensitive scan, because the token was
            // lowercased while the card's groups may not be.
            case GROUPS -> {
                for (String group : filter.values) {
                    boolean found = card.hasGroup(group);
                    if (!found) {
                        for (String cardGroup : card.getGroups()) {
                            if (cardGroup.equalsIgnoreCase(group)) {
                                found = true;
                                break;
                            }
                        }
                    }
                    if (!found) yield false;
                }
                yield true;
            }
            case TEXT -> matchesTextFilter(card, filter.textValue);
        };
    }

    /**
     * Substring match against the card's first name, colour names, groups, the Card.TYPES entries
     * the card has, and each entry's modifier attribute key and the tooltip lines of its modifier
     * and condition.
     */
    private boolean matchesTextFilter(Card card, String searchText) {
        if (card.getFirstName() != null &&
                card.getFirstName().getString().toLowerCase().contains(searchText)) {
            return true;
        }
        for (CardEntry.Color color : card.getColors()) {
            if (color.name().toLowerCase().contains(searchText)) return true;
        }
        for (String group : card.getGroups()) {
            if (group.toLowerCase().contains(searchText)) return true;
        }
        // A type counts only when its name contains the text and the card is in that group.
        for (String type : Card.TYPES) {
            if (type.toLowerCase().contains(searchText) && card.hasGroup(type)) {
                return true;
            }
        }
        for (CardEntry entry : card.getEntries()) {
            CardModifier<?> mod = entry.getModifier();
            if (mod != null) {
                String attr = mod.getAttributeKey();
                if (attr != null && attr.toLowerCase().contains(searchText)) return true;
                List<Component> lines = new ArrayList<>();
                // Tooltip lines are built with the card's own tier, so tier-dependent text is
                // searched as it would display for this card.
                mod.addText(lines, 0, TooltipFlag.Default.NORMAL, 0f, card.getTier());
                for (Component line : lines) {
                    if (line.getString().toLowerCase().contains(searchText)) return true;
                }
            }
            CardCondition condition = entry.getCondition();
            if (condition != null) {
                List<Component> lines = new ArrayList<>();
                condition.addText(lines, 0, TooltipFlag.Default.NORMAL, 0f, card.getTier());
                for (Component line : lines) {
                    if (line.getString().toLowerCase().contains(searchText)) return true;
                }
            }
        }
        return false;
    }

    /**
     * Forwards every call to a delegate that updateDeckSlots swaps, so the 54 deck slots can keep
     * one container while the deck item changes. It starts as an empty 54-slot container.
     */
    private static class DeckContainerWrapper implements Container {
        private Container delegate = new SimpleContainer(54);

        public void setContainer(Container container) { this.delegate = container; }
        @Override public int m_6643_() { return delegate.m_6643_(); }
        @Override public boolean m_7983_() { return delegate.m_7983_(); }
        @Override public ItemStack m_8020_(int index) { return delegate.m_8020_(index); }
        @Override public ItemStack m_7407_(int index, int count) { return delegate.m_7407_(index, count); }
        @Override public ItemStack m_8016_(int index) { return delegate.m_8016_(index); }
        @Override public void m_6836_(int index, ItemStack stack) { delegate.m_6836_(index, stack); }
        @Override public void m_6596_() { delegate.m_6596_(); }
        @Override public boolean m_6542_(Player player) { return delegate.m_6542_(player); }
        @Override public void m_6211_() { delegate.m_6211_(); }
        @Override public int m_6893_() { return delegate.m_6893_(); }
        @Override public boolean m_7013_(int index, ItemStack stack) { return delegate.m_7013_(index, stack); }
    }

    /**
     * A deck slot that reads and writes the deck container at a fixed containerIndex, separate
     * from its position in the menu's slot list.
     */
    public static class DeckCardSlot extends CardDeckContainerMenu.DeckSlot {
        private final int containerIndex;
        private final Container deckContainer;
        private boolean modified = false;
        @Getter @Setter
        private boolean arcaneOnly = false;

        public DeckCardSlot(Container deckContainer, int containerIndex, int x, int y, int slotIndex) {
            // slotIndex goes to the superclass as the slot's index, and containerIndex picks the
            // deck position.
            super(deckContainer, slotIndex, x, y, false);
            this.containerIndex = containerIndex;
            this.deckContainer = deckContainer;
        }

        @Override
        public boolean isDeckModified() {
            return this.modified;
        }

        /**
         * Returns this so the call can be chained.
         */
        public DeckCardSlot setDeckModified(boolean modified) {
            this.modified = modified;

            return this;
        }

        @Override
        public ItemStack m_7993_() {
            // Inactive slots show ItemStack.f_41583_ even when the deck holds something at that
            // index.
            if (this.m_6659_() && this.containerIndex >= 0) {
                return this.deckContainer.m_8020_(this.containerIndex);
            }

            return ItemStack.f_41583_;
        }

        @Override
        public void m_5852_(ItemStack stack) {
            if (this.m_6659_() && this.containerIndex >= 0) {
                this.deckContainer.m_6836_(this.containerIndex, stack);
                this.m_6654_();
            }
        }

        @Override
        public ItemStack m_6201_(int amount) {
            if (this.m_6659_() && this.containerIndex >= 0) {
                return this.deckContainer.m_7407_(this.containerIndex, amount);
            }

            return ItemStack.f_41583_;
        }

        @Override
        public boolean m_6657_() {
            // Reports an item only while active and while the deck holds a non-empty stack at
            // containerIndex.
            return this.m_6659_() && !this.deckContainer.m_8020_(this.containerIndex).m_41619_();
        }
    }

    /**
     * Adds nothing to Slot; the item check and icons come from the anonymous subclass in
     * initDeckInteraction.
     */
    public static class CardDeckInputSlot extends Slot {
        public CardDeckInputSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }
    }

    /**
     * Null while no CardDeckItem is in the deck input slot.
     */
    public CardDeckContainer getDeckContainer() {
        return deckContainer;
    }
}
