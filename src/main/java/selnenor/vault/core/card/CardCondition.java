/*
 * Wraps one fixed string read from a tag's "text" key and adds it unchanged as a tooltip line.
 */
package selnenor.vault.core.card;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.world.item.TooltipFlag;

import java.util.List;

/** When a card entry's modifier applies, shown as one tooltip line. */
public class CardCondition {
    private final String text;

    public CardCondition(String text) {
        this.text = text;
    }

    /**
     * The index, flag, time and tier are not used, so each call adds the same line.
     */
    public void addText(List<Component> tooltip, int index, TooltipFlag flag, float time, int tier) {
        tooltip.add(new TextComponent(text));
    }

    public static CardCondition read(CompoundTag tag) {
        return new CardCondition(tag.m_128461_("text"));
    }
}
