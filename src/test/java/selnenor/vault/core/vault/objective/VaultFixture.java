package selnenor.vault.core.vault.objective;

import selnenor.vault.VaultMod;
import selnenor.vault.core.Version;
import selnenor.vault.core.data.key.SupplierKey;
import selnenor.vault.core.data.key.registry.FieldRegistry;
import selnenor.vault.core.vault.Vault;
import selnenor.vault.core.vault.VaultLevel;
import selnenor.vault.core.vault.player.Listener;
import selnenor.vault.core.vault.player.Runner;
import selnenor.vault.core.world.storage.VirtualWorld;
import selnenor.vault.world.data.ServerVaults;

import java.util.UUID;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.StandInLog;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.StandInHost;
import net.minecraftforge.network.simple.SimpleChannel;

/** A server with one vault (seed 42, level 50) ticked by ServerVaults, and one runner in it. */
class VaultFixture {
    static final ResourceKey<Level> VAULT = ResourceKey.m_135785_(Registry.f_122819_, VaultMod.id("vault"));
    final MinecraftServer server;
    final VirtualWorld world;
    final Vault vault = new Vault();
    final ServerPlayer player;

    VaultFixture(Objective objective) {
        StandInHost.boot(VaultMod.MOD_ID);
        SimpleChannel.SENT.clear();
        StandInLog.clear();
        server = new MinecraftServer();
        // Kept for its side effect; the objective test fetches it from the server as the
        // overworld.
        new ServerLevel(server, Level.OVERWORLD);
        world = new VirtualWorld(server, VAULT);
        vault.set(Vault.SEED, 42L);
        vault.set(Vault.LEVEL, new VaultLevel(50));
        vault.get(Vault.OBJECTIVES).add(objective);
        // Registering the vault with ServerVaults is what lets server.tickServer drive it.
        ServerVaults.add(world, vault);
        player = join(new Runner());
    }

    ServerPlayer join(Listener listener) {
        // Each joined player gets a fresh random UUID, so the runner and any watchers stay
        // distinct despite sharing the name.
        ServerPlayer joined = new ServerPlayer(world, UUID.randomUUID(), "player");
        world.addPlayer(joined);
        // The listener's ID is set to the player's UUID before adding, since tests look listeners
        // and goals up by that UUID.
        vault.addListener(listener.set(Listener.ID, joined.m_142081_()));
        return joined;
    }

    /** The stand-in client is the runner's. */
    LocalPlayer client() {
        Minecraft minecraft = Minecraft.m_91087_();
        // Replaces any previous client level and player on the singleton; the player reuses the
        // runner's UUID, so synced data keyed by that id matches.
        minecraft.f_91073_ = new ClientLevel(VAULT);
        minecraft.f_91074_ = new LocalPlayer(minecraft.f_91073_, player.m_142081_(), "player");
        return minecraft.f_91074_;
    }

    void tick(int ticks) {
        // Client tasks run once after all server ticks, so tasks queued across several ticks all
        // run at the end, in queue order.
        for (int i = 0; i < ticks; i++) server.tickServer();
        Minecraft.m_91087_().runAllTasks();
    }

    long sent(Class<?> type) {
        // Counts sent entries whose value is an instance of the type, subclasses included, since
        // the last clear.
        return SimpleChannel.SENT.stream().filter(entry -> type.isInstance(entry.getValue())).count();
    }

    /** A child objective that counts how it is driven. */
    static class Counting extends Objective {
        /**
         * Registers version v1_68 with the constructor, so the key can recreate a Counting object.
         */
        static final SupplierKey<Objective> KEY = SupplierKey.of("counting", Objective.class).with(Version.v1_68, Counting::new);
        /**
         * Merging an empty registry adds no fields beyond Objective's own.
         */
        static final FieldRegistry FIELDS = Objective.FIELDS.merge(new FieldRegistry());
        int ticks;
        int listenerTicks;
        int renders;

        @Override
        public SupplierKey<Objective> getKey() {
            return KEY;
        }

        @Override
        public FieldRegistry getFields() {
            return FIELDS;
        }

        @Override
        public void tickServer(VirtualWorld world, Vault vault) {
            ticks++;
        }

        @Override
        public void tickListener(VirtualWorld world, Vault vault, Listener listener) {
            listenerTicks++;
        }

        @Override
        public boolean render(Vault vault, PoseStack poseStack, Window window, float partialTicks, Player player) {
            renders++;
            // Always reports the render as handled after counting it.
            return true;
        }
    }
}
