// Stand-in for the host (Minecraft/Forge): TooltipFlag. Not the real class.
package net.minecraft.world.item;

public interface TooltipFlag {
    boolean m_7050_();

    enum Default implements TooltipFlag {
        NORMAL, ADVANCED;

        @Override public boolean m_7050_() { return this == ADVANCED; }
    }
}
