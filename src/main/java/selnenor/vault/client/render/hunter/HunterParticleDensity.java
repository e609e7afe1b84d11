package selnenor.vault.client.render.hunter;

/**
 * Share of the full 8 particles spawned per highlighted block, from 0 (none) to 1 (all).
 */
public final class HunterParticleDensity {
    private final double density;

    public HunterParticleDensity(double density) {
        if (!(density >= 0.0 && density <= 1.0)) {
            throw new IllegalArgumentException("density must be within 0..1: " + density);
        }
        this.density = density;
    }

    public double getDensity() {
        return this.density;
    }
}
