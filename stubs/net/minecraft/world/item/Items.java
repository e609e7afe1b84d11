// Stand-in for the host (Minecraft/Forge): Items. Not the real class.
package net.minecraft.world.item;

public class Items {
    public static final Item f_41852_ = new Item(new Item.Properties()).setRegistryName("minecraft:air");
    public static final Item f_42415_ = new Item(new Item.Properties()).setRegistryName("minecraft:diamond");
}
