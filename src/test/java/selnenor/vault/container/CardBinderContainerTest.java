/*
 * Drives a card binder menu end to end. setUp builds a server level and a client level that share
 * one player id and both hold a binder at POS. open() invokes the binder block for the server
 * player and takes the open menu from each side, and pump() runs queued server tasks and then
 * client tasks so messages cross over. Tests fill the binder tile or the player's inventory, click
 * slots on the server menu, and read results through shown(), the tile's slots or its deck
 * inventory. Page buttons and filters set on the client menu reach the server menu only after
 * pump().
 */
package selnenor.vault.container;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.StandInHost;
import net.minecraftforge.network.simple.SimpleChannel;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selnenor.vault.block.entity.CardBinderTileEntity;
import selnenor.vault.container.inventory.CardDeckContainer;
import selnenor.vault.container.inventory.CardDeckContainerMenu.DeckSlot;
import selnenor.vault.core.card.Card;
import selnenor.vault.core.card.CardEntry.Color;
import selnenor.vault.core.card.CardPos;
import selnenor.vault.init.ModBlocks;
import selnenor.vault.init.ModItems;
import selnenor.vault.item.CardDeckItem;
import selnenor.vault.item.CardItem;
import selnenor.vault.network.message.ClientboundCardBinderSyncMessage;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

/** Menu indices: 0-35 player (27 = hotbar 0), 36 deck input, 37-90 deck cards, 91-128 display. */
class CardBinderContainerTest {
    /**
     * POS sits at the origin at height 64; the reach checks further down move the player along z
     * from this point.
     */
    static final BlockPos POS = new BlockPos(0, 64, 0);
    /**
     * WOLF is tier 1 red Creature with a bonus keyed to an attribute, and SAGE is tier 2 blue
     * Arcane with an unkeyed bonus and a condition.
     */
    static final ItemStack WOLF = card("Ember Wolf", 1, List.of("RED"), List.of("Creature"), "the_vault:attack_damage", "Damage", 2, null);
    static final ItemStack SAGE = card("Frost Sage", 2, List.of("BLUE"), List.of("Arcane"), null, "Mana Regen", 1.5f, "Only at night");
    /**
     * DRAKE has both colours and both groups but no bonus name, so no modifier is written and its
     * value 0 is never stored.
     */
    static final ItemStack DRAKE = card("Storm Drake", 3, List.of("RED", "BLUE"), List.of("Creature", "Arcane"), null, null, 0, null);

    /**
     * menu and client are replaced by each open() call; tile is the binder entity read from the
     * server level.
     */
    MinecraftServer server;
    ServerPlayer sp;
    LocalPlayer lp;
    CardBinderTileEntity tile;
    CardBinderContainer menu;
    CardBinderContainer client;

    /** A card stack as the card tag stores it: one entry with the named bonus, when there is one, and condition. */
    static ItemStack card(String name, int tier, List<String> colors, List<String> groups, String attribute, String bonus, float value, String condition) {
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("name", name);
        entry.m_128365_("colors", strings(colors));
        // The modifier compound is written only when a bonus name is given, and the attribute key
        // inside it is optional, which is why SAGE reloads with a null attribute key.
        if (bonus != null) {
            CompoundTag modifier = new CompoundTag();
            if (attribute != null) modifier.m_128359_("attribute", attribute);
            modifier.m_128359_("name", bonus);
            modifier.m_128350_("value", value);
            entry.m_128365_("modifier", modifier);
        }
        if (condition != null) {
            entry.m_128365_("condition", new CompoundTag());
            entry.m_128469_("condition").m_128359_("text", condition);
        }
        CompoundTag card = new CompoundTag();
        card.m_128405_("tier", tier);
        card.m_128365_("groups", strings(groups));
        card.m_128365_("entries", list(entry));
        ItemStack stack = new ItemStack(ModItems.CARD);
        stack.m_41784_().m_128365_("card", card);
        return stack;
    }

    /** A deck stack with the positions; the modifier, when given, acts on the positions it holds. */
    static ItemStack deck(ListTag slots, ListTag modifierSlots) {
        CompoundTag deck = new CompoundTag();
        deck.m_128365_("slots", slots);
        ListTag modifiers = new ListTag();
        // Without modifier slots the modifiers list is still written, only empty, so every deck
        // tag carries both keys.
        if (modifierSlots != null) {
            modifiers.add(new CompoundTag());
            modifiers.m_128728_(0).m_128365_("slots", modifierSlots);
        }
        deck.m_128365_("modifiers", modifiers);
        ItemStack stack = new ItemStack(ModItems.CARD_DECK);
        stack.m_41784_().m_128365_("deck", deck);
        return stack;
    }

