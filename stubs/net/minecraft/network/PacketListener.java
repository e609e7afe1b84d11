// Stand-in for the host (Minecraft/Forge): PacketListener. Not the real class.
package net.minecraft.network;

public interface PacketListener {}
