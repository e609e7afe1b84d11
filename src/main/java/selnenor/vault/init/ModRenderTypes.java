/*
 * Builds the hunter highlight render types once, when the class loads on the client.
 */
package selnenor.vault.init;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.OptionalDouble;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Render types of the hunter highlights: cluster markers as coloured quads and block outlines as
 * coloured lines (with normals) at three line widths.
 */
@OnlyIn(Dist.CLIENT)
public class ModRenderTypes {
    /**
     * Uses the same 256 buffer size as the outlines; no line state is set, since the marker draws
     * quads.
     */
    public static final RenderType HUNTER_MARKER = RenderType.m_173209_("the_vault:hunter_marker", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, RenderType.CompositeState.m_110628_().m_110691_(false));
    /**
     * Widths 1.0, 2.5 and 4.0 back the thin, normal and thick settings, and each needs its own
     * uniquely named type.
     */
    public static final RenderType OUTLINE_NORMAL = outline("the_vault:hunter_outline_normal", 2.5);
    public static final RenderType OUTLINE_THIN = outline("the_vault:hunter_outline_thin", 1.0);
    public static final RenderType OUTLINE_THICK = outline("the_vault:hunter_outline_thick", 4.0);

    /**
     * The line width is fixed into the composite state, so every width needs its own render type
     * built here; it cannot be changed while drawing.
     */
    private static RenderType outline(String name, double width) {
        return RenderType.m_173209_(name, DefaultVertexFormat.f_166851_, VertexFormat.Mode.LINES, 256,
                RenderType.CompositeState.m_110628_().m_110673_(new RenderStateShard.LineStateShard(OptionalDouble.of(width))).m_110691_(false));
    }
}
