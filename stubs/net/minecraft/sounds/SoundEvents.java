// Stand-in for the host (Minecraft/Forge): SoundEvents. Not the real class.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Events here are built but never registered, unlike in the real class.
 */
public class SoundEvents {
    public static final SoundEvent f_11767_ = new SoundEvent(new ResourceLocation("block.beacon.activate"));
    public static final SoundEvent f_12019_ = new SoundEvent(new ResourceLocation("entity.experience_orb.pickup"));
    public static final SoundEvent f_12275_ = new SoundEvent(new ResourceLocation("entity.player.levelup"));
    public static final SoundEvent f_12496_ = new SoundEvent(new ResourceLocation("ui.toast.challenge_complete"));
    public static final SoundEvent f_144243_ = new SoundEvent(new ResourceLocation("block.amethyst_block.chime"));
}
