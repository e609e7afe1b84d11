// Stand-in for the host (Minecraft/Forge): a vertex buffer; draws nothing, records each vertex to StandInLog.VERTICES. Not the real class.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.StandInLog;

public class BufferBuilder implements VertexConsumer {
    /** Stand-in: the tag of the recorded vertices (render type name). */
    public String name;
    /** Stand-in: the line width of the render type's line state, recorded with each vertex when present. */
    public java.util.OptionalDouble lineWidth = java.util.OptionalDouble.empty();
    private VertexFormat.Mode mode;
    private double x, y, z;
    private int argb;

    public BufferBuilder(String name) {
        this.name = name;
    }

    /** begin */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        argb = (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
        return this;
    }

    @Override
    public void m_5752_() {
        StandInLog.record(StandInLog.VERTICES, "%s %s x=%.3f y=%.3f z=%.3f color=%08x%s", name, mode, x, y, z, argb,
                lineWidth.isPresent() ? " width=" + lineWidth.getAsDouble() : "");
    }
}
