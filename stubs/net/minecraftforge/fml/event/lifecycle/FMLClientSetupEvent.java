// Stand-in for the host (Minecraft/Forge): FMLClientSetupEvent. Not the real class.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
