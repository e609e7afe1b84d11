// Stand-in for the host (Minecraft/Forge): Packet. Not the real class.
package net.minecraft.network.protocol;

public interface Packet<T extends net.minecraft.network.PacketListener> {}
