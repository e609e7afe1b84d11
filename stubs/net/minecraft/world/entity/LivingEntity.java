// Stand-in for the host (Minecraft/Forge): LivingEntity. Not the real class.
package net.minecraft.world.entity;

public abstract class LivingEntity extends Entity {
    private float absorption;

    public LivingEntity(EntityType<?> type, net.minecraft.world.level.Level level) { super(type, level); }

    public float m_6103_() { return absorption; }
    public void m_7911_(float amount) { absorption = Math.max(0.0F, amount); }
}
