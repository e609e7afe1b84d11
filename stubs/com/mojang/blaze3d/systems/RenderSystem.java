// Stand-in for the host (Minecraft/Forge): com.mojang.blaze3d.systems.RenderSystem; GL state calls do nothing, shader textures and colour are remembered. Not the real class.
package com.mojang.blaze3d.systems;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public final class RenderSystem {
    /** Fake texture ids: a location's id is its index here plus one. */
    private static final List<ResourceLocation> TEXTURES = new ArrayList<>();
    private static final int[] SHADER_TEXTURES = new int[12];
    private static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};

    private RenderSystem() {
    }

    /** setShader */
    public static void m_157427_(Supplier<ShaderInstance> shader) {
        shader.get();
    }

    public static void m_69472_() { } // disableTexture
    public static void m_69493_() { } // enableTexture
    public static void m_69478_() { } // enableBlend
    public static void m_69461_() { } // disableBlend
    public static void m_69453_() { } // defaultBlendFunc
    public static void m_69458_(boolean mask) { } // depthMask
    public static void m_69465_() { } // disableDepthTest
    public static void m_69482_() { } // enableDepthTest

    /** setShaderColor */
    public static void m_157429_(float r, float g, float b, float a) {
        SHADER_COLOR[0] = r;
        SHADER_COLOR[1] = g;
        SHADER_COLOR[2] = b;
        SHADER_COLOR[3] = a;
    }

    /** setShaderTexture by location: binds the location's fake id. */
    public static void m_157456_(int unit, ResourceLocation texture) {
        int id = TEXTURES.indexOf(texture) + 1;
        if (id == 0) {
            TEXTURES.add(texture);
            id = TEXTURES.size();
        }
        SHADER_TEXTURES[unit] = id;
    }

    /** setShaderTexture by id */
    public static void m_157453_(int unit, int id) {
        SHADER_TEXTURES[unit] = id;
    }

    /** getShaderTexture */
    public static int m_157203_(int unit) {
        return SHADER_TEXTURES[unit];
    }

    /** Stand-in: the location behind a fake texture id, null for none. */
    public static ResourceLocation textureLocation(int id) {
        return id > 0 && id <= TEXTURES.size() ? TEXTURES.get(id - 1) : null;
    }
}
