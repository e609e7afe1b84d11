/*
 * Checks a chaos objective built from two Steps tasks needing 2 and 3 ticks, using a VaultFixture
 * that holds the vault, world and player and advances ticks. Steps counts its ticks, records
 * detaching and is registered under "steps" so saved task state can be read back. The placeholder
 * helpers build a tagged placeholder tile and pass it through the processing event for a chosen
 * vault. Tests cover placeholder handling, runner tracking by the entity task source, the hand-off
 * to child objectives on completion, client HUD rendering, and save, reload and release.
 */
package selnenor.vault.core.vault.objective;

import static org.junit.jupiter.api.Assertions.*;

import selnenor.vault.block.PlaceholderBlock;
import selnenor.vault.client.gui.overlay.VaultHudOverlay;
import selnenor.vault.core.data.DataObject;
import selnenor.vault.core.data.Sync;
import selnenor.vault.core.event.CommonEvents;
import selnenor.vault.core.vault.Vault;
import selnenor.vault.core.vault.player.Listener;
import selnenor.vault.core.world.data.entity.PartialCompoundNbt;
import selnenor.vault.core.world.data.tile.PartialBlockState;
import selnenor.vault.core.world.data.tile.PartialTile;
import selnenor.vault.init.ModBlocks;
import selnenor.vault.task.ChaosTask;
import selnenor.vault.task.Task;
import selnenor.vault.task.source.EntityTaskSource;
import selnenor.vault.world.data.ServerVaults;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.StandInLog;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.client.gui.ForgeIngameGui;

class ChaosObjectiveTest {
    /**
     * The fixture is built around this same objective, so ticking the fixture advances both tasks.
     */
    final ChaosObjective objective = ChaosObjective.of(ChaosTask.of(new Steps(2), new Steps(3)));
    final VaultFixture f = new VaultFixture(objective);

    /** A task done after a number of ticks. */
    static class Steps extends Task {
        static {
            // Registering the type name lets saved task data be rebuilt as Steps through the
            // no-argument constructor, which the reload test relies on.
            Task.TYPES.put("steps", Steps::new);
        }

        /**
         * Only done and needed are written to NBT; detached is not saved.
         */
        int done;
        int needed;
        boolean detached;

        Steps() {
        }

        Steps(int needed) {
            this.needed = needed;
        }

        @Override
        public String getType() {
            return "steps";
        }

        @Override
        public boolean isCompleted() {
            return done >= needed;
        }

        @Override
        public void onTick(selnenor.vault.task.TaskContext context) {
            // Every tick checks that the context carries an entity source, a server and a vault.
            assertTrue(context.getSource() instanceof EntityTaskSource && context.getServer() != null && context.getVault() != null);
            done++;
        }

        @Override
        public void onDetach() {
            detached = true;
        }

        @Override
        public CompoundTag writeNbt(Sync sync) {
            CompoundTag nbt = new CompoundTag();
            nbt.m_128405_("done", done);
            nbt.m_128405_("needed", needed);
            return nbt;
        }

        @Override
        public void readNbt(CompoundTag nbt, Sync sync) {
            done = nbt.m_128451_("done");
            needed = nbt.m_128451_("needed");
        }
    }

    ChaosTask task() {
        return (ChaosTask) objective.get(ChaosObjective.TASK);
    }

    PartialTile placeholder(PlaceholderBlock.Type type) {
        CompoundTag nbt = new CompoundTag();
        nbt.m_128405_("x", 1);
        // The x value in the tag lets comparisons tell an untouched placeholder from air, whose
        // tag is empty.
        return PartialTile.of(PartialBlockState.of(ModBlocks.PLACEHOLDER.m_49966_().m_61124_(PlaceholderBlock.TYPE, type)), new PartialCompoundNbt(nbt));
    }

    PartialTile process(Vault vault, PlaceholderBlock.Type type) {
        PartialTile tile = placeholder(type);
        // The tile handed to the event is returned, so any change the handlers make to it shows in
        // the result.
        CommonEvents.PLACEHOLDER_PROCESSING.invoke(new CommonEvents.PlaceholderProcessing(new CommonEvents.Context(vault), tile));
        return tile;
    }

