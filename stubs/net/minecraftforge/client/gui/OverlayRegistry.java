// Stand-in for the host (Minecraft/Forge): the HUD overlays in drawing order. Not the real class.
package net.minecraftforge.client.gui;

import java.util.ArrayList;
import java.util.List;

public class OverlayRegistry {
    public record OverlayEntry(String displayName, IIngameOverlay overlay) {
    }

    private static final List<OverlayEntry> ENTRIES = new ArrayList<>();

    public static synchronized IIngameOverlay registerOverlayTop(String displayName, IIngameOverlay overlay) {
        ENTRIES.add(new OverlayEntry(displayName, overlay));
        return overlay;
    }

    public static synchronized List<OverlayEntry> orderedEntries() {
        return List.copyOf(ENTRIES);
    }
}
