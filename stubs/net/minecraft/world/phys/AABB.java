// Stand-in for the host (Minecraft/Forge): AABB. Not the real class.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class AABB {
    public final double f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_;

    public AABB(double x0, double y0, double z0, double x1, double y1, double z1) {
        f_82288_ = Math.min(x0, x1);
        f_82289_ = Math.min(y0, y1);
        f_82290_ = Math.min(z0, z1);
        f_82291_ = Math.max(x0, x1);
        f_82292_ = Math.max(y0, y1);
        f_82293_ = Math.max(z0, z1);
    }

    public AABB(BlockPos p) { this(p.m_123341_(), p.m_123342_(), p.m_123343_(), p.m_123341_() + 1, p.m_123342_() + 1, p.m_123343_() + 1); }

    public AABB m_82400_(double d) { return new AABB(f_82288_ - d, f_82289_ - d, f_82290_ - d, f_82291_ + d, f_82292_ + d, f_82293_ + d); }

    public AABB m_82338_(BlockPos p) {
        return new AABB(f_82288_ + p.m_123341_(), f_82289_ + p.m_123342_(), f_82290_ + p.m_123343_(), f_82291_ + p.m_123341_(), f_82292_ + p.m_123342_(), f_82293_ + p.m_123343_());
    }

    public AABB m_82363_(double x, double y, double z) {
        return new AABB(f_82288_ + Math.min(x, 0), f_82289_ + Math.min(y, 0), f_82290_ + Math.min(z, 0), f_82291_ + Math.max(x, 0), f_82292_ + Math.max(y, 0), f_82293_ + Math.max(z, 0));
    }

    @Override public boolean equals(Object o) { return o instanceof AABB b && toString().equals(b.toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
    @Override public String toString() { return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]"; }
}
