/*
 * A server level subclass that adds nothing of its own and passes the server and dimension key
 * straight to its parent.
 */
package selnenor.vault.core.world.storage;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class VirtualWorld extends ServerLevel {
    public VirtualWorld(MinecraftServer server, ResourceKey<Level> dimension) {
        super(server, dimension);
    }
}
