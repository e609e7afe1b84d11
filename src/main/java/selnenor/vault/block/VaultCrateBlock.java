/*
 * A plain block whose static helper builds a greed cache item whose tag records its tier, the
 * jackpot flag and the saved reward stacks.
 */
package selnenor.vault.block;

import selnenor.vault.init.ModItems;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Material;

public class VaultCrateBlock extends Block {
    public VaultCrateBlock() {
        super(BlockBehaviour.Properties.m_60939_(Material.f_76278_));
    }

    /**
     * A greed cache holding its tier, whether it rolled a jackpot, and its loot (under "Items").
     */
    public static ItemStack getGreedCacheWithLoot(int tier, boolean jackpot, List<ItemStack> rewards) {
        ItemStack stack = new ItemStack(ModItems.GREED_CACHE);
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_("Tier", tier);
        tag.m_128379_("Jackpot", jackpot);

        ListTag items = new ListTag();
        for (ItemStack reward : rewards) {
            // Each reward is saved into a fresh compound, in list order; an empty rewards list
            // still writes an empty Items list.
            items.add(reward.m_41739_(new CompoundTag()));
        }
        tag.m_128365_("Items", items);

        return stack;
    }
}
