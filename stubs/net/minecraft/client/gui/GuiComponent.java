// Stand-in for the host (Minecraft/Forge): GUI drawing helpers; fills and blits are recorded to StandInLog. Not the real class.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Matrix4f;
import com.mojang.math.Vector3f;
import net.minecraft.client.StandInLog;
import net.minecraft.resources.ResourceLocation;

public abstract class GuiComponent {
    /** GUI_ICONS_LOCATION */
    public static final ResourceLocation f_93098_ = new ResourceLocation("minecraft", "textures/gui/icons.png");

    /** fill: records the corners (after the pose) and the argb colour. */
    public static void m_93172_(PoseStack poseStack, int x0, int y0, int x1, int y1, int argb) {
        Matrix4f pose = poseStack.m_85850_().m_85861_();
        Vector3f a = pose.transformPoint(Math.min(x0, x1), Math.min(y0, y1), 0.0F);
        Vector3f b = pose.transformPoint(Math.max(x0, x1), Math.max(y0, y1), 0.0F);
        StandInLog.record(StandInLog.FILLS, "x0=%s y0=%s x1=%s y1=%s color=%08x",
                num(a.m_122239_()), num(a.m_122260_()), num(b.m_122239_()), num(b.m_122260_()), argb);
    }

    /** blit from the texture bound to shader unit 0: records it with position (after the pose), uv and size. */
    public static void m_93133_(PoseStack poseStack, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        Vector3f at = poseStack.m_85850_().m_85861_().transformPoint(x, y, 0.0F);
        StandInLog.record(StandInLog.BLITS, "%s x=%s y=%s u=%s v=%s w=%d h=%d tex=%dx%d",
                RenderSystem.textureLocation(RenderSystem.m_157203_(0)), num(at.m_122239_()), num(at.m_122260_()),
                num(u), num(v), width, height, textureWidth, textureHeight);
    }

    /** Stand-in: a coordinate for a record, rounded to 2 decimals ("10.0", "-3.5"). */
    static String num(float value) {
        return String.valueOf(Math.round(value * 100.0F) / 100.0F);
    }
}
