// Stand-in for the host (Minecraft/Forge): BlockGetter. Not the real class.
package net.minecraft.world.level;

public interface BlockGetter {
}
