// Stand-in for the host (Minecraft/Forge): SoundEvent. Not the real class.
package net.minecraft.sounds;

public record SoundEvent(net.minecraft.resources.ResourceLocation m_11660_) {}
