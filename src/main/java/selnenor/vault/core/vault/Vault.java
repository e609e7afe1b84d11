/*
 * A DataObject whose fields are declared as FieldKeys in FIELDS, each saved to disk and, where it
 * is marked CLIENT, also written into the tag sent to clients. Its server lifecycle of initServer,
 * tickServer and releaseServer is passed down into the Objectives tree. Listeners join and leave
 * through addListener and removeListener, which fire the LISTENER_JOIN and LISTENER_LEAVE events.
 * When the object is dirty, tickServer writes the CLIENT tag once and sends it to each listener
 * whose player is present.
 */
package selnenor.vault.core.vault;

import selnenor.vault.core.Version;
import selnenor.vault.core.data.DataList;
import selnenor.vault.core.data.DataMap;
import selnenor.vault.core.data.DataObject;
import selnenor.vault.core.data.adapter.Adapters;
import selnenor.vault.core.data.adapter.vault.CompoundAdapter;
import selnenor.vault.core.data.key.FieldKey;
import selnenor.vault.core.data.key.registry.FieldRegistry;
import selnenor.vault.core.event.CommonEvents;
import selnenor.vault.core.vault.objective.Objectives;
import selnenor.vault.core.vault.player.Listener;
import selnenor.vault.core.vault.player.Runner;
import selnenor.vault.core.vault.stat.StatCollector;
import selnenor.vault.core.vault.time.TickClock;
import selnenor.vault.core.world.storage.VirtualWorld;
import selnenor.vault.init.ModNetwork;
import selnenor.vault.network.message.ClientboundVaultSyncMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

/**
 * A vault: its seed and level, the players in it, its objectives, clock and stats. The server
 * drives it through ServerVaults; the fields marked CLIENT reach each listener's client when they
 * change.
 */
public class Vault extends DataObject {
    /**
     * Keys enter this registry in declaration order; getFields hands it to DataObject.
     */
    public static final FieldRegistry FIELDS = new FieldRegistry();
    /**
     * SEED and STATS are disk-only; the other four fields also go into the client tag.
     */
    public static final FieldKey<Long> SEED = FieldKey.of("seed", Long.class)
            .with(Version.v1_63, Adapters.LONG, DISK.all())
            .register(FIELDS);
    public static final FieldKey<VaultLevel> LEVEL = FieldKey.of("level", VaultLevel.class)
            .with(Version.v1_63, Adapters.of((nbt, key, level) -> nbt.m_128405_(key, level.get()),
                    (nbt, key) -> new VaultLevel(nbt.m_128451_(key))), DISK.all().or(CLIENT.all()))
            .register(FIELDS);
    public static final FieldKey<Listeners> LISTENERS = FieldKey.of("listeners", Listeners.class)
            .with(Version.v1_63, CompoundAdapter.of(Listeners::new), DISK.all().or(CLIENT.all()))
            .register(FIELDS);
    public static final FieldKey<Objectives> OBJECTIVES = FieldKey.of("objectives", Objectives.class)
            .with(Version.v1_63, CompoundAdapter.of(Objectives::new), DISK.all().or(CLIENT.all()))
            .register(FIELDS);
    public static final FieldKey<TickClock> CLOCK = FieldKey.of("clock", TickClock.class)
            .with(Version.v1_63, CompoundAdapter.of(TickClock::new), DISK.all().or(CLIENT.all()))
            .register(FIELDS);
    public static final FieldKey<Stats> STATS = FieldKey.of("stats", Stats.class)
            .with(Version.v1_63, CompoundAdapter.of(Stats::new), DISK.all())
            .register(FIELDS);

    /**
     * Seed, level and clock start unset; the clock is optional, which is why tickServer checks
     * has(CLOCK) before ticking it.
     */
    public Vault() {
        this.set(LISTENERS, new Listeners());
        this.set(OBJECTIVES, new Objectives());
        this.set(STATS, new Stats());
    }

