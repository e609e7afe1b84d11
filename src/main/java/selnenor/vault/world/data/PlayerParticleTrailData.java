/*
 * Holds each player's trail type and colour. The server copy is fetched from saved data by get,
 * changed by setTrail, and saved as one compound per UUID string with "type" and "colour" fields.
 * Changes and logins push the map out through ClientboundParticleTrailSyncMessage. That message's
 * handler calls replaceAll on the separate CLIENT instance, which client code reads from.
 */
package selnenor.vault.world.data;

import selnenor.vault.VaultMod;
import selnenor.vault.init.ModNetwork;
import selnenor.vault.item.PlayerParticleTrailItem;
import selnenor.vault.network.message.ClientboundParticleTrailSyncMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Each player's particle trail, saved with the overworld. Every change is sent to all clients, and a
 * player who logs in gets the whole set; {@link #CLIENT} is the client's copy.
 */
@Mod.EventBusSubscriber(modid = VaultMod.MOD_ID)
public class PlayerParticleTrailData extends SavedData {
    private static final String DATA_NAME = VaultMod.MOD_ID + "_player_particle_trails";
    /**
     * This instance is built directly rather than through get, so it is never saved; only
     * replaceAll fills it.
     */
    public static final PlayerParticleTrailData CLIENT = new PlayerParticleTrailData();

    private final Map<UUID, TrailEntry> trails = new HashMap<>();

    public static PlayerParticleTrailData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(PlayerParticleTrailData::load, PlayerParticleTrailData::new, DATA_NAME);
    }

    public Optional<TrailEntry> getTrail(UUID playerId) {
        // The Optional is empty for a player with no trail.
        return Optional.ofNullable(this.trails.get(playerId));
    }

    public void setTrail(UUID playerId, TrailEntry trail) {
        this.trails.put(playerId, trail);
        this.m_77762_();
        // Every call sends the whole map, not only the changed entry. Map.copyOf takes an
        // unmodifiable snapshot, so later changes cannot alter the message being sent.
        ModNetwork.send(new ClientboundParticleTrailSyncMessage(Map.copyOf(this.trails)), PacketDistributor.ALL.noArg());
    }

    /** Client side: the synced set replaces the copy. */
    public void replaceAll(Map<UUID, TrailEntry> trails) {
        // Clearing first removes players missing from the new set, so the copy ends up holding
        // exactly what was decoded.
        this.trails.clear();
        this.trails.putAll(trails);
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getPlayer() instanceof ServerPlayer player) {
            // Only the player who is logging in gets this snapshot, which is read from the
            // server's saved data.
            ModNetwork.sendTo(new ClientboundParticleTrailSyncMessage(Map.copyOf(get(player.m_20194_()).trails)), player);
        }
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        this.trails.forEach((id, trail) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("type", trail.getType().name());
            entry.m_128405_("colour", trail.getColour());
            tag.m_128365_(id.toString(), entry);
        });
        return tag;
    }

    private static PlayerParticleTrailData load(CompoundTag tag) {
        PlayerParticleTrailData data = new PlayerParticleTrailData();
        for (String key : tag.m_128431_()) {
            CompoundTag entry = tag.m_128469_(key);
            // An entry whose saved type name TrailType.byName does not recognise is dropped while
            // loading.
            PlayerParticleTrailItem.TrailType.byName(entry.m_128461_("type"))
                    .ifPresent(type -> data.trails.put(UUID.fromString(key), new TrailEntry(type, entry.m_128451_("colour"))));
        }
        return data;
    }

    public static class TrailEntry {
        private final PlayerParticleTrailItem.TrailType type;
        private final int colour;

        public TrailEntry(PlayerParticleTrailItem.TrailType type, int colour) {
            this.type = type;
            // Only the low 24 bits are kept, so 0xFF123456 is stored as 0x123456 and any alpha
            // byte is discarded.
            this.colour = colour & 0xFFFFFF;
        }

        public PlayerParticleTrailItem.TrailType getType() {
            return this.type;
        }

        /** Packed RGB. */
        public int getColour() {
            return this.colour;
        }
    }
}
