// Stand-in for the host (Minecraft/Forge): a render state shard; only the line state. Not the real class.
package net.minecraft.client.renderer;

import java.util.OptionalDouble;

public abstract class RenderStateShard {
    public static class LineStateShard {
        final OptionalDouble width;

        public LineStateShard(OptionalDouble width) {
            this.width = width;
        }
    }
}
