package selnenor.vault.init;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Render types of the hunter highlights: cluster markers as coloured quads and block outlines as
 * coloured lines (with normals) at three line widths.
 */
@OnlyIn(Dist.CLIENT)
public class ModRenderTypes {
    public static final RenderType HUNTER_MARKER = RenderType.create("the_vault:hunter_marker", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS);
    public static final RenderType OUTLINE_NORMAL = RenderType.create("the_vault:hunter_outline_normal", DefaultVertexFormat.POSITION_COLOR_NORMAL, VertexFormat.Mode.LINES);
    public static final RenderType OUTLINE_THIN = RenderType.create("the_vault:hunter_outline_thin", DefaultVertexFormat.POSITION_COLOR_NORMAL, VertexFormat.Mode.LINES);
    public static final RenderType OUTLINE_THICK = RenderType.create("the_vault:hunter_outline_thick", DefaultVertexFormat.POSITION_COLOR_NORMAL, VertexFormat.Mode.LINES);
}
