// Stand-in for the host (Minecraft/Forge): a render type, its name, vertex format and mode. Not the real class.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

public abstract class RenderType {
    final String name;
    final VertexFormat format;
    final VertexFormat.Mode mode;

    protected RenderType(String name, VertexFormat format, VertexFormat.Mode mode) {
        this.name = name;
        this.format = format;
        this.mode = mode;
    }

    /** Stand-in for the host's create with its state shards. */
    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode) {
        return new RenderType(name, format, mode) {
        };
    }

    @Override
    public String toString() {
        return name;
    }
}
