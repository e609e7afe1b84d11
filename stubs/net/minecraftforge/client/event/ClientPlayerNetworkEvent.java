// Stand-in for the host (Minecraft/Forge): ClientPlayerNetworkEvent. Not the real class.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    /** Posted on MinecraftForge.EVENT_BUS when the client leaves a server. */
    public static class LoggedOutEvent extends ClientPlayerNetworkEvent {
    }
}
