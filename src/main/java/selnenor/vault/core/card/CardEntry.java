/*
 * Represents one entry of a card: an optional name, a set of colours, an optional modifier and an
 * optional condition. read fills each optional part only when its key is present in the tag, and
 * leaves it null otherwise.
 */
package selnenor.vault.core.card;

import net.minecraft.nbt.CompoundTag;
import selnenor.vault.core.card.modifier.card.CardModifier;

import javax.annotation.Nullable;
import java.util.Set;

/** One line of a card: its name, its colours, and the modifier it gives under its condition. */
public class CardEntry {
    public enum Color {
        RED, GREEN, BLUE, YELLOW
    }

    @Nullable
    private final String name;
    private final Set<Color> colors;
    @Nullable
    private final CardModifier<?> modifier;
    @Nullable
    private final CardCondition condition;

    public CardEntry(@Nullable String name, Set<Color> colors, @Nullable CardModifier<?> modifier, @Nullable CardCondition condition) {
        this.name = name;
        // Set.copyOf makes the colours immutable and throws on a null element.
        this.colors = Set.copyOf(colors);
        this.modifier = modifier;
        this.condition = condition;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public Set<Color> getColors() {
        return colors;
    }

    @Nullable
    public CardModifier<?> getModifier() {
        return modifier;
    }

    @Nullable
    public CardCondition getCondition() {
        return condition;
    }

    static CardEntry read(CompoundTag tag) {
        // Colour strings go through Color.valueOf, so they must match a constant exactly, such as
        // "RED". Any other string throws IllegalArgumentException.
        return new CardEntry(tag.m_128441_("name") ? tag.m_128461_("name") : null,
                Set.copyOf(Card.readStrings(tag, "colors").stream().map(Color::valueOf).toList()),
                tag.m_128441_("modifier") ? CardModifier.read(tag.m_128469_("modifier")) : null,
                tag.m_128441_("condition") ? CardCondition.read(tag.m_128469_("condition")) : null);
    }
}
