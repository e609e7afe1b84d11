// Stand-in for the host (Minecraft/Forge): Clearable. Not the real class.
package net.minecraft.world;

public interface Clearable {
    void m_6211_();
}
