// Stand-in for the host (Minecraft/Forge): the texture manager (no textures are loaded). Not the real class.
package net.minecraft.client.renderer.texture;

public class TextureManager {
}
