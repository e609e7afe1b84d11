package selnenor.vault.core.vault.time.modifier;

import selnenor.vault.core.vault.time.ClockModifier;
import selnenor.vault.core.vault.time.TickClock;

import net.minecraft.world.entity.player.Player;

/**
 * Vault time a Greed Rush runner earned by filling a bar.
 */
public class GreedExtension extends ClockModifier {
    private final int ticks;

    public GreedExtension(Player player, int ticks) {
        this.ticks = ticks;
    }

    @Override
    public void apply(TickClock clock) {
        clock.set(TickClock.DURATION, clock.get(TickClock.DURATION) + this.ticks);
    }
}
