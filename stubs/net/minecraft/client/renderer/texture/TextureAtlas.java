// Stand-in for the host (Minecraft/Forge): a texture atlas, only its location. Not the real class.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    private final ResourceLocation location;

    public TextureAtlas(ResourceLocation location) {
        this.location = location;
    }

    /** location */
    public ResourceLocation m_118330_() {
        return location;
    }
}
