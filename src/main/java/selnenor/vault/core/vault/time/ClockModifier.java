/*
 * Base for adjustments that change a TickClock when passed to its addModifier.
 */
package selnenor.vault.core.vault.time;

public abstract class ClockModifier {
    public abstract void apply(TickClock clock);
}
