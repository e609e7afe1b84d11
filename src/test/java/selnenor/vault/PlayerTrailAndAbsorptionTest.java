/*
 * Checks player particle trails and the absorption heart row. The trail item keeps its type and
 * colour in the stack's tag; using it changes the server's trail data and sends it to players, and
 * the client copy CLIENT then decides which particles each tick spawns behind moving players.
 * Login and saving restore the trail for a player who rejoins. The absorption test renders the
 * Forge in-game GUI at several absorption amounts and counts heart blits, number texts and the
 * height the row claims.
 */
package selnenor.vault;

import static net.minecraft.client.StandInLog.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraftforge.network.simple.SimpleChannel.SENT;
import static org.junit.jupiter.api.Assertions.*;
import static selnenor.vault.item.PlayerParticleTrailItem.TrailType.*;
import static selnenor.vault.world.data.PlayerParticleTrailData.CLIENT;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.CameraType;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.gui.ForgeIngameGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;
import selnenor.vault.init.ModItems;
import selnenor.vault.world.data.PlayerParticleTrailData.TrailEntry;

class PlayerTrailAndAbsorptionTest extends ClientWorldFixture {
    /**
     * Gives the trail item the given type and colour 0xff0080, puts it in the main hand and
     * returns the result of the item's call for that hand.
     */
    private InteractionResult use(String type) {
        ItemStack stack = new ItemStack(ModItems.PLAYER_PARTICLE_TRAIL);
        stack.m_41784_().m_128359_("type", type);
        stack.m_41784_().m_128405_("colour", 0xff0080);
        serverPlayer.m_21008_(MAIN_HAND, stack);
        return ModItems.PLAYER_PARTICLE_TRAIL.m_7203_(serverLevel, serverPlayer, MAIN_HAND).getResult();
    }

