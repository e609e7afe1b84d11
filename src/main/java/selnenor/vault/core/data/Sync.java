package selnenor.vault.core.data;

/**
 * Where a field goes: to disk, to the client, or both (or()).
 */
public final class Sync {
    private final int bits;

    Sync(int bits) {
        this.bits = bits;
    }

    /**
     * The flag for every holder of the data (there is no narrower audience).
     */
    public Sync all() {
        return this;
    }

    public Sync or(Sync other) {
        return new Sync(this.bits | other.bits);
    }

    public boolean has(Sync other) {
        return (this.bits & other.bits) != 0;
    }
}
