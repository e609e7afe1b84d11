// Stand-in for the host (Minecraft/Forge): buffers by render type; their vertices are recorded to StandInLog.VERTICES. Not the real class.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType renderType);

    /** immediate */
    static BufferSource m_109898_(BufferBuilder builder) {
        return new BufferSource();
    }

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> buffers = new HashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            return buffers.computeIfAbsent(renderType, type -> {
                BufferBuilder buffer = new BufferBuilder(type.name);
                buffer.m_166779_(type.mode, type.format);
                if (type.state.lineState != null) buffer.lineWidth = type.state.lineState.width;
                return buffer;
            });
        }

        /** endBatch: the recorded vertices are the draw. */
        public void m_109911_() {
        }

        /** endBatch of one render type */
        public void m_109912_(RenderType renderType) {
        }
    }
}
