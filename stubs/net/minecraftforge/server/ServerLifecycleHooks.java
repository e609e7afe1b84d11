// Stand-in for the host (Minecraft/Forge): ServerLifecycleHooks. Not the real class.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Host only: a new MinecraftServer calls it. */
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
