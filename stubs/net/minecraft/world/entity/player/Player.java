// Stand-in for the host (Minecraft/Forge): Player. Not the real class.
package net.minecraft.world.entity.player;

import java.util.*;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends net.minecraft.world.entity.LivingEntity {
    public final List<Component> chatMessages = new ArrayList<>(), actionBarMessages = new ArrayList<>();
    private final String name;
    private final Inventory inventory = new Inventory(this);
    /**
     * The offhand stack lives outside the inventory here, unlike the real player's inventory
     * offhand list.
     */
    private ItemStack offhand = ItemStack.f_41583_;
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;

    protected Player(Level level, UUID uuid, String name) {
        // The entity type is null, unlike the real player, so m_6095_ returns null.
        super(null, level);
        m_20084_(uuid);
        this.name = name;
        bbHeight = 1.8F;
        f_36096_ = f_36095_ = new InventoryMenu(this);
    }

    public Inventory m_150109_() { return inventory; }
    public void m_5661_(Component message, boolean actionBar) { (actionBar ? actionBarMessages : chatMessages).add(message); }

    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.m_8020_(inventory.f_35977_) : offhand; }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.m_6836_(inventory.f_35977_, stack);
        else offhand = stack;
    }

    /** closeContainer: the open menu's removed() runs, then the inventory menu is open again. */
    public void m_6915_() {
        f_36096_.m_6877_(this);
        f_36096_ = f_36095_;
    }
}
