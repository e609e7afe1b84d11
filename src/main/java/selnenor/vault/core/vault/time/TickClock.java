/*
 * Tracks vault time as a total duration and an elapsed count, both written for disk and for
 * clients. tick moves elapsed forward, and modifiers change the fields directly when handed to
 * addModifier.
 */
package selnenor.vault.core.vault.time;

import selnenor.vault.core.Version;
import selnenor.vault.core.data.DataObject;
import selnenor.vault.core.data.adapter.Adapters;
import selnenor.vault.core.data.key.FieldKey;
import selnenor.vault.core.data.key.registry.FieldRegistry;

/**
 * The vault's time: it runs one tick per server tick until none is left.
 */
public class TickClock extends DataObject {
    public static final FieldRegistry FIELDS = new FieldRegistry();
    public static final FieldKey<Integer> DURATION = FieldKey.of("duration", Integer.class)
            .with(Version.v1_63, Adapters.INT_SEGMENTED_3, DISK.all().or(CLIENT.all()))
            .register(FIELDS);
    public static final FieldKey<Integer> ELAPSED = FieldKey.of("elapsed", Integer.class)
            .with(Version.v1_63, Adapters.INT_SEGMENTED_3, DISK.all().or(CLIENT.all()))
            .register(FIELDS);

    public TickClock() {
        this.set(DURATION, 0);
        this.set(ELAPSED, 0);
    }

    /**
     * Elapsed starts at 0, so the whole duration remains.
     */
    public static TickClock of(int durationTicks) {
        return new TickClock().set(DURATION, durationTicks);
    }

    @Override
    public FieldRegistry getFields() {
        return FIELDS;
    }

    public int getRemainingTicks() {
        // Clamped at zero, so a duration below elapsed reads as none left; for example, duration
        // 100 with elapsed 120 gives 0 rather than -20.
        return Math.max(0, this.get(DURATION) - this.get(ELAPSED));
    }

    public void tick() {
        // Elapsed stops growing once it reaches duration; raising the duration later, as a
        // modifier may, lets ticking resume.
        if (this.getRemainingTicks() > 0) this.set(ELAPSED, this.get(ELAPSED) + 1);
    }

    public void addModifier(ClockModifier modifier) {
        // The modifier is applied once, immediately, and is not kept by the clock.
        modifier.apply(this);
    }
}
