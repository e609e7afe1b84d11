// Stand-in for the host (Minecraft/Forge): InteractionResult. Not the real class.
package net.minecraft.world;

public enum InteractionResult { SUCCESS, CONSUME, PASS, FAIL }
