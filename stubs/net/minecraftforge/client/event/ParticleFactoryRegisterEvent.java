// Stand-in for the host (Minecraft/Forge): ParticleFactoryRegisterEvent. Not the real class.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ParticleFactoryRegisterEvent extends Event {
}
