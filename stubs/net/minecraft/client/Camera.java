// Stand-in for the host (Minecraft/Forge): the render camera, at the origin facing along z. Not the real class.
package net.minecraft.client;

import com.mojang.math.Quaternion;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private final Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);
    private final Quaternion rotation = new Quaternion(0.0F, 0.0F, 0.0F, 1.0F);

    /** getPosition */
    public Vec3 m_90583_() {
        return position;
    }

    /** rotation */
    public Quaternion m_90591_() {
        return rotation;
    }
}
