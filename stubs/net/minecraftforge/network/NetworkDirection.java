// Stand-in for the host (Minecraft/Forge): NetworkDirection. Not the real class.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER,
    PLAY_TO_CLIENT
}
