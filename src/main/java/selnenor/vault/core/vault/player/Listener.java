/*
 * Records a vault participant by UUID, together with the ordered ids of the objectives it has
 * joined. The id is written for both disk and client contexts; the objective list is written for
 * disk only. getPlayer resolves the id to an online ServerPlayer. getPriority reads an objective's
 * position in the list that addObjective appends to.
 */
package selnenor.vault.core.vault.player;

import selnenor.vault.core.Version;
import selnenor.vault.core.data.DataList;
import selnenor.vault.core.data.DataObject;
import selnenor.vault.core.data.adapter.Adapters;
import selnenor.vault.core.data.adapter.vault.CompoundAdapter;
import selnenor.vault.core.data.key.FieldKey;
import selnenor.vault.core.data.key.registry.FieldRegistry;
import selnenor.vault.core.vault.Vault;
import selnenor.vault.core.vault.objective.Objective;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * A player in a vault, by UUID, with the objectives it is attached to.
 */
public class Listener extends DataObject {
    public static final FieldRegistry FIELDS = new FieldRegistry();
    public static final FieldKey<UUID> ID = FieldKey.of("id", UUID.class)
            .with(Version.v1_63, Adapters.UUID, DISK.all().or(CLIENT.all()))
            .register(FIELDS);
    public static final FieldKey<ObjectiveIds> OBJECTIVES = FieldKey.of("objectives", ObjectiveIds.class)
            .with(Version.v1_63, CompoundAdapter.of(ObjectiveIds::new), DISK.all())
            .register(FIELDS);

    /**
     * Starts with an empty objective list so getPriority and addObjective always have a list to
     * work on; the id is not set here.
     */
    public Listener() {
        this.set(OBJECTIVES, new ObjectiveIds());
    }

    @Override
    public FieldRegistry getFields() {
        return FIELDS;
    }

    public UUID getId() {
        return this.get(ID);
    }

    /**
     * The player while it is on the server.
     */
    public Optional<ServerPlayer> getPlayer() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return Optional.empty();

        // Walks the levels the server lists and each level's players, and returns the first player
        // whose id equals this listener's; if none matches, the result is empty.
        for (ServerLevel level : server.m_129785_()) {
            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_142081_().equals(this.getId())) return Optional.of(player);
            }
        }
        return Optional.empty();
    }

    /**
     * The order in which the listener was attached to the objective; negative when it is not.
     */
    public int getPriority(Objective objective) {
        // The first objective added is at position 0 and the second at 1, and an objective never
        // added gives -1.
        return this.get(OBJECTIVES).getAll().indexOf(objective.getKey().getId());
    }

    public void addObjective(Vault vault, Objective objective) {
        this.get(OBJECTIVES).add(objective.getKey().getId());
    }

    /**
     * Objective key ids, with each element stored through the string adapter.
     */
    public static class ObjectiveIds extends DataList<String> {
        public ObjectiveIds() {
            super(Adapters.STRING);
        }
    }
}
