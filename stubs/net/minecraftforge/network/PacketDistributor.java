// Stand-in for the host (Minecraft/Forge): PacketDistributor. Not the real class.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> List.of(player.get()));
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(none -> {
        List<ServerPlayer> all = new ArrayList<>();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) server.m_129785_().forEach(level -> all.addAll(level.m_6907_()));
        return all;
    });

    private final Function<Supplier<T>, List<ServerPlayer>> recipients;

    private PacketDistributor(Function<Supplier<T>, List<ServerPlayer>> recipients) {
        this.recipients = recipients;
    }

    public PacketTarget with(Supplier<T> input) {
        // Recipients are found each time the target's players supplier is called; Forge's
        // PacketTarget instead holds a packet sender and a direction.
        return new PacketTarget(() -> recipients.apply(input));
    }

    public PacketTarget noArg() {
        return with(() -> null);
    }

    /** players: found when the message is sent. */
    public record PacketTarget(Supplier<List<ServerPlayer>> players) {
    }
}
