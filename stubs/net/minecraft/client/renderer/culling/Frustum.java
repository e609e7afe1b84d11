// Stand-in for the host (Minecraft/Forge): the view frustum; what is visible is a predicate the host sets. Not the real class.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

import java.util.function.Predicate;

public class Frustum {
    private Predicate<AABB> visible = box -> true;

    /** isVisible */
    public boolean m_113029_(AABB box) {
        return visible.test(box);
    }

    /** Stand-in: the host decides what is in view (all by default). */
    public void setVisible(Predicate<AABB> visible) {
        this.visible = visible;
    }
}
