// Stand-in for the host (Minecraft/Forge): BlockBehaviour. Not the real class.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour extends net.minecraftforge.registries.ForgeRegistryEntry<net.minecraft.world.level.block.Block> {
    protected BlockBehaviour(BlockBehaviour.Properties properties) {}

    public static class Properties {
        public static Properties m_60939_(net.minecraft.world.level.material.Material material) { return new Properties(); }
    }
}
