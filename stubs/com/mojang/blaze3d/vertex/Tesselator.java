// Stand-in for the host (Minecraft/Forge): com.mojang.blaze3d.vertex.Tesselator. Not the real class.
package com.mojang.blaze3d.vertex;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder("tesselator");

    /** getInstance */
    public static Tesselator m_85913_() {
        return INSTANCE;
    }

    /** getBuilder */
    public BufferBuilder m_85915_() {
        return builder;
    }

    /** end: the recorded vertices are the draw; nothing else to do. */
    public void m_85914_() {
    }
}
