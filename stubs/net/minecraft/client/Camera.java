// Stand-in for the host (Minecraft/Forge): the render camera, placed by the host. Not the real class.
package net.minecraft.client;

import com.mojang.math.Quaternion;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);
    private Quaternion rotation = new Quaternion(0.0F, 0.0F, 0.0F, 1.0F);

    /** getPosition */
    public Vec3 m_90583_() {
        return position;
    }

    /** rotation */
    public Quaternion m_90591_() {
        return rotation;
    }

    /** Stand-in: the host places the camera. */
    public void setPosition(Vec3 position) {
        this.position = position;
    }

    /** Stand-in: the host turns the camera. */
    public void setRotation(Quaternion rotation) {
        this.rotation = rotation;
    }
}
