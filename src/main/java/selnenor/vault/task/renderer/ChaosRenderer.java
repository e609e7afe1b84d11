package selnenor.vault.task.renderer;

import selnenor.vault.task.ChaosTask;
import selnenor.vault.task.renderer.context.TaskRendererContext;

import net.minecraft.network.chat.TextComponent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Draws a chaos task on the HUD.
 */
public abstract class ChaosRenderer {
    public abstract String getId();

    @OnlyIn(Dist.CLIENT)
    public abstract void render(ChaosTask task, TaskRendererContext context);

    /**
     * The renderer saved under the id, or none.
     */
    public static ChaosRenderer byId(String id) {
        return id.equals("root") ? new Root() : null;
    }

    /**
     * The task's progress as one centred line: "Tasks: completed / total".
     */
    public static class Root extends ChaosRenderer {
        @Override
        public String getId() {
            return "root";
        }

        @Override
        @OnlyIn(Dist.CLIENT)
        public void render(ChaosTask task, TaskRendererContext context) {
            FormattedCharSequence text = new TextComponent("Tasks: " + task.getCompletedCount() + " / " + task.getTasks().size()).m_7532_();
            context.getFont().m_92744_(context.getPoseStack(), text, -context.getFont().m_92724_(text) / 2F, 8F, 0xFFFFFF);
        }
    }
}
