// Stand-in for the host (Minecraft/Forge): Material. Not the real class.
package net.minecraft.world.level.material;

public final class Material {
    /** STONE */
    public static final Material f_76278_ = new Material();

    private Material() {}
}
