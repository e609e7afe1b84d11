/*
 * Combines child tasks into one. The chaos task holds them in a DataList and forwards attach,
 * detach and tick to each child in list order. It counts as complete only when every child does.
 * Its NBT is the list's NBT plus an optional renderer id, which readNbt turns back into the
 * ChaosRenderer that draws the task on the client.
 */
package selnenor.vault.task;

import selnenor.vault.core.data.DataList;
import selnenor.vault.core.data.Sync;
import selnenor.vault.core.data.adapter.Adapters;
import selnenor.vault.task.renderer.ChaosRenderer;
import selnenor.vault.task.renderer.context.TaskRendererContext;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * A group of tasks, complete once every one of them is.
 */
public class ChaosTask extends Task {
    private final DataList<Task> tasks = new DataList<>(Adapters.TASK_NBT);
    private ChaosRenderer renderer;

    /**
     * Children are added in argument order. With no arguments the list is empty, areAllCompleted
     * compares 0 with 0, and the task is complete at once.
     */
    public static ChaosTask of(Task... tasks) {
        ChaosTask chaos = new ChaosTask();
        for (Task task : tasks) chaos.tasks.add(task);
        return chaos;
    }

    @Override
    public String getType() {
        return "chaos";
    }

    public List<Task> getTasks() {
        return this.tasks.getAll();
    }

    public void setRenderer(ChaosRenderer renderer) {
        this.renderer = renderer;
    }

    public int getCompletedCount() {
        // Example: with three children of which two report isCompleted, this returns 2, and
        // areAllCompleted is false.
        return (int) this.getTasks().stream().filter(Task::isCompleted).count();
    }

    public boolean areAllCompleted() {
        return this.getCompletedCount() == this.getTasks().size();
    }

    @Override
    public boolean isCompleted() {
        return this.areAllCompleted();
    }

    @Override
    public void onAttach(TaskContext context) {
        this.tasks.forEach(task -> task.onAttach(context));
    }

    @Override
    public void onDetach() {
        this.tasks.forEach(Task::onDetach);
    }

    @Override
    public void onTick(TaskContext context) {
        this.tasks.forEach(task -> task.onTick(context));
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void onRender(TaskRendererContext context) {
        if (this.renderer != null) this.renderer.render(this, context);
    }

    @Override
    public CompoundTag writeNbt(Sync sync) {
        CompoundTag nbt = this.tasks.writeNbt(sync);
        // The renderer id is written only when a renderer is set.
        if (this.renderer != null) nbt.m_128359_("renderer", this.renderer.getId());
        return nbt;
    }

    @Override
    public void readNbt(CompoundTag nbt, Sync sync) {
        this.tasks.readNbt(nbt, sync);
        // The renderer is always replaced. ChaosRenderer.byId returns a new Root for "root" and
        // null for any other id, in which case onRender draws nothing.
        this.renderer = ChaosRenderer.byId(nbt.m_128461_("renderer"));
    }
}
