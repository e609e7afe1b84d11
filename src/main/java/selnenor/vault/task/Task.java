package selnenor.vault.task;

import selnenor.vault.core.data.NbtData;
import selnenor.vault.task.renderer.context.TaskRendererContext;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Something a vault asks its runners to do.
 */
public abstract class Task implements NbtData {
    /**
     * The task kinds that loading knows, by type id. The kinds a chaos vault is filled with are
     * registered here by the code that makes those vaults.
     */
    public static final Map<String, Supplier<? extends Task>> TYPES = new HashMap<>();

    static {
        TYPES.put("chaos", ChaosTask::new);
    }

    public abstract String getType();

    public abstract boolean isCompleted();

    public void onAttach(TaskContext context) {
    }

    public void onDetach() {
    }

    public void onTick(TaskContext context) {
    }

    @OnlyIn(Dist.CLIENT)
    public void onRender(TaskRendererContext context) {
    }
}
