package selnenor.vault.skill.ability.effect.spi;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;

/**
 * The types the hunter ability sends to clients. The ability itself is not part of this program.
 */
public class HunterAbility {
    /**
     * A block to highlight, what was found there (if known) and its packed RGB colour.
     */
    public record HighlightPosition(BlockPos blockPos, @Nullable Target target, int color) {
    }

    /**
     * What a highlight points at, known by name; {@code of(name())} gives an equal target.
     */
    public record Target(String name) {
        public static Target of(String name) {
            return new Target(name);
        }
    }
}
