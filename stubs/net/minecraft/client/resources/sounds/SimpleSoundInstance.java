// Stand-in for the host (Minecraft/Forge): a plain sound to play. Not the real class.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final SoundSource source;
    private final float volume;
    private final float pitch;

    public SimpleSoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch) {
        this.location = location;
        this.source = source;
        this.volume = volume;
        this.pitch = pitch;
    }

    /** forUI: a GUI sound, heard at the listener. */
    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) {
        // The host's forUI also makes the sound relative with no attenuation; this stub keeps only
        // location, source, volume and pitch.
        return new SimpleSoundInstance(sound.m_11660_(), SoundSource.MASTER, volume, pitch);
    }

    @Override
    public ResourceLocation getLocation() {
        return location;
    }

    @Override
    public SoundSource getSource() {
        return source;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public float getPitch() {
        return pitch;
    }
}
