/*
 * Describes a grid cell as x and y plus the card groups it admits, and reads lists of cells from
 * NBT. Equality and hashing use only the coordinates. In a set or as a map key, two cells at the
 * same place with different groups therefore count as one.
 */
package selnenor.vault.core.card;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A position in a deck's grid and the card groups allowed there. Two positions are equal when
 * their coordinates are, whatever groups they allow.
 */
public class CardPos {
    public final int x;
    public final int y;
    public final Set<String> allowedGroups;

    public CardPos(int x, int y, Set<String> allowedGroups) {
        this.x = x;
        this.y = y;
        // Copied, so the caller's set can change afterwards without altering this position.
        this.allowedGroups = new LinkedHashSet<>(allowedGroups);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CardPos pos && pos.x == x && pos.y == y;
    }

    @Override
    public int hashCode() {
        // Small coordinates can collide: (1, 0) and (0, 31) both hash to 31, and equals still
        // tells them apart.
        return 31 * x + y;
    }

    public static List<CardPos> readAll(CompoundTag tag, String key) {
        List<CardPos> positions = new ArrayList<>();
        ListTag list = tag.m_128437_(key, Tag.f_178203_);
        for (int i = 0; i < list.size(); i++) {
            positions.add(read(list.m_128728_(i)));
        }
        return positions;
    }

    static CardPos read(CompoundTag tag) {
        return new CardPos(tag.m_128451_("x"), tag.m_128451_("y"), Set.copyOf(Card.readStrings(tag, "allowedGroups")));
    }
}