    /**
     * With no groups given the allowed list is empty, and the deck tests below expect such a
     * position to accept a Creature card.
     */
    static CompoundTag pos(int x, int y, String... allowedGroups) {
        CompoundTag pos = new CompoundTag();
        pos.m_128405_("x", x);
        pos.m_128405_("y", y);
        pos.m_128365_("allowedGroups", strings(List.of(allowedGroups)));
        return pos;
    }

    /**
     * List.of rejects null elements, so every tag passed here must be non-null.
     */
    static ListTag list(Tag... tags) {
        ListTag list = new ListTag();
        list.addAll(List.of(tags));
        return list;
    }

    /**
     * Each string becomes one string tag, kept in the given order.
     */
    static ListTag strings(List<String> values) {
        return list(values.stream().map(StringTag::m_129297_).toArray(Tag[]::new));
    }

    @BeforeEach
    void setUp() {
        StandInHost.boot("the_vault");
        server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD);
        UUID id = UUID.randomUUID();
        sp = new ServerPlayer(level, id, "Runner");
        level.addPlayer(sp);
        ClientLevel clientLevel = new ClientLevel(Level.OVERWORLD);
        lp = new LocalPlayer(clientLevel, id, "Runner");
        Minecraft.m_91087_().f_91073_ = clientLevel;
        Minecraft.m_91087_().f_91074_ = lp;
        // The binder block is placed at POS in both levels; the tile read back from the server
        // level is the one tests fill and inspect.
        level.m_7731_(POS, ModBlocks.CARD_BINDER.m_49966_(), 3);
        clientLevel.m_7731_(POS, ModBlocks.CARD_BINDER.m_49966_(), 3);
        tile = (CardBinderTileEntity) level.m_7702_(POS);
    }

    /**
     * The menus are taken from both players before pump(), since the client menu's page count
     * depends on the server's sync arriving.
     */
    void open() {
        ModBlocks.CARD_BINDER.m_6227_(tile.m_58900_(), sp.f_19853_, POS, sp, InteractionHand.MAIN_HAND, null);
        menu = (CardBinderContainer) sp.f_36096_;
        client = (CardBinderContainer) lp.f_36096_;
        pump();
    }

    /**
     * Server tasks run first, then client tasks; tests call this after a client action so the
     * server menu sees it before any assertion.
     */
    void pump() {
        server.runAllTasks();
        Minecraft.m_91087_().runAllTasks();
    }

    void fill(ItemStack... cards) {
        // Card i goes into binder slot i, so fill(WOLF, SAGE, DRAKE) fills slots 0 to 2 and leaves
        // the rest as they were.
        for (int i = 0; i < cards.length; i++) tile.m_6836_(i, cards[i].m_41777_());
    }

    /** Names of the cards the server menu shows on the current page. */
    List<String> shown() {
        // The sublist covers indices 91 to 128, the 38 display slots; empty slots are dropped, so
        // the names follow slot order on the current page.
        return menu.f_38839_.subList(91, 129).stream().map(Slot::m_7993_).filter(s -> !s.m_41619_())
                .map(s -> CardItem.getCard(s).getFirstName().getString()).toList();
    }

    /**
     * SENT is never cleared in this class, so the count only grows and tests compare it before and
     * after an action.
     */
    long syncs() {
        return SimpleChannel.SENT.stream().filter(e -> e.getValue() instanceof ClientboundCardBinderSyncMessage).count();
    }

    @Test
    void openPacksCardsAndSyncsTheLayoutToTheClient() {
        // Forty wolves sit at even slots 0 to 78; opening packs them into slots 0 to 39, and at 38
        // display slots per page that makes two pages.
        for (int i = 0; i < 40; i++) tile.m_6836_(i * 2, WOLF.m_41777_());
        open();
        assertEquals(129, menu.f_38839_.size());
        assertEquals(129, client.f_38839_.size());
        assertEquals(menu.f_38840_, client.f_38840_);
        assertFalse(tile.m_8020_(39).m_41619_());
        assertTrue(tile.m_8020_(40).m_41619_());
        assertEquals(0, menu.getCurrentPage());
        assertEquals(38, shown().size());
        assertEquals(2, client.getTotalPages()); // only the server's sync tells the client
        // The menu stays valid at (0, 64, 7) and not at (0, 64, 9), so the reach limit from POS
        // lies between those two.
        sp.m_6034_(0, 64, 7);
        assertTrue(menu.m_6875_(sp));
        sp.m_6034_(0, 64, 9);
        assertFalse(menu.m_6875_(sp));
        // Once that call is made, a deck written straight into the tile's deck inventory must
        // leave this menu without a deck container.
        sp.m_6915_();
        tile.getDeckInventory().m_6836_(0, deck(list(pos(0, 0)), null));
        assertNull(menu.getDeckContainer());
    }

    @Test
    void cardsGoInByClickAndShiftClick() {
        open();
        // An empty binder still reports one page.
        assertEquals(1, menu.getTotalPages());
        ItemStack two = SAGE.m_41777_();
        two.m_41764_(2);
        // Carrying two sages, one pickup click on display slot 95 places a single card and leaves
        // one on the cursor.
        menu.m_142503_(two);
        menu.m_150399_(95, 0, ClickType.PICKUP, sp);
        assertEquals(1, menu.m_142621_().m_41613_());
        sp.m_150109_().m_6836_(0, WOLF.m_41777_());
        long before = syncs();
        // Shift-clicking hotbar slot 0 appends the wolf after the sage, and the move sends at
        // least one new sync message.
        menu.m_150399_(27, 0, ClickType.QUICK_MOVE, sp);
        assertTrue(sp.m_150109_().m_8020_(0).m_41619_());
        assertEquals(List.of("Frost Sage", "Ember Wolf"), shown());
        assertTrue(syncs() > before);
    }

    @Test
    void shiftClickTakesOneCardOutOnlyWhenItFits() {
        fill(WOLF);
        open();
        // Every player slot holds a full coin stack, so the card has nowhere to go and must stay
        // in the binder.
        for (int i = 0; i < 36; i++) sp.m_150109_().m_6836_(i, new ItemStack(ModItems.GREED_COIN, 64));
        menu.m_150399_(91, 0, ClickType.QUICK_MOVE, sp);
        assertEquals(List.of("Ember Wolf"), shown());
        // Clearing inventory slot 5 leaves the card exactly one free place, and it lands there.
        sp.m_150109_().m_6836_(5, ItemStack.f_41583_);
        menu.m_150399_(91, 0, ClickType.QUICK_MOVE, sp);
        assertEquals(List.of(), shown());
        assertSame(ModItems.CARD, sp.m_150109_().m_8020_(5).m_41720_());
    }

    @Test
    void shiftClickIntoAFullBinderMovesNothingAndStops() {
        // Every binder slot holds a card, so a shift-click from hotbar slot 0 finds no room.
        for (int i = 0; i < CardBinderTileEntity.SIZE; i++) tile.m_6836_(i, WOLF.m_41777_());
        open();
        sp.m_150109_().m_6836_(0, SAGE.m_41777_());
        // The quick move returns an empty stack when nothing moves; the full click is then
        // expected not to throw and to leave the sage in hotbar slot 0.
        assertTrue(menu.m_7648_(sp, 27).m_41619_());
        assertDoesNotThrow(() -> menu.m_150399_(27, 0, ClickType.QUICK_MOVE, sp));
        assertFalse(sp.m_150109_().m_8020_(0).m_41619_());
    }

    @Test
    void pageButtonsMoveTheClientAtOnceAndTheServerFollows() {
        // Slots 0 to 37 get wolves and 38 to 39 sages, so page 1 holds only the two sages.
        for (int i = 0; i < 40; i++) tile.m_6836_(i, (i < 38 ? WOLF : SAGE).m_41777_());
        open();
        // The client menu changes page at once, while the server stays on page 0 until pump()
        // delivers the press.
        client.m_6366_(lp, CardBinderContainer.BUTTON_NEXT_PAGE);
        assertEquals(1, client.getCurrentPage());
        assertEquals(0, menu.getCurrentPage());
        pump();
        assertEquals(List.of("Frost Sage", "Frost Sage"), shown());
        // Next on the last page keeps the server on page 1, and previous brings it back to 0.
        client.m_6366_(lp, CardBinderContainer.BUTTON_NEXT_PAGE);
        pump();
        assertEquals(1, menu.getCurrentPage());
        client.m_6366_(lp, CardBinderContainer.BUTTON_PREVIOUS_PAGE);
        pump();
        assertEquals(0, menu.getCurrentPage());
    }

    @Test
    void toggleFiltersMatchAnyValueWithinAKindAndEveryKind() {
        fill(WOLF, SAGE, DRAKE);
        open();
        // Colour filters ignore case: RED is added and red is found, leaving only the red cards.
        client.addColorFilter("RED");
        pump();
        assertTrue(client.hasColourFilter("red"));
        assertEquals(List.of("Ember Wolf", "Storm Drake"), shown());
        // A second colour widens the match, since a card needs any one of the chosen colours.
        client.addColorFilter("Blue");
        pump();
        assertEquals(3, shown().size());
        // Filters of different kinds combine, so a card must match a chosen colour and also the
        // group.
        client.addGroupFilter("ARCANE");
        pump();
        assertEquals(List.of("Frost Sage", "Storm Drake"), shown());
        // Only Storm Drake remains; these cards keep Creature only in their groups list, and it
        // matches the lower-case type filter.
        client.addTypeFilter("creature");
        pump();
        assertEquals(List.of("Storm Drake"), shown());
        client.clearFilters();
        pump();
        assertEquals(3, shown().size());
    }

    @Test
    void searchTokens() {
        fill(WOLF, SAGE, DRAKE);
        open();
        // This first search is set on the client and reaches the server through pump(); a plain
        // word matches card names regardless of case.
        client.applyFilter("WOLF");
        pump();
        assertEquals(List.of("Ember Wolf"), shown());
        // Each case gives the search text, then the names expected. colors=red,blue keeps only the
        // card with both colours; tier takes =, >=, >, <= and <; bare words match partial colour
        // or group text, the attribute key, the bonus name or the condition text; space-separated
        // words must all match, so red with tier<3 keeps only Ember Wolf; a non-numeric tier
        // matches nothing; an empty search shows every card.
        String[][] cases = {
                {"colors=red,blue", "Storm Drake"}, {"tier=2", "Frost Sage"}, {"tier>=2", "Frost Sage", "Storm Drake"},
                {"tier>2", "Storm Drake"}, {"tier<=2", "Ember Wolf", "Frost Sage"}, {"tier<2", "Ember Wolf"},
                {"type=creature", "Ember Wolf", "Storm Drake"}, {"groups=ARCANE", "Frost Sage", "Storm Drake"},
                {"blu", "Frost Sage", "Storm Drake"}, {"creat", "Ember Wolf", "Storm Drake"},
                {"attack_damage", "Ember Wolf"}, {"regen", "Frost Sage"}, {"night", "Frost Sage"},
                {"red  tier<3", "Ember Wolf"}, {"tier>abc"}, {""  , "Ember Wolf", "Frost Sage", "Storm Drake"}};
        for (String[] c : cases) {
            // These searches are applied straight to the server menu, so shown() can be read
            // without pump().
            menu.applyFilter(c[0]);
            assertEquals(List.of(c).subList(1, c.length), shown(), c[0]);
        }
    }

    @Test
    void deckSlotShowsTheDeckGridAndItsCardsMove() {
        // Positions (0,0), (1,0) limited to Arcane and (0,1), with one modifier acting on (1,0);
        // the largest x and y are both 1, giving a 2 by 2 grid.
        ItemStack deck = deck(list(pos(0, 0), pos(1, 0, "Arcane"), pos(0, 1)), list(pos(1, 0)));
        open();
        sp.m_150109_().m_6836_(0, deck);
        menu.m_150399_(27, 0, ClickType.QUICK_MOVE, sp);
        // Deck slots run nine to a row: position (0,1) maps to deck slot 9, while deck slot 2, at
        // (2,0), matches no position and is expected to fail the same check.
        List<DeckSlot> slots = menu.getDeckSlots();
        assertEquals(2, menu.getDeckContainer().getDeckWidth());
        assertEquals(2, menu.getDeckContainer().getDeckHeight());
        assertTrue(slots.get(0).m_6659_() && !slots.get(0).isArcaneOnly() && !slots.get(0).isDeckModified());
        assertTrue(slots.get(1).m_6659_() && slots.get(1).isArcaneOnly() && slots.get(1).isDeckModified());
        assertTrue(slots.get(9).m_6659_());
        assertFalse(slots.get(2).m_6659_());
        menu.m_142503_(WOLF.m_41777_());
        menu.m_150399_(38, 0, ClickType.PICKUP, sp); // arcane-only: refused
        assertFalse(menu.m_142621_().m_41619_());
        // Menu slot 37 is deck slot 0, which allows any group, so the wolf is placed and written
        // into the deck stack the tile holds.
        menu.m_150399_(37, 0, ClickType.PICKUP, sp);
        assertTrue(menu.m_142621_().m_41619_());
        assertFalse(new CardDeckContainer(tile.getDeckInventory().m_8020_(0)).m_8020_(0).m_41619_());
        // Shift-clicking the deck input returns the deck to the player; the menu then has no deck
        // container, every deck card slot is empty, and the card stays inside the returned deck.
        menu.m_150399_(36, 0, ClickType.QUICK_MOVE, sp);
        assertNull(menu.getDeckContainer());
        assertTrue(menu.getDeckSlots().stream().noneMatch(Slot::m_6659_));
        assertTrue(menu.f_38839_.get(37).m_7993_().m_41619_());
        assertFalse(new CardDeckContainer(sp.m_150109_().m_8020_(9)).m_8020_(0).m_41619_()); // menu slot 0 is inventory 9
    }

    @Test
    void decksStayApartAndADeckPositionTakesOneCard() {
        open();
        // The two copies land in the first two hotbar slots, menu indices 27 and 28.
        ItemStack deck = deck(list(pos(0, 0)), null);
        sp.m_150109_().m_36054_(deck.m_41777_());
        sp.m_150109_().m_36054_(deck.m_41777_());
        menu.m_150399_(27, 0, ClickType.PICKUP, sp);
        menu.m_150399_(36, 0, ClickType.PICKUP, sp);
        // Clicking the occupied deck input with the second deck does not merge them, so the input
        // still holds a stack of one.
        menu.m_150399_(28, 0, ClickType.PICKUP, sp);
        menu.m_150399_(36, 0, ClickType.PICKUP, sp); // the second deck does not join the first
        assertEquals(1, tile.getDeckInventory().m_8020_(0).m_41613_());
        // The second deck goes back to hotbar slot 1 so the cursor is free for cards.
        menu.m_150399_(28, 0, ClickType.PICKUP, sp);
        ItemStack three = WOLF.m_41777_();
        three.m_41764_(3);
        // Clicking deck position 0 with three wolves places one and leaves two carried, since each
        // position takes a single card.
        menu.m_142503_(three);
        menu.m_150399_(37, 0, ClickType.PICKUP, sp);
        assertEquals(2, menu.m_142621_().m_41613_());
        assertEquals(1, new CardDeckContainer(tile.getDeckInventory().m_8020_(0)).m_8020_(0).m_41613_());
    }

    @Test
    void binderKeepsItsCardsAndDeckWhenSavedAndLoaded() {
        fill(WOLF, SAGE);
        tile.getDeckInventory().m_6836_(0, deck(list(pos(2, 1, "Arcane")), null));
        // A fresh tile with the same position and state reads the saved tag, so every check below
        // runs on the reloaded copy.
        CardBinderTileEntity loaded = new CardBinderTileEntity(POS, tile.m_58900_());
        loaded.m_142466_(tile.m_187482_());
        Card sage = CardItem.getCard(loaded.m_8020_(1));
        assertEquals(2, sage.getTier());
        assertEquals(Set.of(Color.BLUE), sage.getColors());
        // The sage was built without an attribute, so its modifier reloads with no attribute key
        // while the wolf keeps its key.
        assertNull(sage.getEntries().get(0).getModifier().getAttributeKey());
        assertEquals("the_vault:attack_damage", CardItem.getCard(loaded.m_8020_(0)).getEntries().get(0).getModifier().getAttributeKey());
        // The position keeps its Arcane group, yet it is expected to equal a position at (2,1)
        // with no groups, so that comparison rests on the coordinates.
        CardPos pos = CardDeckItem.getCardDeck(loaded.getDeckInventory().m_8020_(0)).orElseThrow().getSlots().get(0);
        assertEquals(Set.of("Arcane"), pos.allowedGroups);
        assertEquals(new CardPos(2, 1, Set.of()), pos);
    }
}
