// Stand-in for the host (Minecraft/Forge): opens menus on both sides. Not the real class.
package net.minecraftforge.network;

import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class NetworkHooks {
    private static int containerCounter;

    public static void openGui(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        player.m_6915_();
        containerCounter = containerCounter % 100 + 1;
        int windowId = containerCounter;
        AbstractContainerMenu menu = containerSupplier.m_7208_(windowId, player.m_150109_(), player);
        if (menu == null) return;
        FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(extraData);
        player.f_36096_ = menu;
        Player local = Minecraft.m_91087_().f_91074_;
        if (local != null && local.m_142081_().equals(player.m_142081_())) {
            local.m_6915_();
            local.f_36096_ = menu.m_6772_().factory.create(windowId, local.m_150109_(), extraData);
        }
        // As ServerPlayer.initMenu: the server menu sends all its data once the client has opened it.
        menu.m_150429_();
    }
}
