// Stand-in for the host (Minecraft/Forge): MinecraftServer. Not the real class.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer implements Executor {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Path worldFolder;

    /** Host only: a server on a new world folder in the temporary directory. */
    public MinecraftServer() { this(Path.of(System.getProperty("java.io.tmpdir"), "world-" + UUID.randomUUID())); }

    /** Host only: a server on the world folder; its data/ folder holds the saved data. */
    public MinecraftServer(Path worldFolder) { this.worldFolder = worldFolder; ServerLifecycleHooks.setCurrentServer(this); }

    /** Host only. */
    public Path getWorldFolder() { return worldFolder; }

    /** Host only: saves each level's dirty saved data, as saving the world does. */
    public void saveEverything() { for (ServerLevel level : levels.values()) level.m_8895_().save(); }

    /** Host only: called by the ServerLevel constructor. */
    public void addLevel(ServerLevel level) { levels.put(level.m_46472_(), level); }

    public ServerLevel m_129783_() { return levels.get(Level.OVERWORLD); }
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }

    @Override public void execute(Runnable task) { tasks.add(task); }

    public void runAllTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    public void tickServer() {
        runAllTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerLevel level : levels.values()) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }
}
