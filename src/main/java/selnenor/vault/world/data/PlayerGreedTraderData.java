package selnenor.vault.world.data;

import selnenor.vault.config.greed.GreedTraderConfig;
import selnenor.vault.core.random.JavaRandom;

import java.util.Random;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class PlayerGreedTraderData {

    /**
     * The entry's item with its rolled count; empty when the item is unknown or the count rolls
     * below 1. Plain item entries do not depend on the tier or the vault level.
     */
    public static ItemStack rollRewardStack(GreedTraderConfig.TradeEntry entry, int greedTier, int playerVaultLevel, Random random) {
        Item item = entry.getItem() == null ? null : ForgeRegistries.ITEMS.getValue(entry.getItem());
        int count = entry.getCount() == null ? 1 : entry.getCount().get(JavaRandom.ofInternal(random.nextLong()));
        if (item == null || count <= 0) {
            return ItemStack.f_41583_;
        }
        return new ItemStack(item, count);
    }
}
