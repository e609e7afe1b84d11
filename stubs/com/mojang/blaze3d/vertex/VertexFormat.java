// Stand-in for the host (Minecraft/Forge): com.mojang.blaze3d.vertex.VertexFormat. Not the real class.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    private final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public enum Mode {
        LINES,
        QUADS
    }
}
