// Stand-in for the host (Minecraft/Forge): AbstractContainerMenu. Not the real class.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public static final int QUICK_MOVE_LIMIT = 10000;

    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final int f_38840_;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.menuType = menuType; f_38840_ = containerId; }

    public MenuType<?> m_6772_() { return menuType; }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int index);

    public void m_38946_() {}
    public void m_150429_() {}
    public boolean m_6366_(Player player, int id) { return false; }
    public ItemStack m_142621_() { return carried; }
    public void m_142503_(ItemStack stack) { carried = stack; }

    public void m_6877_(Player player) {
        if (player.f_19853_ != null && player.f_19853_.f_46443_ || carried.m_41619_()) return;
        // Any part that does not fit is lost once carried is reset, whereas the real menu drops it
        // into the world.
        player.m_150109_().m_36054_(carried);
        carried = ItemStack.f_41583_;
    }

    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // Only PICKUP with buttons 0 and 1 and QUICK_MOVE do anything here, and clicks outside the
        // slot range are ignored; the real menu also handles the other click types and drops the
        // carried stack on an outside click.
        if (slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            ItemStack moved = m_7648_(player, slotId);
            for (int n = 1; !moved.m_41619_() && moved.m_41720_() == slot.m_7993_().m_41720_(); n++) {
                // The real menu loops with no cap; this stub throws after 10000 moves.
                if (n >= QUICK_MOVE_LIMIT) throw new IllegalStateException("quickMoveStack keeps moving slot " + slotId);
                moved = m_7648_(player, slotId);
            }
        } else if (clickType == ClickType.PICKUP && (button == 0 || button == 1)) {
            ItemStack inSlot = slot.m_7993_();
            if (inSlot.m_41619_()) {
                insert(slot, carried, button == 0 ? carried.m_41613_() : 1);
            } else if (carried.m_41619_()) {
                carried = slot.m_6201_(button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2);
                if (slot.m_7993_().m_41619_()) slot.m_5852_(ItemStack.f_41583_);
            } else if (slot.m_5857_(carried)) {
                if (ItemStack.m_150942_(inSlot, carried)) {
                    insert(slot, carried, button == 0 ? carried.m_41613_() : 1);
                } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                    slot.m_5852_(carried);
                    carried = inSlot;
                }
            } else if (ItemStack.m_150942_(inSlot, carried)) {
                carried.m_41769_(slot.m_6201_(Math.min(inSlot.m_41613_(), carried.m_41741_() - carried.m_41613_())).m_41613_());
            }
            if (carried.m_41619_()) carried = ItemStack.f_41583_;
            slot.m_6654_();
        }
    }

    private static void insert(Slot slot, ItemStack stack, int count) {
        if (stack.m_41619_() || !slot.m_5857_(stack)) return;
        ItemStack cur = slot.m_7993_();
        int n = Math.min(Math.min(count, stack.m_41613_()), slot.m_5866_(stack) - cur.m_41613_());
        if (cur.m_41619_()) {
            slot.m_5852_(stack.m_41620_(n));
        } else if (ItemStack.m_150942_(cur, stack)) {
            stack.m_41774_(n);
            cur.m_41769_(n);
            slot.m_5852_(cur);
        }
    }

    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int step = reverse ? -1 : 1;
        for (int i = reverse ? end - 1 : start; stack.m_41753_() && !stack.m_41619_() && i >= start && i < end; i += step) {
            Slot slot = f_38839_.get(i);
            ItemStack cur = slot.m_7993_();
            int n = Math.min(stack.m_41613_(), slot.m_5866_(stack) - cur.m_41613_());
            if (!cur.m_41619_() && ItemStack.m_150942_(stack, cur) && n > 0) {
                stack.m_41774_(n);
                cur.m_41769_(n);
                slot.m_6654_();
                moved = true;
            }
        }
        for (int i = reverse ? end - 1 : start; !stack.m_41619_() && i >= start && i < end; i += step) {
            Slot slot = f_38839_.get(i);
            if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_5866_(stack))));
                return true;
            }
        }
        return moved;
    }
}
