// Stand-in for the host (Minecraft/Forge): BlockEntity. Not the real class.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        f_58858_ = pos;
        blockState = state;
    }

    public BlockEntityType<?> m_58903_() { return type; }
    public void m_142339_(Level level) { f_58857_ = level; }
    public BlockPos m_58899_() { return f_58858_; }
    public BlockState m_58900_() { return blockState; }
    public void m_155250_(BlockState state) { blockState = state; }
    /**
     * Empty here; the real setChanged marks the chunk for saving and updates comparators.
     */
    public void m_6596_() {}
    protected void m_183515_(CompoundTag nbt) {}
    public void m_142466_(CompoundTag nbt) {}
    public CompoundTag m_5995_() { return new CompoundTag(); }
    public Packet<ClientGamePacketListener> m_183216_() { return null; }
    public AABB getRenderBoundingBox() { return new AABB(f_58858_); }

    public CompoundTag m_187482_() {
        CompoundTag nbt = new CompoundTag();
        m_183515_(nbt);
        return nbt;
    }
}
