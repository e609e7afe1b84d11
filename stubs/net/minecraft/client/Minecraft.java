// Stand-in for the host (Minecraft/Forge): the client singleton; the host (or a test) sets its public fields. Not the real class.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ParticleEngine f_91061_ = new ParticleEngine(); // particleEngine
    public ClientLevel f_91073_; // level
    public LocalPlayer f_91074_; // player
    public Options f_91066_ = new Options(); // options
    public Font f_91062_ = new Font(); // font
    public GameRenderer f_91063_ = new GameRenderer(); // gameRenderer
    public LevelRenderer f_91060_ = new LevelRenderer(); // levelRenderer: the host puts the mod's mixin class here
    public HitResult f_91077_; // hitResult

    private final SoundManager soundManager = new SoundManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final Window window = new Window();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private boolean paused;

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return soundManager;
    }

    /** renderBuffers */
    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    /** isPaused */
    public boolean m_91104_() {
        return paused;
    }

    /** Stand-in: the host pauses or resumes the game. */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** Host only: leaves the world, as disconnecting does: posts LoggedOutEvent, then has no level or player. */
    public void clearLevel() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggedOutEvent());
        f_91073_ = null;
        f_91074_ = null;
    }

    /** getWindow */
    public Window m_91268_() {
        return window;
    }

    /** Queues a task for the client thread (run by runAllTasks). */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }

    /**
     * One client tick: queued tasks, ClientTickEvent START; unless paused, the level's game time
     * advances by one and its block entities tick, then the particles; ClientTickEvent END.
     */
    public void tick() {
        runAllTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (!paused) {
            if (f_91073_ != null) {
                f_91073_.setGameTime(f_91073_.m_46467_() + 1);
                f_91073_.tickBlockEntities();
            }
            f_91061_.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
