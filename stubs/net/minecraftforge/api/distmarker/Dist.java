// Stand-in for the host (Minecraft/Forge): Dist. Not the real class.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
