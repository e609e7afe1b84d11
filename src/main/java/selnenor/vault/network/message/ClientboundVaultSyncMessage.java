/*
 * Forwards the vault's client tag from server to client. encode writes the possibly null
 * CompoundTag and decode reads it back. handle then passes it, on the client's main thread, to
 * ClientVaults.receive, which gets null once the player has left.
 */
package selnenor.vault.network.message;

import selnenor.vault.core.vault.ClientVaults;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * The client fields of the vault the player is in; none when the player has left it.
 */
public record ClientboundVaultSyncMessage(@Nullable CompoundTag vault) {
    public static void encode(ClientboundVaultSyncMessage message, FriendlyByteBuf buffer) {
        buffer.m_130079_(message.vault);
    }

    public static ClientboundVaultSyncMessage decode(FriendlyByteBuf buffer) {
        return new ClientboundVaultSyncMessage(buffer.m_130260_());
    }

    public static void handle(ClientboundVaultSyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> ClientVaults.receive(message.vault));
        context.setPacketHandled(true);
    }
}
