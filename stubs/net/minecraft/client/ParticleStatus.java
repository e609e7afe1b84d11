// Stand-in for the host (Minecraft/Forge): the particle setting. Not the real class.
package net.minecraft.client;

public enum ParticleStatus {
    ALL,
    DECREASED,
    MINIMAL
}
