/*
 * Serializes the whole trail map for clients. It writes the entry count, then for each entry the
 * player's UUID string, the trail type's enum name and the int colour. On receipt, the decoded map
 * replaces PlayerParticleTrailData.CLIENT on the client's main thread.
 */
package selnenor.vault.network.message;

import selnenor.vault.item.PlayerParticleTrailItem;
import selnenor.vault.world.data.PlayerParticleTrailData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Every player's trail, sent to clients; it replaces the client's copy.
 */
public record ClientboundParticleTrailSyncMessage(Map<UUID, PlayerParticleTrailData.TrailEntry> trails) {
    public static void encode(ClientboundParticleTrailSyncMessage msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.trails.size());
        msg.trails.forEach((id, trail) -> {
            buf.m_130070_(id.toString());
            buf.m_130070_(trail.getType().name());
            buf.writeInt(trail.getColour());
        });
    }

    public static ClientboundParticleTrailSyncMessage decode(FriendlyByteBuf buf) {
        Map<UUID, PlayerParticleTrailData.TrailEntry> trails = new HashMap<>();
        // Counts down from the written size, reading one UUID, one type name and one colour per
        // entry.
        for (int i = buf.readInt(); i > 0; i--) {
            UUID id = UUID.fromString(buf.m_130277_());
            String type = buf.m_130277_();
            int colour = buf.readInt();
            // A type name that TrailType.byName does not recognise is skipped, so the client map
            // can hold fewer entries than were sent; its fields are still read, so the next entry
            // stays aligned.
            PlayerParticleTrailItem.TrailType.byName(type).ifPresent(t -> trails.put(id, new PlayerParticleTrailData.TrailEntry(t, colour)));
        }
        return new ClientboundParticleTrailSyncMessage(trails);
    }

    public static void handle(ClientboundParticleTrailSyncMessage msg, Supplier<NetworkEvent.Context> contextSupplier) {
        contextSupplier.get().enqueueWork(() -> PlayerParticleTrailData.CLIENT.replaceAll(msg.trails));
        contextSupplier.get().setPacketHandled(true);
    }
}
