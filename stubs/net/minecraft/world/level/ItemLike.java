// Stand-in for the host (Minecraft/Forge): ItemLike. Not the real class.
package net.minecraft.world.level;

public interface ItemLike {
    net.minecraft.world.item.Item m_5456_();
}
