// Stand-in for the host (Minecraft/Forge): plays nothing, records each sound to StandInLog.SOUNDS. Not the real class.
package net.minecraft.client.sounds;

import net.minecraft.client.StandInLog;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    /** play */
    public void m_120367_(SoundInstance sound) {
        StandInLog.record(StandInLog.SOUNDS, "%s %s volume=%.2f pitch=%.2f",
                sound.getLocation(), sound.getSource(), sound.getVolume(), sound.getPitch());
    }
}
