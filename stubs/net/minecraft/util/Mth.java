// Stand-in for the host (Minecraft/Forge): Mth. Not the real class.
package net.minecraft.util;

public class Mth {
    /**
     * Exact sine and cosine; Minecraft's Mth uses a lookup table, so values differ slightly.
     */
    public static float m_14031_(float v) { return (float) Math.sin(v); }
    public static float m_14089_(float v) { return (float) Math.cos(v); }
    public static float m_14116_(float v) { return (float) Math.sqrt(v); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static int m_14045_(int v, int min, int max) { return v < min ? min : Math.min(v, max); }
    public static float m_14179_(float delta, float a, float b) { return a + delta * (b - a); }
    public static double m_14139_(double delta, double a, double b) { return a + delta * (b - a); }
    public static int m_14143_(float v) { return (int) Math.floor(v); }
    public static boolean m_14033_(float a, float b) { return Math.abs(b - a) < 1.0E-5F; }
}
