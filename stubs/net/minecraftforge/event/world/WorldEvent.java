// Stand-in for the host (Minecraft/Forge): WorldEvent. Not the real class.
package net.minecraftforge.event.world;

import net.minecraftforge.eventbus.api.Event;

public class WorldEvent extends Event {
    public static class Unload extends WorldEvent {
    }
}
