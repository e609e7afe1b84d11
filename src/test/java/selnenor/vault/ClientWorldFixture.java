package selnenor.vault;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.StandInLog;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.StandInHost;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import selnenor.vault.init.ModOptions;

/** The booted mod, a server with one player and the client playing as that player. */
public abstract class ClientWorldFixture {
    protected final Minecraft mc = Minecraft.m_91087_();
    /**
     * Shared by serverPlayer and the local player; tests use it as the key for goals, trails and
     * saved data.
     */
    protected final UUID id = UUID.randomUUID();
    protected ServerLevel serverLevel;
    protected ServerPlayer serverPlayer;
    protected ClientLevel level;
    @TempDir
    protected Path dir;

    @BeforeEach
    void joinWorld() throws Exception {
        StandInHost.boot(VaultMod.MOD_ID);
        serverLevel = new ServerLevel(new MinecraftServer(dir), Level.OVERWORLD);
        serverPlayer = new ServerPlayer(serverLevel, id, "Hunter");
        serverLevel.addPlayer(serverPlayer);
        // The new client level is kept in level and also set on mc, so tests can detach it from mc
        // and later restore it.
        mc.f_91073_ = level = new ClientLevel(Level.OVERWORLD);
        mc.f_91061_.clearParticles();
        level.addPlayer(mc.f_91074_ = new LocalPlayer(level, id, "Hunter"));
        mc.setPaused(false);
        // Posts a world-unload event before each test; HunterHighlightTest shows this event
        // clearing drawn hunter outlines.
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload());
        // Writes and loads an empty client.properties, so no key set by an earlier test is present
        // in the file.
        options("");
        // The log is cleared last, so output from the setup steps is never counted by a test.
        StandInLog.clear();
    }

    /**
     * Matches on substrings, so "Greed" counts every line that contains it; tests wrap texts in
     * quotes, such as "\"3\"", to match one whole drawn string.
     */
    protected static long count(List<String> lines, String part) {
        return lines.stream().filter(l -> l.contains(part)).count();
    }

    /**
     * Replaces the whole file each time, with keys separated by newlines, so any key left out of
     * lines is no longer present in it.
     */
    protected void options(String lines) throws Exception {
        Files.writeString(dir.resolve("client.properties"), lines);
        ModOptions.load(dir.resolve("client.properties"));
    }
}
