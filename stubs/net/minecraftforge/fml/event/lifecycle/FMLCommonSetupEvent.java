// Stand-in for the host (Minecraft/Forge): FMLCommonSetupEvent. Not the real class.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
