// Stand-in for the host (Minecraft/Forge): what the stand-in renderer, GUI, sound and particle side were asked to do. Not a real class of the host.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain lists of one-line records, in call order, that a run can print and a test can read.
 */
public final class StandInLog {
    public static final List<String> TEXTS = new ArrayList<>();
    public static final List<String> FILLS = new ArrayList<>();
    public static final List<String> BLITS = new ArrayList<>();
    public static final List<String> VERTICES = new ArrayList<>();
    public static final List<String> SOUNDS = new ArrayList<>();
    public static final List<String> PARTICLES = new ArrayList<>();

    private StandInLog() {
    }

    public static void record(List<String> list, String format, Object... args) {
        list.add(String.format(java.util.Locale.ROOT, format, args));
    }

    public static void clear() {
        TEXTS.clear();
        FILLS.clear();
        BLITS.clear();
        VERTICES.clear();
        SOUNDS.clear();
        PARTICLES.clear();
    }
}