    @Test
    void objectivePlaceholdersOfThisVaultOnlyBecomeAir() {
        PartialTile air = PartialTile.of(PartialBlockState.of(net.minecraft.world.level.block.Blocks.f_50016_.m_49966_()), PartialCompoundNbt.empty());
        // Only an objective placeholder of the fixture's own vault turns into air; a loot
        // placeholder, or one processed for another vault, stays as built.
        assertEquals(air, process(f.vault, PlaceholderBlock.Type.OBJECTIVE));
        assertEquals(placeholder(PlaceholderBlock.Type.LOOT), process(f.vault, PlaceholderBlock.Type.LOOT));
        assertEquals(placeholder(PlaceholderBlock.Type.OBJECTIVE), process(new Vault(), PlaceholderBlock.Type.OBJECTIVE));

        CommonEvents.PlaceholderGeneration generation = new CommonEvents.PlaceholderGeneration(f.vault, PlaceholderBlock.Type.OBJECTIVE);
        // Success starts with a loot entry mapped to 5; for this vault both success and failure
        // end up holding only air mapped to 1.
        generation.getSuccess().put(placeholder(PlaceholderBlock.Type.LOOT), 5);
        CommonEvents.PLACEHOLDER_GENERATION.invoke(generation);
        assertEquals(Map.of(air, 1), generation.getSuccess());
        assertEquals(Map.of(air, 1), generation.getFailure());
    }

    @Test
    void runnersJoiningAndLeavingAreTrackedByTheSource() {
        EntityTaskSource source = (EntityTaskSource) objective.get(ChaosObjective.TASK_SOURCE);
        // Joining adds the fixture player's UUID; after the listener is removed, one tick clears
        // it while the source object stays the same.
        f.join(new Listener());
        assertEquals(List.of(f.player.m_142081_()), source.getUuids());
        f.vault.removeListener(f.player.m_142081_());
        f.tick(1);
        assertSame(source, objective.get(ChaosObjective.TASK_SOURCE));
        assertTrue(source.getUuids().isEmpty());
    }

    @Test
    void completionIsAnnouncedOnceThenTheChildrenTakeOver() {
        VaultFixture.Counting child = new VaultFixture.Counting();
        objective.get(Objective.CHILDREN).add(child);
        // After 2 ticks the first task is done: one of two completed, the objective active and the
        // child not, so rendering shows Tasks: 1 / 2 and the child's counts stay at zero.
        f.tick(2);
        assertEquals(1, task().getCompletedCount());
        assertTrue(objective.isActive(f.world, f.vault, objective));
        assertFalse(objective.isActive(f.world, f.vault, child));
        objective.render(f.vault, new PoseStack(), null, 0, f.player);
        assertEquals(List.of(0, 0, 0), List.of(child.ticks, child.listenerTicks, child.renders));
        assertTrue(StandInLog.TEXTS.stream().anyMatch(text -> text.contains("Tasks: 1 / 2")));

        // Three more ticks finish the second task; completion is announced in chat exactly once
        // with at least one sound, and activity passes to the child.
        f.tick(3);
        assertTrue(objective.isCompleted());
        assertEquals(1, f.player.chatMessages.stream().filter(m -> m.getString().equals("All tasks completed!")).count());
        assertTrue(StandInLog.SOUNDS.size() >= 1);
        assertFalse(objective.isActive(f.world, f.vault, objective));
        assertTrue(objective.isActive(f.world, f.vault, child));
        StandInLog.TEXTS.clear();
        // Rendering now reaches the child, which counts 2 ticks, 3 listener ticks and 1 render,
        // while the objective itself draws no text.
        objective.render(f.vault, new PoseStack(), null, 0, f.player);
        assertEquals(List.of(2, 3, 1), List.of(child.ticks, child.listenerTicks, child.renders));
        assertTrue(StandInLog.TEXTS.isEmpty());
    }

    @Test
    void theClientsCopyRendersTheTaskProgress() {
        // With the client copy set up, two ticks are enough for the HUD overlay to show the synced
        // progress.
        f.client();
        f.tick(2);
        VaultHudOverlay.INSTANCE.render(new ForgeIngameGui(Minecraft.m_91087_()), new PoseStack(), 0, 320, 240);
        assertTrue(StandInLog.TEXTS.stream().anyMatch(text -> text.contains("Tasks: 1 / 2")), StandInLog.TEXTS.toString());
    }

    @Test
    void releaseDetachesTheTaskAndStateReloads() {
        f.tick(1);
        ChaosObjective copy = new ChaosObjective();
        // A disk round trip into a fresh objective keeps the first task's tick count and the
        // source's runner list.
        copy.readNbt(objective.writeNbt(DataObject.DISK), DataObject.DISK);
        assertEquals(1, ((Steps) ((ChaosTask) copy.get(ChaosObjective.TASK)).getTasks().get(0)).done);
        assertEquals(List.of(f.player.m_142081_()), ((EntityTaskSource) copy.get(ChaosObjective.TASK_SOURCE)).getUuids());

        // Removing the world's vaults detaches the task, and the vault's objective placeholders
        // are then no longer turned into air.
        ServerVaults.remove(f.world);
        assertTrue(((Steps) task().getTasks().get(0)).detached);
        assertEquals(placeholder(PlaceholderBlock.Type.OBJECTIVE), process(f.vault, PlaceholderBlock.Type.OBJECTIVE));
    }
}
