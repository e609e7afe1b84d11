package selnenor.vault.client.render.hunter;

/**
 * How hunter highlights are shown: particles around each block, outlines of the blocks, or one
 * marker per cluster of nearby blocks.
 */
public enum HunterDisplayMode {
    PARTICLES,
    OUTLINES,
    GROUPED
}
