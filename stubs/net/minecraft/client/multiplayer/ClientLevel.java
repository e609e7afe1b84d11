// Stand-in for the host (Minecraft/Forge): the client's level; particles go to the client's particle engine. Not the real class.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.List;

public class ClientLevel extends Level {
    private final List<AbstractClientPlayer> players = new ArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    /** players */
    @Override
    public List<AbstractClientPlayer> m_6907_() {
        return players;
    }

    /** Stand-in: the host adds a player the client knows of. */
    public void addPlayer(AbstractClientPlayer player) {
        players.add(player);
    }

    /** addParticle: made by the particle engine */
    @Override
    public void m_7106_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        Minecraft.m_91087_().f_91061_.m_107370_(options, x, y, z, xd, yd, zd);
    }
}
