// Stand-in for the host (Minecraft/Forge): EventPriority. Not the real class.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST,
    HIGH,
    NORMAL,
    LOW,
    LOWEST
}