    @Test
    void usedTrailItemSetsTheServerTrailAndEveryClientsCopy() {
        ServerPlayer other = new ServerPlayer(serverLevel, UUID.randomUUID(), "Other");
        serverLevel.addPlayer(other);
        CLIENT.replaceAll(Map.of());
        // RAINBOW returns PASS while HEART returns CONSUME, and the checks that follow expect
        // HEART as the stored trail.
        assertEquals(InteractionResult.PASS, use("RAINBOW"));
        assertEquals(InteractionResult.CONSUME, use("HEART"));
        assertTrue(SENT.stream().anyMatch(sent -> sent.getKey().equals(other.m_142081_())), "sent to every player");
        // The synced trail is applied only when queued client tasks run.
        mc.runAllTasks();
        assertEquals(0xff0080, CLIENT.getTrail(id).orElseThrow().getColour());
        CLIENT.replaceAll(Map.of());
        // After the client copy is emptied, a login event sends the player's trail again.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(serverPlayer));
        mc.runAllTasks();
        assertEquals(HEART, CLIENT.getTrail(id).orElseThrow().getType());
        serverLevel.m_142572_().saveEverything(); // a new server on the saved world folder has the trail too
        // A second server on the same folder loads the saved trail for the player's UUID.
        ServerPlayer rejoined = new ServerPlayer(new ServerLevel(new MinecraftServer(dir), Level.OVERWORLD), id, "Hunter");
        CLIENT.replaceAll(Map.of());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(rejoined));
        mc.runAllTasks();
        assertEquals(HEART, CLIENT.getTrail(id).orElseThrow().getType());
    }

    @Test
    void movingPlayersSpawnTwoTrailParticlesEveryOtherTick() {
        var runner = new AbstractClientPlayer(level, UUID.randomUUID(), "Runner") {};
        level.addPlayer(runner);
        runner.m_6034_(0, 64, 0);
        runner.m_20256_(new Vec3(1, 0, 0));
        mc.f_91074_.m_20256_(new Vec3(0, 0, 1));
        // Runner moves along +x with an orange dust trail; the local player moves along +z with a
        // blue heart trail.
        CLIENT.replaceAll(Map.of(runner.m_142081_(), new TrailEntry(DUST, 0xff8000), id, new TrailEntry(HEART, 0x0000ff)));
        mc.tick();
        // In first person, only the runner's two dust particles appear.
        assertEquals(2, PARTICLES.size());
        assertEquals(2, count(PARTICLES, "minecraft:dust 1.000 0.502 0.000"));
        // The runner is at x = 0 moving +x, so particles land up to about 0.6 behind at negative
        // x.
        assertTrue(PARTICLES.stream().allMatch(l -> l.matches(".* x=-0\\.[0-6]\\d+ y=6[45]\\..*")), "0.3 behind");
        mc.f_91066_.setCameraType(CameraType.THIRD_PERSON_BACK);
        // After this, only the local player's two particles are expected for this tick.
        runner.f_19797_ = 1;
        clear();
        mc.tick();
        assertEquals(2, count(PARTICLES, "speed=0.000,0.000,1.000 selnenor.vault.client.particles.TintedPixelParticle"));
        CLIENT.replaceAll(Map.of(id, new TrailEntry(GRID_GATEWAY, 0x00ff00)));
        mc.f_91074_.m_20256_(Vec3.f_82478_);
        mc.tick();
        mc.f_91074_.m_20256_(new Vec3(0, 0, 1));
        mc.setPaused(true);
        mc.tick();
        mc.setPaused(false);
        mc.f_91073_ = null;
        mc.tick();
        mc.f_91073_ = level;
        assertEquals(2, PARTICLES.size(), "none while still, paused or without a level");
        mc.tick();
        assertEquals(2, count(PARTICLES, "GridGatewayParticle"));
        mc.f_91066_.setCameraType(CameraType.FIRST_PERSON);
    }

    @Test
    void flameSoulAndScrapeTrailsAreTintedAndScaled() throws Exception {
        mc.f_91066_.setCameraType(CameraType.THIRD_PERSON_BACK);
        mc.f_91074_.m_20256_(new Vec3(0, 0, 1));
        // Three trail types spawning two particles each give six quads.
        for (var type : List.of(FLAME, SOUL, SCRAPE)) {
            CLIENT.replaceAll(Map.of(id, new TrailEntry(type, 0xff8000)));
            mc.tick();
        }
        var quads = mc.f_91061_.getParticles().stream().filter(SingleQuadParticle.class::isInstance).toList();
        assertEquals(6, quads.size());
        for (var quad : quads) {
            // Colour 0xff8000 splits into red 1.0, green 128/255 and blue 0.
            assertEquals(List.of(1.0F, 128 / 255F, 0.0F), List.of(field(quad, "f_107227_"), field(quad, "f_107228_"), field(quad, "f_107229_")), "tinted");
            assertTrue(field(quad, "f_107663_") >= 0.014 && field(quad, "f_107663_") <= 0.071, "scaled by the trail size");
        }
        mc.f_91066_.setCameraType(CameraType.FIRST_PERSON);
    }

    /**
     * Reads a private float by reflection. getDeclaredField sees only fields declared on the exact
     * class, so f_107663_ is looked up on SingleQuadParticle and every other name on Particle.
     */
    private static float field(Object particle, String name) throws ReflectiveOperationException {
        var field = (name.equals("f_107663_") ? SingleQuadParticle.class : Particle.class).getDeclaredField(name);
        field.setAccessible(true);
        return field.getFloat(particle);
    }

    /**
     * Clears the log, sets absorption, renders one frame and returns how many blits that frame
     * drew.
     */
    private int draw(ForgeIngameGui gui, float absorption) {
        clear();
        mc.f_91074_.m_7911_(absorption);
        gui.render(new PoseStack(), 0);
        return BLITS.size();
    }

    @Test
    void absorptionRowHalfHeartsCountAndWhenHidden() throws Exception {
        ForgeIngameGui gui = new ForgeIngameGui(mc);
        String full = "u=" + Gui.HeartType.ABSORBING.m_168734_(false, false) + ".0";
        // Five absorption points are two full hearts and one half heart, at two points per heart.
        draw(gui, 5);
        assertEquals(2, count(BLITS, full));
        assertEquals(1, count(BLITS, "u=" + Gui.HeartType.ABSORBING.m_168734_(true, false) + ".0"));
        assertEquals(49, gui.left_height);
        // "\"12.5\" " is 7 characters long, so it is paired with 25 points (12.5 hearts) and
        // "\"12\" " with 24. Both draw ten full hearts plus a number drawn five times, one copy of
        // it tinted ffe36c.
        for (String text : new String[]{"\"12.5\" ", "\"12\" "}) {
            draw(gui, text.length() == 7 ? 25 : 24);
            assertEquals(10, count(BLITS, full));
            assertEquals(5, count(TEXTS, text));
            assertEquals(1, count(TEXTS, "color=ffe36c"));
        }
        // Zero absorption draws nothing. So does setting the options flag at the next line,
        // turning off survival elements, or enabling player_health_bar, which also takes 10 off
        // left_height.
        assertEquals(0, draw(gui, 0));
        mc.f_91066_.f_92062_ = true;
        assertEquals(0, draw(gui, 5));
        mc.f_91066_.f_92062_ = false;
        gui.setDrawSurvivalElements(false);
        assertEquals(0, draw(gui, 5));
        gui.setDrawSurvivalElements(true);
        options("player_health_bar=true");
        assertEquals(0, draw(gui, 5));
        assertEquals(39, gui.left_height);
    }
}
