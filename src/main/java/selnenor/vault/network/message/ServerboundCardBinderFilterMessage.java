/*
 * Sends the card binder's search text, its color, type and group filter sets, and the requested
 * page from client to server. The constructor turns null text into an empty string and null sets
 * into empty sets, so encode never writes a null. Each set is written as a count followed by its
 * strings, and decode rebuilds HashSets in the same order. On the server, handle applies the
 * message only when the sender's open menu is a CardBinderContainer with the same container id,
 * then updates the filters, the page and the client sync on the server thread.
 */
package selnenor.vault.network.message;

import selnenor.vault.container.CardBinderContainer;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ServerboundCardBinderFilterMessage {
   private final int containerId;
   private final String searchQuery;
   private final Set<String> colorFilters;
   private final Set<String> typeFilters;
   private final Set<String> groupFilters;
   /**
    * Sent as is; no range check happens here, so any bound on the page is left to showPage.
    */
   private final int page;

   public ServerboundCardBinderFilterMessage(
      int containerId, String searchQuery, Set<String> colorFilters, Set<String> typeFilters, Set<String> groupFilters, int page
   ) {
      this.containerId = containerId;
      this.searchQuery = searchQuery != null ? searchQuery : "";
      this.colorFilters = colorFilters != null ? colorFilters : new HashSet<>();
      this.typeFilters = typeFilters != null ? typeFilters : new HashSet<>();
      this.groupFilters = groupFilters != null ? groupFilters : new HashSet<>();
      this.page = page;
   }

   public static void encode(ServerboundCardBinderFilterMessage message, FriendlyByteBuf buffer) {
      buffer.writeInt(message.containerId);
      buffer.m_130070_(message.searchQuery);
      // Each size goes before its elements so decode knows how many strings to read.
      buffer.writeInt(message.colorFilters.size());
      message.colorFilters.forEach(buffer::m_130070_);
      buffer.writeInt(message.typeFilters.size());
      message.typeFilters.forEach(buffer::m_130070_);
      buffer.writeInt(message.groupFilters.size());
      message.groupFilters.forEach(buffer::m_130070_);
      buffer.writeInt(message.page);
   }

   public static ServerboundCardBinderFilterMessage decode(FriendlyByteBuf buffer) {
      int containerId = buffer.readInt();
      String searchQuery = buffer.m_130277_();
      // Reading into a HashSet collapses repeated strings, so a duplicate sent by a client counts
      // once.
      Set<String> colorFilters = new HashSet<>();
      int colorCount = buffer.readInt();

      for (int i = 0; i < colorCount; i++) {
         colorFilters.add(buffer.m_130277_());
      }

      Set<String> typeFilters = new HashSet<>();
      int typeCount = buffer.readInt();

      for (int i = 0; i < typeCount; i++) {
         typeFilters.add(buffer.m_130277_());
      }

      Set<String> groupFilters = new HashSet<>();
      int groupCount = buffer.readInt();

      for (int i = 0; i < groupCount; i++) {
         groupFilters.add(buffer.m_130277_());
      }

      int page = buffer.readInt();
      return new ServerboundCardBinderFilterMessage(containerId, searchQuery, colorFilters, typeFilters, groupFilters, page);
   }

   public static void handle(ServerboundCardBinderFilterMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
      NetworkEvent.Context context = contextSupplier.get();
      ServerPlayer serverPlayer = context.getSender();
      // A message aimed at a closed or different binder menu is dropped silently, yet it is still
      // marked handled below.
      if (serverPlayer != null
         && serverPlayer.f_36096_ instanceof CardBinderContainer container
         && container.f_38840_ == message.containerId) {
         // The checks run on the network thread, while the container changes are queued on the
         // server thread through execute.
         serverPlayer.m_20194_().execute(() -> {
            // Order matters: filters first, then the page, then syncToClient and m_38946_, so the
            // sync sends state after both updates.
            container.syncFilters(message.searchQuery, message.colorFilters, message.typeFilters, message.groupFilters);
            container.showPage(message.page);
            container.syncToClient();
            container.m_38946_();
         });
      }

      // Set on every path, including messages that were ignored.
      context.setPacketHandled(true);
   }
}
