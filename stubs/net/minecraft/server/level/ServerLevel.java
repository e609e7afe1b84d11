// Stand-in for the host (Minecraft/Forge): ServerLevel. Not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        // The host's folders: the overworld's data/ in the world folder, other levels' under dimensions/.
        this.dataStorage = new DimensionDataStorage(server.getWorldFolder().resolve(OVERWORLD.equals(dimension) ? "data" : "dimensions/" + dimension.m_135782_().toString().replace(':', '/') + "/data"));
        server.addLevel(this);
    }

    public void addPlayer(ServerPlayer player) {
        player.f_19853_ = this;
        players.add(player);
    }

    /**
     * Only advances game time, player tick counts and block entities; Minecraft's tick also runs
     * weather, chunks, entities and more.
     */
    public void tick() {
        setGameTime(m_46467_() + 1);
        for (ServerPlayer player : players) player.f_19797_++;
        tickBlockEntities();
    }

    @Override public List<ServerPlayer> m_6907_() { return players; }
    @Override public MinecraftServer m_142572_() { return server; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
}
