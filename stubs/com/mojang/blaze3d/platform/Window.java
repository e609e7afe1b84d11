// Stand-in for the host (Minecraft/Forge): com.mojang.blaze3d.platform.Window, only its gui-scaled size. Not the real class.
package com.mojang.blaze3d.platform;

public class Window {
    private int guiScaledWidth = 427;
    private int guiScaledHeight = 240;

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }
}
