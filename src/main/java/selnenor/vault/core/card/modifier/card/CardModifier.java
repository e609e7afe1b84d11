/*
 * Carries a named numeric bonus, optionally tied to an attribute key, and renders it as one
 * tooltip line made of "+", the value and the name. read always yields a Float value taken from
 * "value".
 */
package selnenor.vault.core.card.modifier.card;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.world.item.TooltipFlag;

import javax.annotation.Nullable;
import java.util.List;

/** What a card entry gives: a value of a named bonus, tied to an attribute when it has one. */
public class CardModifier<T extends Number> {
    @Nullable
    private final String attributeKey;
    private final String name;
    private final T value;

    public CardModifier(@Nullable String attributeKey, String name, T value) {
        this.attributeKey = attributeKey;
        this.name = name;
        this.value = value;
    }

    @Nullable
    public String getAttributeKey() {
        return attributeKey;
    }

    public void addText(List<Component> tooltip, int index, TooltipFlag flag, float time, int tier) {
        // Uses the number's own toString, so a Float 2 with name "Damage" shows as "+2.0 Damage".
        // The other arguments are not used.
        tooltip.add(new TextComponent("+" + value + " " + name));
    }

    public static CardModifier<Float> read(CompoundTag tag) {
        return new CardModifier<>(tag.m_128441_("attribute") ? tag.m_128461_("attribute") : null,
                tag.m_128461_("name"), tag.m_128457_("value"));
    }
}
