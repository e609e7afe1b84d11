/*
 * Holds the pose stack, partial ticks, buffer source and font that a task's onRender draws with.
 * Lombok builds a constructor that takes them in this field order.
 */
package selnenor.vault.task.renderer.context;

import com.mojang.blaze3d.vertex.PoseStack;

import lombok.AllArgsConstructor;
import lombok.Getter;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;

@Getter
@AllArgsConstructor
public class TaskRendererContext {
    private final PoseStack poseStack;
    private final float partialTicks;
    private final MultiBufferSource.BufferSource buffers;
    private final Font font;
}
