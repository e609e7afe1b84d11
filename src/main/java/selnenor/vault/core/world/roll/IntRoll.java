package selnenor.vault.core.world.roll;

import com.google.gson.annotations.Expose;

import selnenor.vault.core.random.RandomSource;

/**
 * A uniform roll between min and max, both inclusive.
 */
public class IntRoll {
    @Expose private int min;
    @Expose private int max;

    private IntRoll(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public static IntRoll ofUniform(int min, int max) {
        return new IntRoll(min, max);
    }

    public int get(RandomSource random) {
        // A max at or below min always gives min.
        return this.max <= this.min ? this.min : this.min + random.nextInt(this.max - this.min + 1);
    }
}
