// Stand-in for the host (Minecraft/Forge): ClientGamePacketListener. Not the real class.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener extends net.minecraft.network.PacketListener {}
