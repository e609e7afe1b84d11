// Stand-in for the host (Minecraft/Forge): Level. Not the real class.
package net.minecraft.world.level;

import java.util.*;

import net.minecraft.client.StandInLog;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("overworld"));

    public final Random f_46441_ = new Random();
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private long gameTime;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) { this.dimension = dimension; f_46443_ = isClientSide; }

    public boolean m_5776_() { return f_46443_; }
    public long m_46467_() { return gameTime; }
    /** Host only. */
    public void setGameTime(long gameTime) { this.gameTime = gameTime; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public abstract List<? extends Player> m_6907_();
    /**
     * Always null here, while a real server level returns its server.
     */
    public MinecraftServer m_142572_() { return null; }
    public BlockState m_8055_(BlockPos pos) { return states.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    /**
     * Both are empty, so no client update or neighbour notification happens as in the real level.
     */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}
    public void m_46672_(BlockPos pos, Block block) {}

    /**
     * Only the two maps change: flags are ignored and no neighbour updates, lighting or place and
     * remove callbacks run, unlike the real setBlock.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) states.remove(pos);
        else states.put(pos, state);
        BlockEntity be = blockEntities.get(pos);
        if (old.m_60734_() == state.m_60734_()) {
            if (be != null) be.m_155250_(state);
            return true;
        }
        blockEntities.remove(pos);
        if (state.m_60734_() instanceof EntityBlock eb && (be = eb.m_142194_(pos, state)) != null) setBlockEntity(be);
        return true;
    }

    /** Host only: places a block entity at its position. */
    public void setBlockEntity(BlockEntity be) {
        be.m_142339_(this);
        blockEntities.put(be.m_58899_(), be);
    }

    @SuppressWarnings("unchecked")
    public void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            BlockState state = m_8055_(be.m_58899_());
            if (blockEntities.get(be.m_58899_()) != be || !(state.m_60734_() instanceof EntityBlock eb)) continue;
            BlockEntityTicker<BlockEntity> ticker = eb.m_142354_(this, state, (BlockEntityType<BlockEntity>) be.m_58903_());
            if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, be);
        }
    }

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only logs the sound; the excluded player is ignored, unlike the real level, which plays
        // or sends it to players.
        StandInLog.record(StandInLog.SOUNDS, "%s %s x=%.2f y=%.2f z=%.2f volume=%.2f pitch=%.2f", sound.m_11660_(), source, x, y, z, volume, pitch);
    }

    public void m_6269_(Player except, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, at.m_20185_(), at.m_20186_(), at.m_20189_(), sound, source, volume, pitch);
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double xd, double yd, double zd) {
        StandInLog.record(StandInLog.PARTICLES, "%s x=%.2f y=%.2f z=%.2f xd=%.2f yd=%.2f zd=%.2f", particle.writeToString(), x, y, z, xd, yd, zd);
    }
}
