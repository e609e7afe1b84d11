// Stand-in for the host (Minecraft/Forge): ServerPlayer. Not the real class.
package net.minecraft.server.level;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public ServerPlayer(ServerLevel level, java.util.UUID uuid, String name) { super(level, uuid, name); }

    public ServerLevel m_183503_() { return (ServerLevel) f_19853_; }
}
