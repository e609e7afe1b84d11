// Stand-in for the host (Minecraft/Forge): DamageSource. Not the real class.
package net.minecraft.world.damagesource;

public record DamageSource(net.minecraft.world.entity.Entity m_7639_) {}
