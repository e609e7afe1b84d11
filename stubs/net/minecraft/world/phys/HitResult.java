// Stand-in for the host (Minecraft/Forge): HitResult. Not the real class.
package net.minecraft.world.phys;

public abstract class HitResult {
    public abstract HitResult.Type m_6662_();

    public enum Type { MISS, BLOCK, ENTITY }
}
