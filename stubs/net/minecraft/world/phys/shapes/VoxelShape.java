// Stand-in for the host (Minecraft/Forge): VoxelShape. Not the real class.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = boxes; }

    public boolean m_83281_() { return boxes.isEmpty(); }

    public AABB m_83215_() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        double x0 = 1e30, y0 = 1e30, z0 = 1e30, x1 = -1e30, y1 = -1e30, z1 = -1e30;
        for (AABB a : boxes) {
            x0 = Math.min(x0, a.f_82288_);
            y0 = Math.min(y0, a.f_82289_);
            z0 = Math.min(z0, a.f_82290_);
            x1 = Math.max(x1, a.f_82291_);
            y1 = Math.max(y1, a.f_82292_);
            z1 = Math.max(z1, a.f_82293_);
        }
        return new AABB(x0, y0, z0, x1, y1, z1);
    }

    /**
     * Emits all 12 edges of each box separately; the real shape traces the edges of its merged
     * voxel grid.
     */
    public void m_83224_(Shapes.DoubleLineConsumer out) {
        for (AABB b : boxes) {
            double[] xs = {b.f_82288_, b.f_82291_}, ys = {b.f_82289_, b.f_82292_}, zs = {b.f_82290_, b.f_82293_};
            for (double p : ys) for (double q : zs) out.m_83161_(xs[0], p, q, xs[1], p, q);
            for (double p : xs) for (double q : zs) out.m_83161_(p, ys[0], q, p, ys[1], q);
            for (double p : xs) for (double q : ys) out.m_83161_(p, q, zs[0], p, q, zs[1]);
        }
    }
}
