// Stand-in for the host (Minecraft/Forge): the client's own player. Not the real class.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

import java.util.UUID;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }
}
