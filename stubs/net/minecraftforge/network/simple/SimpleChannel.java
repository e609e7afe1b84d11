// Stand-in for the host (Minecraft/Forge): an in-process channel. Not the real class.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    /** Every clientbound send: (recipient UUID, message). */
    public static final List<Map.Entry<UUID, Object>> SENT = new ArrayList<>();

    private record Codec<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Codec<?>> messages = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation getName() {
        return name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        // The index is ignored and codecs are keyed by message class, so registering a class again
        // replaces its codec; Forge writes the index ahead of each packet as its discriminator.
        messages.put(messageType, new Codec<>(encoder, decoder, handler));
    }

    public List<Class<?>> messageTypes() {
        return List.copyOf(messages.keySet());
    }

    /** Logged per recipient; delivered when the recipient is the client's local player. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        codec(message);
        Player local = Minecraft.m_91087_().f_91074_;
        for (ServerPlayer player : target.players().get()) {
            SENT.add(Map.entry(player.m_142081_(), message));
            if (local != null && local.m_142081_().equals(player.m_142081_())) {
                deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
            }
        }
    }

    /** Sent by the server player that is the client's local player. */
    public <M> void sendToServer(M message) {
        codec(message);
        Player local = Minecraft.m_91087_().f_91074_;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (local != null && server != null) {
            for (ServerLevel level : server.m_129785_()) {
                for (ServerPlayer player : level.m_6907_()) {
                    if (player.m_142081_().equals(local.m_142081_())) {
                        deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, player));
                        return;
                    }
                }
            }
        }
        throw new IllegalStateException("The stand-in client's player is not on a server");
    }

    @SuppressWarnings("unchecked")
    private <M> Codec<M> codec(M message) {
        Codec<M> codec = (Codec<M>) messages.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        return codec;
    }

    private <M> void deliver(M message, NetworkEvent.Context context) {
        Codec<M> codec = codec(message);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        codec.encoder().accept(message, buf);
        // Encoding and then decoding through one buffer imitates the wire, but the handler runs at
        // once on the sending thread; Forge runs handlers on the receiving side's network thread.
        codec.handler().accept(codec.decoder().apply(buf), () -> context);
    }
}
