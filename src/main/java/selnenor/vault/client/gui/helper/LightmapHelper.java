package selnenor.vault.client.gui.helper;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class LightmapHelper {
    private static final int MAX_LIGHT = 15;

    /**
     * Block light 15 and sky light 15, packed as the lightmap reads them: 0xF000F0.
     */
    public static int getPackedFullbrightCoords() {
        return (MAX_LIGHT << 4) | (MAX_LIGHT << 20);
    }
}
