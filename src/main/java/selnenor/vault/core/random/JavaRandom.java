package selnenor.vault.core.random;

import java.util.Random;

/**
 * A RandomSource backed by java.util.Random.
 */
public class JavaRandom implements RandomSource {
    private final Random random;

    private JavaRandom(long seed) {
        this.random = new Random(seed);
    }

    /**
     * Seeded and reproducible: the same seed gives the same sequence.
     */
    public static JavaRandom ofInternal(long seed) {
        return new JavaRandom(seed);
    }

    public static JavaRandom ofNanoTime() {
        return new JavaRandom(System.nanoTime());
    }

    @Override
    public int nextInt(int bound) {
        return this.random.nextInt(bound);
    }

    @Override
    public double nextDouble() {
        return this.random.nextDouble();
    }
}
