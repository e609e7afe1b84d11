// Stand-in for the host (Minecraft/Forge): TooltipFlag. Not the real class.
package net.minecraft.world.item;

public interface TooltipFlag {
    enum Default implements TooltipFlag {
        NORMAL
    }
}
