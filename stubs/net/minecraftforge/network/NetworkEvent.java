// Stand-in for the host (Minecraft/Forge): NetworkEvent.Context. Not the real class.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.server.ServerLifecycleHooks;

public class NetworkEvent extends Event {
    /**
     * Forge's Context also carries the direction, the connection and a handled flag behind
     * getters; this one exposes only the sender.
     */
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        /** Null for a clientbound message. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** In-process: nothing waits on it. */
        public void setPacketHandled(boolean handled) {
        }

        /** Queued on the receiving side. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            Runnable task = () -> {
                work.run();
                done.complete(null);
            };
            if (direction == NetworkDirection.PLAY_TO_CLIENT) Minecraft.m_91087_().execute(task);
            else ServerLifecycleHooks.getCurrentServer().execute(task);
            return done;
        }
    }
}
