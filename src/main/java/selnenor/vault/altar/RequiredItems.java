package selnenor.vault.altar;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * One altar ingredient: any of the accepted items, amount times, drawn from the pool poolId.
 */
public class RequiredItems {
    private final String poolId;
    private final List<ItemStack> items;
    private final int amount;

    public RequiredItems(String poolId, List<ItemStack> items, int amount) {
        this.poolId = poolId;
        this.items = items;
        this.amount = amount;
    }

    public String getPoolId() {
        return this.poolId;
    }

    public List<ItemStack> getItems() {
        return this.items;
    }

    public int getAmount() {
        return this.amount;
    }
}
