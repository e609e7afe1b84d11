/*
 * Maps player UUIDs to a VaultStats holding an int vault level. The data is saved as a flat
 * compound with one int per UUID string and loaded back the same way. get fetches it by DATA_NAME
 * through any ServerLevel's server.
 */
package selnenor.vault.world.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Each player's vault level, kept in the overworld's saved data.
 */
public class PlayerVaultStatsData extends SavedData {
    private static final String DATA_NAME = "the_vault_player_vault_stats";

    private final Map<UUID, VaultStats> stats = new HashMap<>();

    public static PlayerVaultStatsData get(ServerLevel level) {
        return level.m_142572_().m_129783_().m_8895_().m_164861_(PlayerVaultStatsData::load, PlayerVaultStatsData::new, DATA_NAME);
    }

    public VaultStats getVaultStats(ServerPlayer player) {
        // A player with no entry gets a new VaultStats at level 0, which is added to the map and
        // so is included whenever the map is next saved.
        return this.stats.computeIfAbsent(player.m_142081_(), id -> new VaultStats());
    }

    private static PlayerVaultStatsData load(CompoundTag nbt) {
        PlayerVaultStatsData data = new PlayerVaultStatsData();
        for (String id : nbt.m_128431_()) {
            // VaultStats is a non-static inner class, so each one is created through the owning
            // data instance before its level is set from the stored int.
            data.stats.computeIfAbsent(UUID.fromString(id), key -> data.new VaultStats()).vaultLevel = nbt.m_128451_(id);
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag nbt) {
        this.stats.forEach((id, stats) -> nbt.m_128405_(id.toString(), stats.vaultLevel));
        return nbt;
    }

    public class VaultStats {
        private int vaultLevel;

        public int getVaultLevel() {
            return this.vaultLevel;
        }
    }
}
