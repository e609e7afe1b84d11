// Stand-in for the host (Minecraft/Forge): com.mojang.blaze3d.vertex.DefaultVertexFormat. Not the real class.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    /** POSITION_COLOR */
    public static final VertexFormat f_85815_ = new VertexFormat("position_color");
    public static final VertexFormat POSITION_COLOR_NORMAL = new VertexFormat("position_color_normal");
}
