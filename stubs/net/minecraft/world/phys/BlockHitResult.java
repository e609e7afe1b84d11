// Stand-in for the host (Minecraft/Forge): BlockHitResult. Not the real class.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos blockPos;
    private final boolean miss;

    public BlockHitResult(Vec3 location, BlockPos blockPos, boolean miss) { this.blockPos = blockPos; this.miss = miss; }

    public BlockPos m_82425_() { return blockPos; }
    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
