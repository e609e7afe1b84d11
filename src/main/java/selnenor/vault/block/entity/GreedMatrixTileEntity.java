/*
 * Drives the greed matrix block on both sides. On the server it re-checks, every 20 game ticks,
 * whether the current vault's Greed Rush objective has any claimable bars and writes that result
 * into the block's ACTIVE property. On the client it refreshes the local player's claimable bar
 * count each tick, fades hover text in and out while the player looks at the block, and spawns
 * drip and sparkle particles. The static tick method chooses which side's work runs. The consumed
 * flag is written to NBT and halts all client-side ticking once set.
 */
package selnenor.vault.block.entity;

import selnenor.vault.block.GreedMatrixBlock;
import selnenor.vault.client.particles.GreedDripParticle;
import selnenor.vault.core.vault.ClientVaults;
import selnenor.vault.core.vault.Vault;
import selnenor.vault.core.vault.objective.GreedRushObjective;
import selnenor.vault.init.ModBlocks;
import selnenor.vault.world.data.ServerVaults;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class GreedMatrixTileEntity extends BlockEntity {
    private static final float BOB_AMPLITUDE = 0.15f;
    /**
     * With a 20-tick interval, the vault lookup on the server runs at game times 0, 20, 40 and so
     * on.
     */
    private static final int ACTIVE_STATE_CHECK_INTERVAL_TICKS = 20;
    private static final int DRIP_INTERVAL_TICKS = 5;
    /**
     * Used when the particle setting is neither ALL nor MINIMAL; MINIMAL spawns nothing at all.
     */
    private static final int DECREASED_DRIP_INTERVAL_TICKS = 12;
    /**
     * Drips start 0.46 from the center along one axis, just inside the block face, and within
     * ±0.38 along the other axis.
     */
    private static final double DRIP_SIDE_OFFSET = 0.46;
    private static final double DRIP_SIDE_SPREAD = 0.38;
    /**
     * Together these put drips between 0.3 and 0.8 above the block's base, before the bob offset
     * is added.
     */
    private static final double DRIP_MIN_HEIGHT = 0.3;
    private static final double DRIP_HEIGHT_SPREAD = 0.5;
    private static final int SPARKLE_INTERVAL_TICKS = 30;
    private static final int SPARKLE_PIXEL_COUNT = 6;
    /**
     * At 0.2 per tick the hover text goes from hidden to fully shown, or back again, in five
     * ticks.
     */
    private static final float HOVER_TEXT_FADE_PER_TICK = 0.2f;

    /**
     * While true, the client tick returns at once, so the bar count, hover fade and particles all
     * stop updating.
     */
    protected boolean consumed = false;

    /**
     * Client-side copy of the local player's claimable bars, refreshed every client tick; it is 0
     * when there is no player or no active vault.
     */
    private int localClaimableBars;
    /**
     * Current and previous tick values, kept so that rendering can interpolate between them.
     */
    private float hoverTextAlpha;
    private float previousHoverTextAlpha;

    public GreedMatrixTileEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.GREED_MATRIX_TILE_ENTITY, pos, state);
    }

    public boolean isConsumed() {
        return this.consumed;
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
        this.sendUpdates();
    }

    /**
     * Does nothing until a level is attached. Otherwise it passes the same state as both old and
     * new with flag 3, notifies neighbours with this block, and marks the entity as changed.
     */
    public void sendUpdates() {
        if (this.f_58857_ == null) return;
        this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
        this.f_58857_.m_46672_(this.f_58858_, this.m_58900_().m_60734_());
        this.m_6596_();
    }

    public static void tick(Level level, BlockPos pos, BlockState state, GreedMatrixTileEntity tile) {
        if (level.m_5776_()) {
            tile.tickClient();
        } else {
            tile.updateActiveState(level, pos, state);
        }
    }

    /**
     * Vertical bob offset for the given game time and partial tick.
     */
    public static float getBobOffset(long gameTime, float partialTick) {
        // The sine of time over 10, scaled by 0.15, keeps the offset within ±0.15 blocks, with one
        // full cycle taking about 62.8 ticks.
        return Mth.m_14031_((gameTime + partialTick) / 10f) * BOB_AMPLITUDE;
    }

    private void updateActiveState(Level level, BlockPos pos, BlockState state) {
        // For example, the check runs at game time 40 and returns early for 41 through 59.
        if (level.m_46467_() % ACTIVE_STATE_CHECK_INTERVAL_TICKS != 0L) {
            return;
        }

        // Active while the vault's Greed Rush objective still has claimable bars.
        boolean active = ServerVaults.get(level)
                .filter(vault -> vault.has(Vault.OBJECTIVES))
                .flatMap(vault -> vault.get(Vault.OBJECTIVES).findFirst(GreedRushObjective.class))
                .map(GreedRushObjective::hasAnyClaimableBars)
                .orElse(false);

        // A missing vault, objective list or Greed Rush objective resolves to false; the state is
        // written only when ACTIVE actually differs.
        if (state.m_61143_(GreedMatrixBlock.ACTIVE) != active) {
            level.m_7731_(pos, state.m_61124_(GreedMatrixBlock.ACTIVE, active), 3);
        }
    }

    @OnlyIn(Dist.CLIENT)
    public int getLocalClaimableBars() {
        return this.localClaimableBars;
    }

    /**
     * Interpolated fade of the hover text, in [0, 1].
     */
    @OnlyIn(Dist.CLIENT)
    public float getHoverTextAlpha(float partialTick) {
        // Interpolates from the previous alpha to the current one, so two values that are both
        // clamped keep the result in [0, 1].
        return Mth.m_14179_(partialTick, this.previousHoverTextAlpha, this.hoverTextAlpha);
    }

    @OnlyIn(Dist.CLIENT)
    private void tickClient() {
        if (!(this.f_58857_ instanceof ClientLevel clientLevel) || this.consumed) {
            return;
        }

        Player player = Minecraft.m_91087_().f_91074_;
        // With no player or no active vault the count falls back to 0, which hides both the hover
        // text and the particles.
        this.localClaimableBars = player == null ? 0 : ClientVaults.getActive()
                .map(vault -> GreedRushObjective.getClaimableBars(vault, player.m_142081_()))
                .orElse(0);

        boolean showHoverText = this.localClaimableBars > 0 && this.isLookedAtByLocalPlayer();
        this.previousHoverTextAlpha = this.hoverTextAlpha;
        // Steps the alpha toward 1 while the text should show and toward 0 otherwise; for example,
        // 0.6 becomes 0.8 when looked at and 0.4 when not.
        this.hoverTextAlpha = Mth.m_14036_(this.hoverTextAlpha + (showHoverText ? HOVER_TEXT_FADE_PER_TICK : -HOVER_TEXT_FADE_PER_TICK), 0f, 1f);

        // Particles only while the local player has bars to claim.
        if (this.localClaimableBars > 0) {
            this.spawnActiveParticles(clientLevel);
        }
    }

    @OnlyIn(Dist.CLIENT)
    private boolean isLookedAtByLocalPlayer() {
        HitResult hitResult = Minecraft.m_91087_().f_91077_;

        // True only for a block hit at exactly this entity's position.
        return hitResult instanceof BlockHitResult blockHitResult
                && hitResult.m_6662_() == HitResult.Type.BLOCK
                && blockHitResult.m_82425_().equals(this.f_58858_);
    }

    @OnlyIn(Dist.CLIENT)
    private void spawnActiveParticles(ClientLevel clientLevel) {
        ParticleStatus particleSetting = Minecraft.m_91087_().f_91066_.f_92073_;
        if (particleSetting == ParticleStatus.MINIMAL) {
            return;
        }

        long gameTime = clientLevel.m_46467_();
        // The bob is taken at partial tick 0, so particles follow the model's whole-tick height.
        float bob = getBobOffset(gameTime, 0f);
        double centerX = this.f_58858_.m_123341_() + 0.5;
        double centerZ = this.f_58858_.m_123343_() + 0.5;

        // Single drips from a random side of the block.
        int dripInterval = particleSetting == ParticleStatus.ALL ? DRIP_INTERVAL_TICKS : DECREASED_DRIP_INTERVAL_TICKS;
        if (gameTime % dripInterval == 0L) {
            // alongSide falls in [-0.38, 0.38), outward is ±0.46, and onXSide chooses which axis
            // gets the outward offset. For example, true, -0.46 and 0.1 give a drip at
            // (centerX-0.46, centerZ+0.1).
            double alongSide = (clientLevel.f_46441_.nextDouble() * 2.0 - 1.0) * DRIP_SIDE_SPREAD;
            double outward = (clientLevel.f_46441_.nextBoolean() ? 1 : -1) * DRIP_SIDE_OFFSET;
            boolean onXSide = clientLevel.f_46441_.nextBoolean();
            double dripX = centerX + (onXSide ? outward : alongSide);
            double dripZ = centerZ + (onXSide ? alongSide : outward);
            double dripY = this.f_58858_.m_123342_() + DRIP_MIN_HEIGHT + clientLevel.f_46441_.nextDouble() * DRIP_HEIGHT_SPREAD + bob;
            GreedDripParticle.spawnDrip(clientLevel, dripX, dripY, dripZ);
        }

        // Occasional sparkle burst at the center, only on full particle settings.
        if (particleSetting == ParticleStatus.ALL && gameTime % SPARKLE_INTERVAL_TICKS == 0L) {
            GreedDripParticle.spawnSparkle(clientLevel, centerX, this.f_58858_.m_123342_() + 0.5 + bob, centerZ, SPARKLE_PIXEL_COUNT);
        }
    }

    @Override
    public AABB getRenderBoundingBox() {
        return new AABB(this.f_58858_)
                .m_82400_(0.5)
                .m_82363_(0.0, 0.75, 0.0);
    }

    @Override
    protected void m_183515_(@Nonnull CompoundTag nbt) {
        super.m_183515_(nbt);
        // Loading reads the same key, and a tag without it reads as false.
        nbt.m_128379_("Consumed", this.consumed);
    }

    @Override
    public void m_142466_(@Nonnull CompoundTag nbt) {
        super.m_142466_(nbt);
        this.consumed = nbt.m_128471_("Consumed");
    }

    @Override
    @Nonnull
    public CompoundTag m_5995_() {
        return this.m_187482_();
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Nullable
    public Packet<ClientGamePacketListener> m_183216_() {
        return this.getUpdatePacket();
    }
}
