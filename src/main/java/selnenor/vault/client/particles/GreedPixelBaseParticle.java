/*
 * Base for flat, untextured square particles coloured from a fixed palette. The constructor picks
 * a size of one or two sixteenth-block pixels and a random palette colour. m_5744_ places the
 * square between its previous and current position relative to the camera, turns it to face the
 * camera, and writes four coloured vertices. All instances share one render type, which opens the
 * buffer in QUADS mode.
 */
package selnenor.vault.client.particles;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Quaternion;
import com.mojang.math.Vector3f;

import selnenor.vault.core.random.RandomSource;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public abstract class GreedPixelBaseParticle extends Particle {
    /**
     * Every subclass instance returns this object from m_7556_, so all such pixels go into one
     * QUADS buffer, and each m_5744_ call must emit exactly four vertices.
     */
    private static final ParticleRenderType RENDER_TYPE = new ParticleRenderType() {
        @Override
        public void m_6505_(BufferBuilder buffer, TextureManager textureManager) {
            RenderSystem.m_157427_(GameRenderer::m_172811_);
            RenderSystem.m_69472_();
            RenderSystem.m_69478_();
            RenderSystem.m_69453_();
            RenderSystem.m_69458_(true);
            buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        }

        @Override
        public void m_6294_(Tesselator tesselator) {
            tesselator.m_85914_();
            RenderSystem.m_69493_();
        }

        @Override
        public String toString() {
            return "the_vault:greed_pixel";
        }
    };

    /**
     * Entries are 0xRRGGBB with no alpha byte; the constructor unpacks them and alpha is held
     * separately.
     */
    protected static final int[] GOLD_COLORS = new int[]{
            0xFFE45C,
            0xF4B83E,
            0xFFF3A1,
            0xE09A1F
    };

    protected static final int[] WHITE_AND_GOLD_COLORS = new int[]{
            0xFFFFFF,
            0xFFF8E0,
            0xFFE45C,
            0xF4B83E
    };

    private static final float MINECRAFT_PIXEL = 0.0625F;

    /**
     * Half the edge length in blocks: 0.03125 for a one-pixel particle and 0.0625 for a two-pixel
     * one.
     */
    private final float halfSize;

    protected GreedPixelBaseParticle(ClientLevel level, double x, double y, double z, int[] colors, RandomSource random) {
        super(level, x, y, z);
        // nextInt(2) gives 0 or 1, so pixels is 1 or 2.
        int pixels = 1 + random.nextInt(2);
        this.halfSize = MINECRAFT_PIXEL * pixels / 2.0F;
        this.f_107226_ = 0.0F;
        // m_107250_ gets the full edge length, for example 0.125 for two pixels, so it matches the
        // drawn square.
        this.m_107250_(this.halfSize * 2.0F, this.halfSize * 2.0F);
        int rgb = colors[random.nextInt(colors.length)];
        // For 0xF4B83E the shifts give 244, 184 and 62, and dividing by 255 turns them into
        // channels of about 0.957, 0.722 and 0.243.
        this.m_107253_(((rgb >> 16) & 0xFF) / 255.0F, ((rgb >> 8) & 0xFF) / 255.0F, (rgb & 0xFF) / 255.0F);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return RENDER_TYPE;
    }

    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTicks) {
        Vec3 cameraPos = camera.m_90583_();
        // Subtracting the camera position before the cast to float keeps precision when the
        // particle is far from the origin.
        float x = (float) (Mth.m_14139_(partialTicks, this.f_107209_, this.f_107212_) - cameraPos.m_7096_());
        float y = (float) (Mth.m_14139_(partialTicks, this.f_107210_, this.f_107213_) - cameraPos.m_7098_());
        float z = (float) (Mth.m_14139_(partialTicks, this.f_107211_, this.f_107214_) - cameraPos.m_7094_());
        Quaternion rotation = camera.m_90591_();

        // camera-facing quad corners, scaled and moved to the particle position below
        Vector3f[] corners = new Vector3f[]{
                new Vector3f(-1.0F, -1.0F, 0.0F),
                new Vector3f(-1.0F, 1.0F, 0.0F),
                new Vector3f(1.0F, 1.0F, 0.0F),
                new Vector3f(1.0F, -1.0F, 0.0F)
        };

        // The order matters: rotate first so the unit square faces the camera, then scale so a ±1
        // corner sits halfSize from the centre, then translate.
        for (Vector3f corner : corners) {
            corner.m_122251_(rotation);
            corner.m_122261_(this.halfSize);
            corner.m_122272_(x, y, z);
        }

        // The float channels go back to 0–255 by truncation, so 0.957 × 255 becomes 244.
        int red = (int) (this.f_107227_ * 255.0F);
        int green = (int) (this.f_107228_ * 255.0F);
        int blue = (int) (this.f_107229_ * 255.0F);
        // Clamping keeps alpha within 0–255 whatever value a subclass stores in f_107230_.
        int alpha = (int) (Mth.m_14036_(this.f_107230_, 0.0F, 1.0F) * 255.0F);

        for (Vector3f corner : corners) {
            // The corners go out in the order (-1,-1), (-1,1), (1,1), (1,-1), which traces the
            // square's outline as a quad needs; each vertex carries a position and a colour but no
            // texture coordinates.
            buffer.m_5483_(corner.m_122239_(), corner.m_122260_(), corner.m_122269_()).m_6122_(red, green, blue, alpha).m_5752_();
        }
    }
}
