/*
 * Carries a card binder's view state from server to client. encode and decode write and read the
 * same fields in one fixed order, and handle defers apply to the client's main thread, where it
 * updates the matching open CardBinderContainer. Each filter set goes on the wire as a count
 * followed by its strings, the slot index list as a count followed by its ints, and the layout
 * version comes last.
 */
package selnenor.vault.network.message;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import selnenor.vault.container.CardBinderContainer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

/** The server's filters, page count and layout for an open card binder, applied by the client menu. */
public record ClientboundCardBinderSyncMessage(int containerId, String searchQuery, Set<String> colorFilters, Set<String> typeFilters,
                                               Set<String> groupFilters, int page, int totalPages, List<Integer> visibleSlotIndices, int layoutVersion) {
    /**
     * This field order is the wire format, and decode reads in exactly the same order, so a new
     * field must go in the same place on both sides.
     */
    public static void encode(ClientboundCardBinderSyncMessage message, FriendlyByteBuf buffer) {
        buffer.writeInt(message.containerId);
        buffer.m_130070_(message.searchQuery);
        writeStrings(buffer, message.colorFilters);
        writeStrings(buffer, message.typeFilters);
        writeStrings(buffer, message.groupFilters);
        buffer.writeInt(message.page);
        buffer.writeInt(message.totalPages);
        // The size comes first so that decode knows how many ints to read before the layout
        // version.
        buffer.writeInt(message.visibleSlotIndices.size());
        message.visibleSlotIndices.forEach(buffer::writeInt);
        buffer.writeInt(message.layoutVersion);
    }

    public static ClientboundCardBinderSyncMessage decode(FriendlyByteBuf buffer) {
        int containerId = buffer.readInt();
        String searchQuery = buffer.m_130277_();
        Set<String> colors = readStrings(buffer);
        Set<String> types = readStrings(buffer);
        Set<String> groups = readStrings(buffer);
        int page = buffer.readInt();
        int totalPages = buffer.readInt();
        List<Integer> indices = new ArrayList<>();
        int count = buffer.readInt();
        for (int i = 0; i < count; i++) {
            indices.add(buffer.readInt());
        }
        // Java evaluates arguments left to right, so this last readInt runs after the index loop
        // and picks up the layout version written at the end.
        return new ClientboundCardBinderSyncMessage(containerId, searchQuery, colors, types, groups, page, totalPages, indices, buffer.readInt());
    }

    private static void writeStrings(FriendlyByteBuf buffer, Set<String> values) {
        buffer.writeInt(values.size());
        values.forEach(buffer::m_130070_);
    }

    private static Set<String> readStrings(FriendlyByteBuf buffer) {
        // A HashSet merges duplicate strings and does not keep the sender's order.
        Set<String> values = new HashSet<>();
        int count = buffer.readInt();
        for (int i = 0; i < count; i++) {
            values.add(buffer.m_130277_());
        }
        return values;
    }

    public static void handle(ClientboundCardBinderSyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork runs apply later on the main thread instead of the network thread, so the
        // menu is only touched from the thread that owns it.
        context.enqueueWork(() -> apply(message));
        context.setPacketHandled(true);
    }

    /** Applied only to the open binder menu with the message's id; otherwise dropped. */
    @OnlyIn(Dist.CLIENT)
    private static void apply(ClientboundCardBinderSyncMessage message) {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null && player.f_36096_ instanceof CardBinderContainer container
                && container.f_38840_ == message.containerId) {
            // Filters, page count and layout are applied before showPage, so the page is shown
            // with every value from this message already in place.
            container.syncFilters(message.searchQuery, message.colorFilters, message.typeFilters, message.groupFilters);
            container.updateServerTotalPages(message.totalPages);
            container.applyServerLayout(message.visibleSlotIndices, message.layoutVersion);
            container.showPage(message.page);
        }
    }
}
