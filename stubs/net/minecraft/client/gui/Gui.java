// Stand-in for the host (Minecraft/Forge): the in-game GUI, only what the mod uses. Not the real class.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class Gui extends GuiComponent {
    public Gui(Minecraft minecraft) {
    }

    public enum HeartType {
        CONTAINER(0, false),
        ABSORBING(8, false);

        private final int index;
        private final boolean canBlink;

        HeartType(int index, boolean canBlink) {
            this.index = index;
            this.canBlink = canBlink;
        }

        /** getX: the u of this heart's icon in the GUI icons texture. */
        public int m_168734_(boolean halfHeart, boolean blinking) {
            int column;
            if (this == CONTAINER) {
                column = blinking ? 1 : 0;
            } else {
                column = (halfHeart ? 1 : 0) + (canBlink && blinking ? 2 : 0);
            }
            return 16 + (index * 2 + column) * 9;
        }
    }
}
