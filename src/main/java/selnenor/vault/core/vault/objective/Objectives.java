/*
 * A DataList of objectives that forwards each lifecycle call to every member in list order, so
 * calls from Vault and from each Objective reach the whole tree. findFirst searches the same tree
 * depth-first.
 */
package selnenor.vault.core.vault.objective;

import selnenor.vault.core.data.DataList;
import selnenor.vault.core.data.adapter.Adapters;
import selnenor.vault.core.vault.Vault;
import selnenor.vault.core.vault.player.Listener;
import selnenor.vault.core.world.storage.VirtualWorld;

import java.util.Optional;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * A vault's objectives, or an objective's children.
 */
public class Objectives extends DataList<Objective> {
    public Objectives() {
        // Each objective is saved with its key id; loading looks the id up in Objective.REGISTRY
        // and creates a new instance with that key's factory.
        super(Adapters.typed(objective -> objective.getKey().getId(), id -> Objective.REGISTRY.get(id).create()));
    }

    /**
     * The first objective of the type, searching the children of each objective too.
     */
    public <T> Optional<T> findFirst(Class<T> type) {
        for (Objective objective : this) {
            if (type.isInstance(objective)) return Optional.of(type.cast(objective));

            // A match in an earlier objective's subtree wins over a later sibling: with A holding
            // child B, then C, findFirst returns A if A matches, and B if only B and C match.
            Optional<T> child = objective.get(Objective.CHILDREN).findFirst(type);
            if (child.isPresent()) return child;
        }
        return Optional.empty();
    }

    public void initServer(VirtualWorld world, Vault vault) {
        this.forEach(objective -> objective.initServer(world, vault));
    }

    public void tickServer(VirtualWorld world, Vault vault) {
        this.forEach(objective -> objective.tickServer(world, vault));
    }

    public void tickListener(VirtualWorld world, Vault vault, Listener listener) {
        this.forEach(objective -> objective.tickListener(world, vault, listener));
    }

    public void releaseServer() {
        this.forEach(Objective::releaseServer);
    }

    @OnlyIn(Dist.CLIENT)
    public void initClient(Vault vault) {
        this.forEach(objective -> objective.initClient(vault));
    }
}
