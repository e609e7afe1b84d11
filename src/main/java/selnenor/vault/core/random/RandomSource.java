package selnenor.vault.core.random;

public interface RandomSource {
    /**
     * 0 (inclusive) to bound (exclusive); bound must be positive.
     */
    int nextInt(int bound);

    double nextDouble();
}
