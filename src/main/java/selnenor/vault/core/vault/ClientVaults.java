package selnenor.vault.core.vault;

import selnenor.vault.VaultMod;
import selnenor.vault.core.data.DataObject;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The client's copy of the vault the local player is in, as the server last sent it.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = VaultMod.MOD_ID, value = Dist.CLIENT)
public class ClientVaults {
    private static Vault active;

    public static Optional<Vault> getActive() {
        return Optional.ofNullable(active);
    }

    /**
     * Takes the vault's client fields, or clears the vault when there are none (the player left).
     */
    public static void receive(CompoundTag nbt) {
        if (nbt == null) {
            active = null;
            return;
        }

        Vault vault = new Vault();
        vault.readNbt(nbt, DataObject.CLIENT);
        vault.get(Vault.OBJECTIVES).initClient(vault);
        active = vault;
    }

    /** Leaving the server forgets its vault. */
    @SubscribeEvent
    public static void onLoggedOut(ClientPlayerNetworkEvent.LoggedOutEvent event) {
        active = null;
    }
}
