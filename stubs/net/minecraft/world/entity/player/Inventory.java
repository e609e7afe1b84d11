// Stand-in for the host (Minecraft/Forge): Inventory. Not the real class.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

public class Inventory extends net.minecraft.world.SimpleContainer {
    public final Player f_35978_;
    public int f_35977_;

    /**
     * Only the 36 main slots exist here, while the real inventory also holds armour and offhand
     * slots.
     */
    public Inventory(Player player) { super(36); f_35978_ = player; }

    public boolean m_36054_(ItemStack stack) {
        int before = stack.m_41613_();
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
                ItemStack cur = items.get(i);
                if (pass == 0 ? cur.m_41619_() || !ItemStack.m_150942_(cur, stack) : !cur.m_41619_()) continue;
                int n = Math.min(stack.m_41613_(), Math.min(stack.m_41741_(), m_6893_()) - cur.m_41613_());
                if (n <= 0) continue;
                if (pass == 1) items.set(i, stack.m_41620_(n));
                else { cur.m_41769_(n); stack.m_41774_(n); }
            }
        }
        return stack.m_41613_() < before;
    }
}
