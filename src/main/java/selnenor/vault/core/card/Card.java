/*
 * Models a card as a tier, a set of group names and an ordered list of entries, and reads one from
 * an NBT compound under "tier", "groups" and "entries". Its colours are the union over all
 * entries. Its display name comes from the first entry that has a name. readStrings is shared with
 * CardEntry and CardPos for their string lists.
 */
package selnenor.vault.core.card;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;

import javax.annotation.Nullable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * A card: its tier, its groups and its entries. Types are groups with a canonical capitalised
 * name, so a card's type is tested with hasGroup.
 */
public class Card {
    /**
     * Spelled exactly as the groups store them, since hasGroup compares strings case-sensitively.
     */
    public static final List<String> TYPES = List.of("Creature", "Arcane", "Resource", "Evolution");

    private final int tier;
    private final Set<String> groups;
    private final List<CardEntry> entries;

    public Card(int tier, Set<String> groups, List<CardEntry> entries) {
        this.tier = tier;
        // Both collections are copied, so later changes to the caller's set or list don't reach
        // the card. The LinkedHashSet keeps the iteration order of the given set.
        this.groups = new LinkedHashSet<>(groups);
        this.entries = new ArrayList<>(entries);
    }

    public int getTier() {
        return tier;
    }

    public Set<String> getGroups() {
        return groups;
    }

    public boolean hasGroup(String group) {
        return groups.contains(group);
    }

    /** The colours of all entries. */
    public Set<CardEntry.Color> getColors() {
        // EnumSet yields colours in declaration order, whatever the entry order. With no entries,
        // or entries without colours, the set is empty.
        Set<CardEntry.Color> colors = EnumSet.noneOf(CardEntry.Color.class);
        entries.forEach(entry -> colors.addAll(entry.getColors()));
        return colors;
    }

    /** The name of the first entry that has one. */
    @Nullable
    public Component getFirstName() {
        // Entries without a name are skipped, so entries named null, "Wolf", "Bear" give "Wolf".
        // Returns null when no entry has a name.
        return entries.stream().map(CardEntry::getName).filter(Objects::nonNull)
                .findFirst().map(name -> new TextComponent(name)).orElse(null);
    }

    public List<CardEntry> getEntries() {
        return entries;
    }

    public static Card read(CompoundTag tag) {
        List<CardEntry> entries = new ArrayList<>();
        ListTag entryList = tag.m_128437_("entries", Tag.f_178203_);
        for (int i = 0; i < entryList.size(); i++) {
            entries.add(CardEntry.read(entryList.m_128728_(i)));
        }
        // Set.copyOf accepts repeated group strings and keeps one of each.
        return new Card(tag.m_128451_("tier"), Set.copyOf(readStrings(tag, "groups")), entries);
    }

    static List<String> readStrings(CompoundTag tag, String key) {
        List<String> values = new ArrayList<>();
        // Each element is cast to StringTag, which relies on the list having been fetched with the
        // string element type given here.
        for (Tag value : tag.m_128437_(key, Tag.f_178201_)) {
            values.add(((StringTag) value).m_7916_());
        }
        return values;
    }
}
