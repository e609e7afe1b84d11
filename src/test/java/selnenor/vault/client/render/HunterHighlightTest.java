/*
 * Covers the client side of hunter highlights. A ClientboundHunterPositionsMessage carries block
 * positions, each with an optional target and a colour, plus a duration in game ticks. The client
 * handles it on its own thread, then either spawns tinted firework particles or, in the outline
 * and grouped modes, draws shapes whenever RenderLevelLastEvent is posted. Options from the
 * fixture's properties file pick the mode, thickness, density and per-target colours. Vertices are
 * read back at set game times to check fading, expiry, culling and clearing on world unload.
 */
package selnenor.vault.client.render;

import static net.minecraft.client.StandInLog.*;
import static org.junit.jupiter.api.Assertions.*;
import static selnenor.vault.init.ModOptions.*;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.client.event.RenderLevelLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;
import org.junit.jupiter.api.Test;
import selnenor.vault.ClientWorldFixture;
import selnenor.vault.client.particles.TintedPixelParticle;
import selnenor.vault.client.render.hunter.*;
import selnenor.vault.client.util.FrustumSource;
import selnenor.vault.init.ModNetwork;
import selnenor.vault.network.message.ClientboundHunterPositionsMessage;
import selnenor.vault.skill.ability.effect.spi.HunterAbility.HighlightPosition;
import selnenor.vault.skill.ability.effect.spi.HunterAbility.Target;

