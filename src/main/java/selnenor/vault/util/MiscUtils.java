package selnenor.vault.util;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class MiscUtils {
    /**
     * A random point in the block or up to 0.1 outside it on each axis.
     */
    public static Vec3 getRandomOffset(BlockPos pos, Random random) {
        return new Vec3(pos.m_123341_() - 0.1 + random.nextDouble() * 1.2,
                pos.m_123342_() - 0.1 + random.nextDouble() * 1.2,
                pos.m_123343_() - 0.1 + random.nextDouble() * 1.2);
    }
}
