// Stand-in for the host (Minecraft/Forge): a render type, its name, vertex format, mode and state (only its line state). Not the real class.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

public abstract class RenderType {
    final String name;
    final VertexFormat format;
    final VertexFormat.Mode mode;
    final CompositeState state;

    protected RenderType(String name, VertexFormat format, VertexFormat.Mode mode, CompositeState state) {
        this.name = name;
        this.format = format;
        this.mode = mode;
        this.state = state;
    }

    /** create */
    public static RenderType m_173209_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, CompositeState state) {
        // The buffer size is ignored in this stub, unlike the host, which keeps it for the type's
        // buffer.
        return new RenderType(name, format, mode, state) {
        };
    }

    @Override
    public String toString() {
        return name;
    }

    public static final class CompositeState {
        final RenderStateShard.LineStateShard lineState;

        private CompositeState(RenderStateShard.LineStateShard lineState) {
            this.lineState = lineState;
        }

        /** builder */
        public static CompositeStateBuilder m_110628_() {
            return new CompositeStateBuilder();
        }

        public static class CompositeStateBuilder {
            private RenderStateShard.LineStateShard lineState;

            /** setLineState */
            public CompositeStateBuilder m_110673_(RenderStateShard.LineStateShard lineState) {
                this.lineState = lineState;
                return this;
            }

            /** createCompositeState */
            public CompositeState m_110691_(boolean outline) {
                // The outline flag is ignored here, unlike the host.
                return new CompositeState(lineState);
            }
        }
    }
}
