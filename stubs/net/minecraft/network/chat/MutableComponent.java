// Stand-in for the host (Minecraft/Forge): MutableComponent. Not the real class.
package net.minecraft.network.chat;

public interface MutableComponent extends Component {
    MutableComponent m_7220_(Component sibling);
}