class HunterHighlightTest extends ClientWorldFixture {
    /**
     * Its collision shape is the lower half of the block, so outlines follow the shape: 12 of 24
     * vertices sit at y = 0.5 for a block at y = 0.
     */
    private static final Block SLAB = new Block(BlockBehaviour.Properties.m_60939_(Material.f_76278_)) {
        @Override
        public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos) {
            return Shapes.m_83048_(0, 0, 0, 1, 0.5, 1);
        }
    };

    /**
     * Places the slab first so the highlight has a shape; a null target stays null instead of
     * going through Target.of.
     */
    private HighlightPosition at(int x, int y, int z, String target, int color) {
        level.m_7731_(new BlockPos(x, y, z), SLAB.m_49966_(), 3);
        return new HighlightPosition(new BlockPos(x, y, z), target == null ? null : Target.of(target), color);
    }

    private void send(int duration, HighlightPosition... positions) {
        ModNetwork.sendTo(new ClientboundHunterPositionsMessage(List.of(positions), duration), serverPlayer);
    }

    /**
     * Returns a copy, because the next call clears VERTICES.
     */
    private List<String> renderAt(long gameTime) {
        level.setGameTime(gameTime);
        VERTICES.clear();
        MinecraftForge.EVENT_BUS.post(new RenderLevelLastEvent(new PoseStack()));
        return List.copyOf(VERTICES);
    }

    private long fireworks() {
        return mc.f_91061_.getParticles().stream().filter(TintedPixelParticle.class::isInstance).count();
    }

    @Test
    void messageArrivesWholeAndIsHandledOnTheClientThread() throws Exception {
        options("hunter_display_mode=OUTLINES\nhunter_outline_mode=CUBE_SMALL\nhunter_color.chest=ff0000");
        assertEquals(Target.of("chest"), Target.of(Target.of("chest").name()));
        // With no duration given, the message picks one from 48 to 59 ticks.
        int duration = new ClientboundHunterPositionsMessage(List.of()).duration();
        assertTrue(duration >= 48 && duration <= 59);
        send(40, at(1, 2, 3, "chest", 0x00ff00), at(4, 5, 6, null, 0x0000ff));
        // Nothing is drawn until the client's queued tasks run.
        assertTrue(renderAt(0).isEmpty(), "not on the network thread");
        mc.runAllTasks();
        List<String> lines = renderAt(0);
        // Colours are logged as alpha then RGB. At time 0 the alpha is 00; the chest option ff0000
        // overrides the message's green, while the untargeted box keeps its blue 0000ff. Each box
        // is 12 edges, or 24 vertices.
        assertEquals(24, count(lines, "color=00ff0000"));
        assertEquals(24, count(lines, "color=000000ff"));
        // The small cube is inset, so block (1, 2, 3) starts at 1.25, 2.25, 3.25.
        assertTrue(lines.contains("the_vault:hunter_outline_normal LINES x=1.250 y=2.250 z=3.250 color=00ff0000 width=2.5"));
        // Boxes still draw at tick 39 and are gone at tick 40, the duration sent.
        assertEquals(48, renderAt(39).size());
        assertTrue(renderAt(40).isEmpty());
    }

    @Test
    void particlesModeSpawnsDensityScaledFireworksLivingTheDuration() throws Exception {
        options("hunter_particle_density=0.5\nhunter_color.ore=ff8000");
        send(50, at(10, 20, 30, "ore", 0x123456));
        mc.runAllTasks();
        // A density of 0.5 gives four particles, tinted by the ore option ff8000, which is logged
        // as 1.000, 0.502, 0.000.
        assertEquals(4, count(PARTICLES, "speed=1.000,0.502,0.000 selnenor.vault.client.particles.TintedPixelParticle"));
        assertTrue(PARTICLES.stream().allMatch(l -> l.matches(".* x=(9\\.9|1[01]\\.).* y=(19\\.9|2[01]\\.).* z=(29\\.9|3[01]\\.).*")));
        // Particles live for the 50-tick duration and are gone on tick 51.
        for (int i = 0; i < 50; i++) mc.tick();
        assertEquals(4, fireworks());
        mc.tick();
        assertEquals(0, fireworks());
    }

    @Test
    void outlinesFadeOverAQuarterShortenOnAirExpireCullAndUnload() throws Exception {
        options("hunter_display_mode=OUTLINES\nhunter_outline_thickness=THICK");
        send(40, at(0, 0, 0, null, 0xffffff));
        mc.runAllTasks();
        List<String> widths = new ArrayList<>();
        for (String thickness : List.of("THIN", "NORMAL", "THICK")) {
            options("hunter_display_mode=OUTLINES\nhunter_outline_thickness=" + thickness);
            renderAt(0).stream().map(l -> l.replaceAll(".* width=", "")).distinct().forEach(widths::add);
        }
        // THIN, NORMAL and THICK give line widths of 1.0, 2.5 and 4.0.
        assertEquals(List.of("1.0", "2.5", "4.0"), widths, "one line width per thickness, thin to thick");
        assertEquals(24, count(renderAt(0), "outline_thick LINES"));
        assertEquals(24, count(VERTICES, "color=00ffffff"));
        assertEquals(12, count(VERTICES, "y=0.500"));
        // The fade-in takes a quarter of the 40-tick duration: alpha 00 at tick 0, 7f at 5 and ff
        // at 10.
        assertEquals(24, count(renderAt(5), "color=7fffffff"));
        assertEquals(24, count(renderAt(10), "color=ffffffff"));
        // Once the block is air the life is cut short: still full at tick 12, half at 17 and gone
        // at 22, well before 40.
        level.m_7731_(new BlockPos(0, 0, 0), Blocks.f_50016_.m_49966_(), 3);
        assertEquals(24, count(renderAt(12), "color=ffffffff"));
        assertEquals(24, count(renderAt(17), "color=7fffffff"));
        assertTrue(renderAt(22).isEmpty());
        level.setGameTime(40);
        mc.tick();
        // A fresh message after expiry starts from alpha 00 again.
        send(40, at(0, 0, 0, null, 0xffffff));
        mc.runAllTasks();
        assertEquals(24, count(renderAt(41), "color=00ffffff"), "fades in anew");
        var frustum = ((FrustumSource) mc.f_91060_).getFrustum();
        // A frustum that sees no boxes culls everything.
        frustum.setVisible(box -> false);
        assertTrue(renderAt(42).isEmpty());
        frustum.setVisible(box -> true);
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload());
        assertTrue(renderAt(43).isEmpty());
    }

    @Test
    void groupedChainsSameTargetAndColourWithinThreeBlocks() throws Exception {
        options("hunter_display_mode=GROUPED");
        // Ore at (0,0,0), (3,0,0) and (6,3,0) forms one chain, even though (6,3,0) is about 4.2
        // blocks in a straight line from (3,0,0). Ore at (10,0,0) is too far and the chest has
        // another target, so three markers are drawn.
        send(40, at(0, 0, 0, "ore", 0xff0000), at(3, 0, 0, "ore", 0xff0000), at(6, 3, 0, "ore", 0xff0000),
                at(10, 0, 0, "ore", 0xff0000), at(1, 0, 0, "chest", 0xff0000));
        mc.runAllTasks();
        List<String> lines = renderAt(20);
        assertEquals(24, lines.size());
        // Each marker sits at the mean of its group plus (0.5, 1.15, 0.5): the chain's mean is (3,
        // 1, 0), giving 3.5 and 2.15.
        for (String xy : new String[]{"x=3.500 y=2.150", "x=10.500 y=1.150", "x=1.500 y=1.150"}) {
            assertTrue(lines.contains("the_vault:hunter_marker QUADS " + xy + " z=0.500 color=d0ff0000"), xy);
        }
    }

    @Test
    void optionsComeFromTheFileAndKeepDefaultsOtherwise() throws Exception {
        // A missing file leaves the default PARTICLES mode.
        load(dir.resolve("missing"));
        assertEquals(HunterDisplayMode.PARTICLES, HUNTER_DISPLAY_MODE.getValue());
        // Values are matched regardless of case, a density of 2 is capped at 1.0, and an unusable
        // colour falls back to the default passed in, 7.
        options("hunter_display_mode=grouped\nhunter_particle_density=2\nplayer_health_bar=true\nhunter_color.x=green");
        assertEquals(HunterDisplayMode.GROUPED, HUNTER_DISPLAY_MODE.getValue());
        assertEquals(1.0, HUNTER_PARTICLE_DENSITY.getValue().getDensity());
        assertTrue(PLAYER_HEALTH_BAR.getValue());
        assertEquals(7, getHunterColor(Target.of("x"), 7));
    }
}