    @Override
    public FieldRegistry getFields() {
        return FIELDS;
    }

    /**
     * It gets its stats and its client gets the vault on the next tick.
     */
    public void addListener(Listener listener) {
        this.get(LISTENERS).add(listener);
        // A listener that rejoins keeps its existing StatCollector; only a new id gets an empty
        // one.
        if (this.get(STATS).get(listener.getId()) == null) {
            this.get(STATS).put(listener.getId(), new StatCollector());
        }
        CommonEvents.LISTENER_JOIN.invoke(new CommonEvents.ListenerData(this, listener));
    }

    /**
     * Its client forgets the vault.
     */
    public void removeListener(UUID id) {
        Listener listener = this.get(LISTENERS).get(id);
        // An unknown id does nothing and fires no leave event.
        if (listener == null) return;

        this.get(LISTENERS).remove(listener);
        CommonEvents.LISTENER_LEAVE.invoke(new CommonEvents.ListenerData(this, listener));
        // A null tag is sent to the leaving player's client; ClientVaults.receive treats null as
        // having left and clears its vault.
        this.sync(listener, null);
    }

    public void initServer(VirtualWorld world) {
        this.get(OBJECTIVES).initServer(world, this);
    }

    /**
     * The clock, each objective, then each objective for each listener; changed client fields go
     * to every listener.
     */
    public void tickServer(VirtualWorld world) {
        if (this.has(CLOCK)) this.get(CLOCK).tick();

        Objectives objectives = this.get(OBJECTIVES);
        // Server-wide objective logic runs before any per-listener logic within the same tick.
        objectives.tickServer(world, this);
        for (Listener listener : this.get(LISTENERS)) {
            objectives.tickListener(world, this, listener);
        }

        // The tag is written once and shared by every listener; a listener whose getPlayer is
        // empty gets nothing this tick.
        if (this.isDirty()) {
            this.clearDirty();
            CompoundTag nbt = this.writeNbt(CLIENT);
            this.get(LISTENERS).forEach(listener -> this.sync(listener, nbt));
        }
    }

    /**
     * Its objectives release their handlers and its listeners' clients forget it.
     */
    public void releaseServer() {
        this.get(OBJECTIVES).releaseServer();
        // Every listener still present is sent a null tag, as in removeListener, but no leave
        // events fire.
        this.get(LISTENERS).forEach(listener -> this.sync(listener, null));
    }

    private void sync(Listener listener, CompoundTag nbt) {
        listener.getPlayer().ifPresent(player -> ModNetwork.sendTo(new ClientboundVaultSyncMessage(nbt), player));
    }

    public static class Listeners extends DataList<Listener> {
        public Listeners() {
            // Each entry is tagged by kind: a Runner saves as runner and loads as a new Runner,
            // and anything else saves as listener and loads as a plain Listener.
            super(Adapters.typed(listener -> listener instanceof Runner ? "runner" : "listener",
                    type -> type.equals("runner") ? new Runner() : new Listener()));
        }

        /**
         * Linear search by id; returns null when no listener has it.
         */
        public Listener get(UUID id) {
            for (Listener listener : this) {
                if (listener.getId().equals(id)) return listener;
            }
            return null;
        }

        /**
         * Keeps list order and includes subclasses, so getAll(Listener.class) returns every entry.
         */
        public <T> List<T> getAll(Class<T> type) {
            List<T> result = new ArrayList<>();
            for (Listener listener : this) {
                if (type.isInstance(listener)) result.add(type.cast(listener));
            }
            return result;
        }
    }

    public static class Stats extends DataMap<Stats, UUID, StatCollector> {
        public Stats() {
            // Keyed by listener UUID; each StatCollector is saved as its own compound through
            // CompoundAdapter.
            super(new HashMap<>(), Adapters.UUID, CompoundAdapter.of(StatCollector::new));
        }
    }
}
