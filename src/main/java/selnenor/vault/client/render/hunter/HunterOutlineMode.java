package selnenor.vault.client.render.hunter;

/**
 * Shape drawn in the outline display mode: the block's own shape, a full cube or a small cube.
 */
public enum HunterOutlineMode {
    DETAILED,
    CUBE,
    CUBE_SMALL
}
