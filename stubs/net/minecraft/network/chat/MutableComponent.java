// Stand-in for the host (Minecraft/Forge): MutableComponent. Not the real class.
package net.minecraft.network.chat;

public interface MutableComponent extends Component {
    MutableComponent m_7220_(Component sibling);

    MutableComponent m_130948_(Style style);

    MutableComponent m_130940_(net.minecraft.ChatFormatting format);
}
