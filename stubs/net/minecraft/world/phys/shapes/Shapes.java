// Stand-in for the host (Minecraft/Forge): Shapes. Not the real class.
package net.minecraft.world.phys.shapes;

import java.util.List;

public final class Shapes {
    public static VoxelShape m_83040_() { return new VoxelShape(List.of()); }
    public static VoxelShape m_83144_() { return m_83048_(0, 0, 0, 1, 1, 1); }
    /**
     * Swapped bounds are quietly reordered by the AABB constructor here, while the game's
     * Shapes.box throws IllegalArgumentException when a minimum exceeds its maximum.
     */
    public static VoxelShape m_83048_(double x0, double y0, double z0, double x1, double y1, double z1) { return new VoxelShape(List.of(new net.minecraft.world.phys.AABB(x0, y0, z0, x1, y1, z1))); }

    public interface DoubleLineConsumer {
        void m_83161_(double x0, double y0, double z0, double x1, double y1, double z1);
    }
}
