/*
 * Sets up the mod's single network channel, assigns the message ids and provides helpers that send
 * through the channel. init hands out ids from a counter in call order, so both sides must
 * register the same messages in the same order. init must run before anything is sent. A peer is
 * accepted only when its protocol string equals this side's.
 */
package selnenor.vault.init;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import selnenor.vault.VaultMod;
import selnenor.vault.network.message.ClientboundCardBinderSyncMessage;
import selnenor.vault.network.message.ClientboundHunterPositionsMessage;
import selnenor.vault.network.message.ClientboundParticleTrailSyncMessage;
import selnenor.vault.network.message.ClientboundVaultSyncMessage;
import selnenor.vault.network.message.GreedCacheOpenedMessage;
import selnenor.vault.network.message.GreedTierUpMessage;
import selnenor.vault.network.message.ServerboundCardBinderFilterMessage;
import selnenor.vault.network.message.SummonGreedPixelsMessage;

public class ModNetwork {
    /**
     * Both acceptance checks compare against this value, so sides holding different values refuse
     * each other.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(VaultMod.id("main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    /**
     * Starts at 0, so the messages below take ids 0 through 7 in the order listed.
     */
    private static int nextId = 0;

    public static void init() {
        // The order here defines the ids: inserting a message shifts every later one, so adding
        // one before GreedTierUpMessage moves that message from 4 to 5.
        CHANNEL.registerMessage(nextId++, ClientboundHunterPositionsMessage.class, ClientboundHunterPositionsMessage::encode, ClientboundHunterPositionsMessage::decode, ClientboundHunterPositionsMessage::handle);
        CHANNEL.registerMessage(nextId++, GreedCacheOpenedMessage.class, GreedCacheOpenedMessage::encode, GreedCacheOpenedMessage::decode, GreedCacheOpenedMessage::handle);
        CHANNEL.registerMessage(nextId++, ServerboundCardBinderFilterMessage.class, ServerboundCardBinderFilterMessage::encode, ServerboundCardBinderFilterMessage::decode, ServerboundCardBinderFilterMessage::handle);
        CHANNEL.registerMessage(nextId++, ClientboundCardBinderSyncMessage.class, ClientboundCardBinderSyncMessage::encode, ClientboundCardBinderSyncMessage::decode, ClientboundCardBinderSyncMessage::handle);
        CHANNEL.registerMessage(nextId++, GreedTierUpMessage.class, GreedTierUpMessage::encode, GreedTierUpMessage::decode, GreedTierUpMessage::handle);
        CHANNEL.registerMessage(nextId++, SummonGreedPixelsMessage.class, SummonGreedPixelsMessage::encode, SummonGreedPixelsMessage::decode, SummonGreedPixelsMessage::handle);
        CHANNEL.registerMessage(nextId++, ClientboundVaultSyncMessage.class, ClientboundVaultSyncMessage::encode, ClientboundVaultSyncMessage::decode, ClientboundVaultSyncMessage::handle);
        CHANNEL.registerMessage(nextId++, ClientboundParticleTrailSyncMessage.class, ClientboundParticleTrailSyncMessage::encode, ClientboundParticleTrailSyncMessage::decode, ClientboundParticleTrailSyncMessage::handle);
    }

    /**
     * Sends to whatever target the caller built from PacketDistributor.
     */
    public static void send(Object message, PacketDistributor.PacketTarget target) {
        CHANNEL.send(target, message);
    }

    /**
     * Used from the client; the message goes to the connected server.
     */
    public static void sendToServer(Object message) {
        CHANNEL.sendToServer(message);
    }

    /**
     * Wraps the player in a supplier, as the PLAYER target takes one, so that only that client
     * receives the message.
     */
    public static void sendTo(Object message, ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}
