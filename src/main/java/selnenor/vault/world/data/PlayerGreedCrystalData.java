/*
 * Keeps a crafted-crystal count for each player UUID as saved data. get goes from any ServerLevel
 * up to its server and fetches the data by DATA_NAME, either building an empty instance or loading
 * one with load. Saving writes a "players" compound holding one int per UUID string, the same
 * layout that load reads back.
 */
package selnenor.vault.world.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * How many greed crystals each player has crafted, kept in the overworld's saved data so every
 * dimension (vaults included) sees the same counts.
 */
public class PlayerGreedCrystalData extends SavedData {
    private static final String DATA_NAME = "the_vault_PlayerGreedCrystals";

    private final Map<UUID, Integer> crystalsCrafted = new HashMap<>();

    public static PlayerGreedCrystalData get(ServerLevel level) {
        return level.m_142572_().m_129783_().m_8895_().m_164861_(PlayerGreedCrystalData::load, PlayerGreedCrystalData::new, DATA_NAME);
    }

    public int getCrystalsCrafted(UUID playerId) {
        // A player with no recorded count reads as 0.
        return this.crystalsCrafted.getOrDefault(playerId, 0);
    }

    public static PlayerGreedCrystalData load(CompoundTag tag) {
        PlayerGreedCrystalData data = new PlayerGreedCrystalData();
        CompoundTag players = tag.m_128469_("players");
        for (String key : players.m_128431_()) {
            // Each key is parsed back into the UUID it was saved from, and its stored int becomes
            // the count.
            data.crystalsCrafted.put(UUID.fromString(key), players.m_128451_(key));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag players = new CompoundTag();
        this.crystalsCrafted.forEach((playerId, count) -> players.m_128405_(playerId.toString(), count));
        tag.m_128365_("players", players);
        return tag;
    }
}
