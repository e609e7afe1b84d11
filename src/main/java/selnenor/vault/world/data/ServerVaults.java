package selnenor.vault.world.data;

import selnenor.vault.VaultMod;
import selnenor.vault.core.vault.Vault;
import selnenor.vault.core.world.storage.VirtualWorld;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * The open vaults of the server, each with the world it is played in. Each is ticked at the end
 * of every server tick.
 */
@Mod.EventBusSubscriber(modid = VaultMod.MOD_ID)
public class ServerVaults {
    private static final Map<VirtualWorld, Vault> VAULTS = new LinkedHashMap<>();

    public static Optional<Vault> get(Level level) {
        return Optional.ofNullable(VAULTS.get(level));
    }

    public static void add(VirtualWorld world, Vault vault) {
        VAULTS.put(world, vault);
        vault.initServer(world);
    }

    public static void remove(VirtualWorld world) {
        Vault vault = VAULTS.remove(world);
        if (vault != null) vault.releaseServer();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        // Vaults of a server that is no longer running are dropped with their objectives' handlers.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        VAULTS.entrySet().removeIf(entry -> {
            if (entry.getKey().m_142572_() == server) return false;
            entry.getValue().get(Vault.OBJECTIVES).releaseServer();
            return true;
        });

        new LinkedHashMap<>(VAULTS).forEach((world, vault) -> vault.tickServer(world));
    }
}
