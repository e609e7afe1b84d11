/*
 * Runs a chaos-task vault objective. It stores one task and one task source as synced fields,
 * turns objective placeholders in its own vault into AIR, and keeps the entity task source in step
 * with runners joining and leaving. Each server tick advances the task until all parts are done,
 * then announces completion. From then on, ticking, rendering and activity checks pass to the
 * objective's children.
 */
package selnenor.vault.core.vault.objective;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;

import selnenor.vault.block.PlaceholderBlock;
import selnenor.vault.core.Version;
import selnenor.vault.core.data.adapter.Adapters;
import selnenor.vault.core.data.key.FieldKey;
import selnenor.vault.core.data.key.SupplierKey;
import selnenor.vault.core.data.key.registry.FieldRegistry;
import selnenor.vault.core.event.CommonEvents;
import selnenor.vault.core.random.JavaRandom;
import selnenor.vault.core.vault.Vault;
import selnenor.vault.core.vault.player.Listener;
import selnenor.vault.core.vault.player.Runner;
import selnenor.vault.core.world.data.entity.PartialCompoundNbt;
import selnenor.vault.core.world.data.tile.PartialBlockState;
import selnenor.vault.core.world.data.tile.PartialTile;
import selnenor.vault.core.world.storage.VirtualWorld;
import selnenor.vault.init.ModBlocks;
import selnenor.vault.task.ChaosTask;
import selnenor.vault.task.Task;
import selnenor.vault.task.TaskContext;
import selnenor.vault.task.renderer.ChaosRenderer;
import selnenor.vault.task.renderer.context.TaskRendererContext;
import selnenor.vault.task.source.EntityTaskSource;
import selnenor.vault.task.source.TaskSource;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class ChaosObjective extends Objective {
    /**
     * Registers the "chaos" supplier from v1_63 so that stored objectives with this key are
     * rebuilt through the protected constructor.
     */
    public static final SupplierKey<Objective> KEY = SupplierKey.of("chaos", Objective.class).with(Version.v1_63, ChaosObjective::new);
    public static final FieldRegistry FIELDS = Objective.FIELDS.merge(new FieldRegistry());

    /**
     * A single shared tile with an empty compound, reused as the only generation outcome below.
     */
    private static final PartialTile AIR = PartialTile.of(PartialBlockState.of(Blocks.f_50016_.m_49966_()), PartialCompoundNbt.empty());

    /**
     * Both fields are written to disk and sent to clients, so the client renderer sees the same
     * task state as the server.
     */
    public static final FieldKey<Task> TASK = FieldKey.of("task", Task.class)
            .with(Version.v1_63, Adapters.TASK_NBT, DISK.all().or(CLIENT.all()))
            .register(FIELDS);

    public static final FieldKey<TaskSource> TASK_SOURCE = FieldKey.of("task_source", TaskSource.class)
            .with(Version.v1_63, Adapters.TASK_SOURCE_NBT, DISK.all().or(CLIENT.all()))
            .register(FIELDS);

    protected ChaosObjective() {

    }

    /**
     * The renderer is set on the task before it is stored, so tasks built through this factory
     * always carry the chaos root renderer.
     */
    public static ChaosObjective of(ChaosTask task) {
        task.setRenderer(new ChaosRenderer.Root());

        return new ChaosObjective().set(TASK, task);
    }

    @Override
    public SupplierKey<Objective> getKey() {
        return KEY;
    }

    @Override
    public FieldRegistry getFields() {
        return FIELDS;
    }

    public TaskContext getContext(VirtualWorld world, Vault vault) {
        // The source is created only on the first call and reused afterwards. Runner ids added by
        // the join handler therefore stay in the stored source across later contexts.
        this.setIfAbsent(TASK_SOURCE, () -> EntityTaskSource.ofUuids(JavaRandom.ofInternal(vault.get(Vault.SEED))));

        return TaskContext.of(this.get(TASK_SOURCE), world.m_142572_())
                .setVault(vault);
    }

    public boolean isCompleted() {
        // A missing or non-chaos task fails the instanceof check, so this returns false rather
        // than throwing.
        return this.get(TASK) instanceof ChaosTask chaos && chaos.areAllCompleted();
    }

    @Override
    public void initServer(VirtualWorld world, Vault vault) {
        // Objective placeholders are replaced with air in this vault
        CommonEvents.PLACEHOLDER_PROCESSING.register(this, data -> {
            // These handlers are registered on shared events, so each one first drops data that
            // belongs to another vault.
            if (data.getContext().getVault() != vault) {
                return;
            }

            if (!data.getTile().getState().is(ModBlocks.PLACEHOLDER)) {
                return;
            }

            // Only placeholders of the OBJECTIVE type are cleared. Other placeholder types are
            // left for other handlers.
            if (data.getTile().getState().get(PlaceholderBlock.TYPE) != PlaceholderBlock.Type.OBJECTIVE) {
                return;
            }

            data.getTile().setState(PartialBlockState.of(Blocks.f_50016_.m_49966_()));
            data.getTile().setEntity(PartialCompoundNbt.empty());
        });

        CommonEvents.PLACEHOLDER_GENERATION.register(this, data -> {
            if (data.getVault() != vault) {
                return;
            }

            if (data.getParent().target != PlaceholderBlock.Type.OBJECTIVE) {
                return;
            }

            // Both outcome maps are reduced to the same single AIR entry, so generation yields AIR
            // whether it counts as success or failure.
            data.getSuccess().clear();
            data.getSuccess().put(AIR, 1);

            data.getFailure().clear();
            data.getFailure().put(AIR, 1);
        });

        CommonEvents.LISTENER_JOIN.register(this, data -> {
            if (data.getVault() != vault) {
                return;
            }

            Listener listener = data.getListener();
            // Only runners are tracked. If the stored source is not an EntityTaskSource, joins and
            // leaves change nothing.
            if (listener instanceof Runner) {
                TaskSource source = this.get(TASK_SOURCE);

                if (source instanceof EntityTaskSource entitySource) {
                    entitySource.add(listener.getId());
                }
            }
        });

        CommonEvents.LISTENER_LEAVE.register(this, data -> {
            if (data.getVault() != vault) {
                return;
            }

            Listener listener = data.getListener();
            if (listener instanceof Runner) {
                TaskSource source = this.get(TASK_SOURCE);

                if (source instanceof EntityTaskSource entitySource) {
                    entitySource.remove(listener.getId());
                }
            }
        });

        // The task is attached only after the handlers are registered. This call can create
        // TASK_SOURCE, so the source exists before super.initServer runs.
        this.get(TASK).onAttach(this.getContext(world, vault));
        super.initServer(world, vault);
    }

    @Override
    public void tickServer(VirtualWorld world, Vault vault) {
        // After completion the task is no longer ticked and only the base behaviour runs.
        if (this.isCompleted()) {
            super.tickServer(world, vault);
            return;
        }

        Task task = this.get(TASK);

        if (task instanceof ChaosTask chaos) {
            // The count is taken before and after the tick so the announcement fires only on the
            // tick that finishes the last part. For example, going from 2 of 3 to 3 of 3 announces
            // once, and later ticks return early at the completion check.
            int oldComplete = chaos.getCompletedCount();

            chaos.onTick(this.getContext(world, vault));
            // Marked dirty on every tick whether or not anything changed, so clients always get
            // the latest task state.
            this.markDirty(TASK);

            int newComplete = chaos.getCompletedCount();

            if (newComplete > oldComplete && chaos.areAllCompleted()) {
                for (Listener listener : vault.get(Vault.LISTENERS).getAll()) {
                    listener.getPlayer().ifPresent(player -> {
                        player.m_5661_(new TextComponent("")
                                .m_7220_(new TextComponent("All tasks completed!")
                                        .m_130940_(ChatFormatting.GREEN)), false);

                        player.f_19853_.m_6269_(null, player, SoundEvents.f_12496_, SoundSource.MASTER, 1.0F, 1.0F);
                    });
                }
            }
        }
    }

    @Override
    public void tickListener(VirtualWorld world, Vault vault, Listener listener) {
        // A runner whose priority for this objective is negative gets it added. Because the check
        // runs every tick, a runner missing the objective is added on its next tick.
        if (listener instanceof Runner && listener.getPriority(this) < 0) {
            listener.addObjective(vault, this);
        }

        // Base listener ticking runs only for runners, and only once the task is complete.
        if (listener instanceof Runner && isCompleted()) {
            super.tickListener(world, vault, listener);
        }
    }

    @Override
    public void releaseServer() {
        // The task is detached before the base release.
        this.get(TASK).onDetach();
        super.releaseServer();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void initClient(Vault vault) {
        super.initClient(vault);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public boolean render(Vault vault, PoseStack matrices, Window window, float partialTicks, Player player) {
        // After completion the children render first, and the task is drawn only when no child
        // reports that it rendered.
        if (isCompleted()) {
            // once completed, children render first; the task is drawn only if none of them rendered
            boolean rendered = false;

            for (Objective objective : this.get(CHILDREN)) {
                rendered |= objective.render(vault, matrices, window, partialTicks, player);
            }

            if (rendered) {
                return true;
            }
        }

        Task task = this.get(TASK);

        // It still returns true with no task, so the client treats the objective as handled.
        if (task == null) {
            return true;
        }

        TaskRendererContext context = new TaskRendererContext(matrices, partialTicks,
                MultiBufferSource.m_109898_(Tesselator.m_85913_().m_85915_()),
                Minecraft.m_91087_().f_91062_
        );

        task.onRender(context);
        return true;
    }

    @Override
    public boolean isActive(VirtualWorld world, Vault vault, Objective objective) {
        // Before completion only this objective counts as active. Afterwards the answer comes from
        // the children, and it is false if none match or there are no children.
        if (!isCompleted()) {
            return objective == this;
        }

        for (Objective child : this.get(CHILDREN)) {
            if (child.isActive(world, vault, objective)) {
                return true;
            }
        }

        return false;
    }
}
