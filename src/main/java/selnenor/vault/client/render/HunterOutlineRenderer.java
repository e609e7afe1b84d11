/*
 * Keeps a client-side set of highlighted block positions, each with an expiry time, and draws them
 * every frame. It draws them either as per-block outlines that fade in and out or, in grouped
 * mode, as one diamond marker per cluster of nearby positions of the same kind.
 * addHighlightPositions stores each position keyed by its block, records the call as a batch
 * sharing one expiry, and rebuilds the clusters; the client tick drops expired batches and
 * rebuilds again. POSITIONS is the source of truth, and CLUSTERS is derived from it and must be
 * rebuilt after every change to it. A level unload clears all three collections.
 */
package selnenor.vault.client.render;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import selnenor.vault.client.render.hunter.HunterDisplayMode;
import selnenor.vault.client.render.hunter.HunterOutlineThickness;
import selnenor.vault.client.util.FrustumSource;
import selnenor.vault.init.ModOptions;
import selnenor.vault.init.ModRenderTypes;
import selnenor.vault.skill.ability.effect.spi.HunterAbility;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelLastEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public class HunterOutlineRenderer {
    /**
     * Neighbour reach for clustering on each axis: positions up to 3 blocks apart on every axis (a
     * 7x7x7 cube around a member) join the same cluster, and chains of such links merge larger
     * groups.
     */
    private static final int CLUSTER_DISTANCE = 3;
    /**
     * Inclusive upper bounds on cluster size for the marker size steps chosen in
     * getClusterMarkerSize.
     */
    private static final int GROUP_SMALL_MAX = 5;
    private static final int GROUP_MEDIUM_MAX = 12;
    private static final int GROUP_LARGE_MAX = 20;
    /**
     * Centered box half a block wide, from 0.25 to 0.75 on each axis, used for the CUBE_SMALL
     * outline mode.
     */
    private static final VoxelShape CUBE_SMALL = Shapes.m_83048_(0.25, 0.25, 0.25, 0.75, 0.75, 0.75);
    /**
     * One entry per addHighlightPositions call, holding the exact position objects that call
     * created; when the batch expires, those objects are removed from POSITIONS.
     */
    private static final List<HighlightBatch> BATCHES = new ArrayList<HighlightBatch>();
    /**
     * Current highlight per block; a later add for the same block replaces the entry, so at most
     * one position per block is drawn.
     */
    private static final Map<BlockPos, HighlightPosition> POSITIONS = new ConcurrentHashMap<BlockPos, HighlightPosition>();
    /**
     * Derived from POSITIONS by rebuildClusters and read only in grouped mode.
     */
    private static final List<HighlightCluster> CLUSTERS = new ArrayList<HighlightCluster>();

    /**
     * A batch is removed once its expiry is at or before the current game time, or unconditionally
     * while no level is loaded. Removal goes by object identity, since HighlightPosition keeps the
     * default equals, so a block re-added by a later batch keeps its newer entry when the older
     * batch expires.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        boolean changed = false;
        Iterator<HighlightBatch> itr = BATCHES.iterator();
        while (itr.hasNext()) {
            HighlightBatch batch = itr.next();
            if (level != null && batch.expireAge > level.m_46467_()) continue;
            POSITIONS.values().removeAll(batch.positions);
            itr.remove();
            changed = true;
        }
        // Clusters are rebuilt only when something expired, because the flood fill does 342
        // neighbour lookups per position.
        if (changed) {
            HunterOutlineRenderer.rebuildClusters();
        }
    }

    /**
     * Clears every collection on level unload so no highlight or cluster from the old level is
     * drawn in the next one.
     */
    @SubscribeEvent
    public static void onChangeDimension(WorldEvent.Unload event) {
        BATCHES.clear();
        POSITIONS.clear();
        CLUSTERS.clear();
    }

    /**
     * Draws in world space by copying the event's pose matrix and translating by the negated
     * camera position, so block coordinates can be passed as they are. Grouped mode returns early
     * after drawing markers, and both exit paths pop the pose and make the same closing
     * render-state call.
     */
    @SubscribeEvent
    public static void renderHunterOutlines(RenderLevelLastEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || POSITIONS.isEmpty()) {
            return;
        }
        PoseStack matrix = new PoseStack();
        matrix.m_85850_().m_85861_().m_162210_(event.getPoseStack().m_85850_().m_85861_());
        matrix.m_85836_();
        RenderSystem.m_69465_();
        RenderSystem.m_157429_(1.0f, 1.0f, 1.0f, 1.0f);
        Camera camera = minecraft.f_91063_.m_109153_();
        Vec3 cameraPos = camera.m_90583_();
        Frustum frustum = ((FrustumSource)minecraft.f_91060_).getFrustum();
        matrix.m_85837_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        long gameTime = minecraft.f_91073_.m_46467_();
        if (ModOptions.HUNTER_DISPLAY_MODE.getValue() == HunterDisplayMode.GROUPED) {
            HunterOutlineRenderer.renderHunterClusters(matrix, buffers, frustum, gameTime);
            matrix.m_85849_();
            RenderSystem.m_69482_();
            return;
        }
        HunterOutlineThickness outlineThickness = ModOptions.HUNTER_OUTLINE_THICKNESS.getValue();
        RenderType renderType = HunterOutlineRenderer.getRenderType(outlineThickness);
        VertexConsumer buffer = buffers.m_6299_(renderType);
        for (HighlightPosition pos : POSITIONS.values()) {
            // Expired entries can stay in the map until their batch is dropped on a tick; here
            // they are only skipped.
            if (pos.expireAge <= gameTime) continue;
            BlockPos position = pos.blockPos;
            BlockState state = minecraft.f_91073_.m_8055_(position);
            // When the state test here holds (the same test makes DETAILED mode use a full cube),
            // an entry that was never drawn is skipped. An entry already drawn has its expiry
            // pulled in to at most fadeTicks ahead, so it fades out early instead of lasting its
            // full duration. Example: with fadeTicks 25 and 200 ticks left, the expiry becomes 25
            // ticks away.
            if (state.m_60795_()) {
                if (!pos.rendered) continue;
                long diff = pos.expireAge - gameTime;
                long expireTicks = pos.fadeTicks;
                if (diff > expireTicks) {
                    pos.expireAge = gameTime + expireTicks;
                }
            }
            VoxelShape voxelShape = switch (ModOptions.HUNTER_OUTLINE_MODE.getValue()) {
                case DETAILED -> {
                    // The detailed shape is looked up once and cached on the entry, so later block
                    // changes do not alter its outline until the block is re-added.
                    if (pos.shape == null) {
                        pos.shape = state.m_60795_() ? Shapes.m_83144_() : state.m_60812_(minecraft.f_91073_, pos.blockPos);
                    }
                    yield pos.shape;
                }
                case CUBE -> Shapes.m_83144_();
                case CUBE_SMALL -> CUBE_SMALL;
            };
            // Empty shapes have nothing to draw; the culling test uses the shape's bounds moved to
            // the block.
            if (voxelShape.m_83281_()) continue;
            AABB boundingBox = voxelShape.m_83215_();
            if (!frustum.m_113029_(boundingBox.m_82338_(position))) continue;
            // Full opacity unless within fadeTicks of the start or the end; when both apply, the
            // fade-out value replaces the fade-in one. Example: fadeTicks 25 and 10 ticks since
            // start give 255*10/25 = 102 as the alpha byte.
            int alpha = 0xFF000000;
            int fadeTicks = pos.fadeTicks;
            long fadeOut = pos.expireAge - gameTime;
            // Because rendered is only set further down, startAge() moves the start to now on the
            // first frame an entry is drawn. That frame therefore has fadeIn 0 and is fully
            // transparent, and the fade-in counts from first visibility.
            long fadeIn = gameTime - pos.startAge();
            if (fadeIn <= fadeTicks) {
                alpha = (int)(255.0 * ((double)fadeIn / fadeTicks)) << 24;
            }
            if (fadeOut <= fadeTicks) {
                alpha = (int)(255.0 * ((double)fadeOut / fadeTicks)) << 24;
            }
            pos.rendered = true;
            // The stored colour's own alpha is discarded and replaced by the fade alpha.
            HunterOutlineRenderer.renderShape(matrix, buffer, voxelShape, position.m_123341_(), position.m_123342_(), position.m_123343_(), (pos.color & 0xFFFFFF) | alpha);
        }
        // Ends the batch for this render type so the outlines are drawn before the pose is popped.
        buffers.m_109912_(renderType);
        matrix.m_85849_();
        RenderSystem.m_69482_();
    }

    /**
     * Draws one marker per live cluster at the cluster's averaged centre, sized by its member
     * count and faded by getAlpha's capped alpha. Culling uses a cube of half-width markerSize
     * around the centre.
     */
    private static void renderHunterClusters(PoseStack matrix, MultiBufferSource.BufferSource buffers, Frustum frustum, long gameTime) {
        RenderType renderType = ModRenderTypes.HUNTER_MARKER;
        VertexConsumer buffer = buffers.m_6299_(renderType);
        for (HighlightCluster cluster : CLUSTERS) {
            if (cluster.expireAge <= gameTime) continue;
            float markerSize = HunterOutlineRenderer.getClusterMarkerSize(cluster.count);
            AABB bounds = new AABB(cluster.x - markerSize, cluster.y - markerSize, cluster.z - markerSize, cluster.x + markerSize, cluster.y + markerSize, cluster.z + markerSize);
            if (!frustum.m_113029_(bounds)) continue;
            int alpha = HunterOutlineRenderer.getAlpha(cluster.startAge, cluster.expireAge, cluster.fadeTicks, gameTime);
            HunterOutlineRenderer.renderMarker(matrix, buffer, cluster.x, cluster.y, cluster.z, markerSize, (cluster.color & 0xFFFFFF) | alpha);
        }
        buffers.m_109912_(renderType);
    }

    @OnlyIn(value=Dist.CLIENT)
    private static void renderShape(PoseStack pPoseStack, VertexConsumer pConsumer, VoxelShape pShape, double pX, double pY, double pZ, int color) {
        PoseStack.Pose pose = pPoseStack.m_85850_();
        pShape.m_83224_((pMinX, pMinY, pMinZ, pMaxX, pMaxY, pMaxZ) -> {
            float dX = (float)(pMaxX - pMinX);
            float dY = (float)(pMaxY - pMinY);
            float dZ = (float)(pMaxZ - pMinZ);
            float dScalar = Mth.m_14116_(dX * dX + dY * dY + dZ * dZ);
            pConsumer.m_85982_(pose.m_85861_(), (float)(pMinX + pX), (float)(pMinY + pY), (float)(pMinZ + pZ)).m_193479_(color).m_85977_(pose.m_85864_(), dX /= dScalar, dY /= dScalar, dZ /= dScalar).m_5752_();
            pConsumer.m_85982_(pose.m_85861_(), (float)(pMaxX + pX), (float)(pMaxY + pY), (float)(pMaxZ + pZ)).m_193479_(color).m_85977_(pose.m_85864_(), dX, dY, dZ).m_5752_();
        });
    }

    /**
     * Pushes a pose, moves to the cluster centre and applies the camera's rotation so the flat
     * diamond is oriented with the view. It then draws a full diamond and a brightened one at 0.42
     * of its size, and pops the pose.
     */
    private static void renderMarker(PoseStack matrix, VertexConsumer buffer, double x, double y, double z, float size, int color) {
        matrix.m_85836_();
        matrix.m_85837_(x, y, z);
        matrix.m_85845_(Minecraft.m_91087_().f_91063_.m_109153_().m_90591_());
        PoseStack.Pose pose = matrix.m_85850_();
        HunterOutlineRenderer.renderDiamond(buffer, pose, size, color);
        HunterOutlineRenderer.renderDiamond(buffer, pose, size * 0.42f, HunterOutlineRenderer.brighten(color));
        matrix.m_85849_();
    }

    /**
     * Emits four vertices in the local XY plane, in the order top, right, bottom, left, giving a
     * square turned 45 degrees whose corners lie size away from the centre.
     */
    private static void renderDiamond(VertexConsumer buffer, PoseStack.Pose pose, float size, int color) {
        buffer.m_85982_(pose.m_85861_(), 0.0f, size, 0.0f).m_193479_(color).m_5752_();
        buffer.m_85982_(pose.m_85861_(), size, 0.0f, 0.0f).m_193479_(color).m_5752_();
        buffer.m_85982_(pose.m_85861_(), 0.0f, -size, 0.0f).m_193479_(color).m_5752_();
        buffer.m_85982_(pose.m_85861_(), -size, 0.0f, 0.0f).m_193479_(color).m_5752_();
    }

    /**
     * Scales each colour channel by 1.35, capped at 255, and keeps the alpha. Example: 128 becomes
     * 172 and 200 becomes 255.
     */
    private static int brighten(int color) {
        int alpha = color & 0xFF000000;
        int red = Math.min(255, (int)((color >> 16 & 0xFF) * 1.35f));
        int green = Math.min(255, (int)((color >> 8 & 0xFF) * 1.35f));
        int blue = Math.min(255, (int)((color & 0xFF) * 1.35f));
        return alpha | red << 16 | green << 8 | blue;
    }

    /**
     * Like the per-block fade but with a ceiling of 208 instead of 255, and the lower of the two
     * fades wins when both apply. Example: fadeTicks 25 with 5 ticks left gives min(208, 208*5/25
     * = 41) = 41. The result is returned already shifted into the alpha byte.
     */
    private static int getAlpha(long startAge, long expireAge, int fadeTicks, long gameTime) {
        int alpha = 208;
        long fadeOut = expireAge - gameTime;
        long fadeIn = gameTime - startAge;
        if (fadeIn <= fadeTicks) {
            alpha = (int)(alpha * ((double)fadeIn / fadeTicks));
        }
        if (fadeOut <= fadeTicks) {
            alpha = Math.min(alpha, (int)(208.0 * ((double)fadeOut / fadeTicks)));
        }
        return alpha << 24;
    }

    /**
     * Counts 1 to 5 give 0.35, 6 to 12 give 0.55, 13 to 20 give 0.75 and anything larger gives
     * 0.95, used as the marker's half-extent.
     */
    private static float getClusterMarkerSize(int count) {
        if (count <= GROUP_SMALL_MAX) {
            return 0.35f;
        }
        if (count <= GROUP_MEDIUM_MAX) {
            return 0.55f;
        }
        if (count <= GROUP_LARGE_MAX) {
            return 0.75f;
        }
        return 0.95f;
    }

    /**
     * Does nothing when no level is loaded or the collection is empty, so no empty batch is
     * recorded. All positions from one call share a start time, an expiry of now plus duration,
     * and a fade length of duration/4 rounded down (for example, 100 ticks gives 25).
     */
    public static void addHighlightPositions(Collection<HunterAbility.HighlightPosition> positions, int duration) {
        if (Minecraft.m_91087_().f_91073_ == null || positions.isEmpty()) {
            return;
        }
        long startAge = Minecraft.m_91087_().f_91073_.m_46467_();
        long expireAge = Minecraft.m_91087_().f_91073_.m_46467_() + duration;
        ArrayList<HighlightPosition> addedPositions = new ArrayList<HighlightPosition>();
        positions.forEach(vhPosition -> {
            HighlightPosition old = POSITIONS.get(vhPosition.blockPos());
            // grouped mode reads the stored start age so it is not reset for never-rendered positions
            long positionStartAge = old == null ? startAge : ModOptions.HUNTER_DISPLAY_MODE.getValue() == HunterDisplayMode.GROUPED ? old.startAge : old.startAge();
            HighlightPosition position = new HighlightPosition(vhPosition.blockPos(), vhPosition.target(), ModOptions.getHunterColor(vhPosition.target(), vhPosition.color()), Math.floorDiv(duration, 4), positionStartAge, expireAge);
            // Carrying the rendered flag over keeps startAge() from restarting the fade-in of a
            // block that is already on screen.
            if (old != null && old.rendered) {
                position.rendered = true;
            }
            POSITIONS.put(position.blockPos, position);
            addedPositions.add(position);
        });
        // The batch holds the same objects that were put in POSITIONS, which the tick handler
        // relies on for removal.
        BATCHES.add(new HighlightBatch(addedPositions, expireAge));
        HunterOutlineRenderer.rebuildClusters();
    }

    /**
     * Splits positions by target and colour, then flood-fills each group. A seed is taken, and
     * every unclaimed same-group position within CLUSTER_DISTANCE on all axes of any member joins
     * its cluster. Positions leave the group as soon as they are queued, so each ends up in
     * exactly one cluster, and a lone position forms a cluster of one.
     */
    private static void rebuildClusters() {
        CLUSTERS.clear();
        HashMap<ClusterKey, Map<BlockPos, HighlightPosition>> positionsByType = new HashMap<ClusterKey, Map<BlockPos, HighlightPosition>>();
        for (HighlightPosition position : POSITIONS.values()) {
            positionsByType.computeIfAbsent(new ClusterKey(position.target, position.color), key -> new HashMap<>()).put(position.blockPos, position);
        }
        for (Map<BlockPos, HighlightPosition> remaining : positionsByType.values()) {
            while (!remaining.isEmpty()) {
                HighlightPosition seed = remaining.values().iterator().next();
                remaining.remove(seed.blockPos);
                ArrayList<HighlightPosition> members = new ArrayList<HighlightPosition>();
                ArrayDeque<HighlightPosition> queue = new ArrayDeque<HighlightPosition>();
                queue.add(seed);
                while (!queue.isEmpty()) {
                    HighlightPosition current = queue.remove();
                    members.add(current);
                    for (int x = -CLUSTER_DISTANCE; x <= CLUSTER_DISTANCE; ++x) {
                        for (int y = -CLUSTER_DISTANCE; y <= CLUSTER_DISTANCE; ++y) {
                            for (int z = -CLUSTER_DISTANCE; z <= CLUSTER_DISTANCE; ++z) {
                                if (x == 0 && y == 0 && z == 0) continue;
                                // Removing a neighbour when it is found marks it as claimed, so it
                                // cannot be queued twice.
                                HighlightPosition neighbor = remaining.remove(current.blockPos.m_142082_(x, y, z));
                                if (neighbor == null) continue;
                                queue.add(neighbor);
                            }
                        }
                    }
                }
                CLUSTERS.add(HighlightCluster.of(members));
            }
        }
    }

    private static RenderType getRenderType(HunterOutlineThickness thickness) {
        return switch (thickness) {
            case NORMAL -> ModRenderTypes.OUTLINE_NORMAL;
            case THIN -> ModRenderTypes.OUTLINE_THIN;
            case THICK -> ModRenderTypes.OUTLINE_THICK;
        };
    }

    /**
     * Mutable per-block entry: expireAge can be shortened while drawing, shape is filled lazily in
     * DETAILED mode, and rendered records that the entry has been drawn at least once.
     */
    private static class HighlightPosition {
        private final BlockPos blockPos;
        @Nullable
        private final HunterAbility.Target target;
        private final int color;
        private final int fadeTicks;
        private long startAge;
        private long expireAge;
        private VoxelShape shape;
        private boolean rendered = false;

        public HighlightPosition(BlockPos blockPos, @Nullable HunterAbility.Target target, int color, int fadeDuration, long startAge, long expireAge) {
            this.blockPos = blockPos;
            this.target = target;
            this.color = color;
            this.fadeTicks = fadeDuration;
            this.startAge = startAge;
            this.expireAge = expireAge;
        }

        /**
         * Side effect: until the entry has been drawn, each call moves the start to the current
         * game time. Calls need a loaded level.
         */
        public long startAge() {
            if (!this.rendered) {
                this.startAge = Minecraft.m_91087_().f_91073_.m_46467_();
            }
            return this.startAge;
        }
    }

    /**
     * Grouping key: positions with the same target and colour cluster together, and a null target
     * is a valid key of its own.
     */
    private static record ClusterKey(@Nullable HunterAbility.Target target, int color) {
    }

    private static record HighlightCluster(int color, int count, double x, double y, double z, long startAge, long expireAge, int fadeTicks) {
        /**
         * Averages the member centres, with Y lifted 0.8 of a block, and takes the earliest start,
         * the latest expiry and the longest fade, so the marker spans every member's lifetime. It
         * reads the startAge field directly, so building clusters does not reset the start of
         * entries never drawn. members always holds at least the seed, and all members share one
         * colour through the grouping key.
         */
        private static HighlightCluster of(List<HighlightPosition> members) {
            HighlightPosition first = members.get(0);
            double x = 0.0;
            double y = 0.0;
            double z = 0.0;
            long startAge = Long.MAX_VALUE;
            long expireAge = Long.MIN_VALUE;
            int fadeTicks = 0;
            for (HighlightPosition member : members) {
                x += member.blockPos.m_123341_() + 0.5;
                y += member.blockPos.m_123342_() + 0.8;
                z += member.blockPos.m_123343_() + 0.5;
                startAge = Math.min(startAge, member.startAge);
                expireAge = Math.max(expireAge, member.expireAge);
                fadeTicks = Math.max(fadeTicks, member.fadeTicks);
            }
            int count = members.size();
            return new HighlightCluster(first.color, count, x / count, y / count, z / count, startAge, expireAge, fadeTicks);
        }
    }

    /**
     * The positions created by one add call, together with their shared expiry.
     */
    private static record HighlightBatch(Collection<HighlightPosition> positions, long expireAge) {
    }
}
