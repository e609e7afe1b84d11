package selnenor.vault.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraftforge.client.event.TextureStitchEvent;
import selnenor.vault.VaultMod;

public class ModSlotIcons {
    /** The empty card deck slot's icon, a sprite of the block atlas. */
    public static final ResourceLocation CURIOS_CARD_DECK_SLOT = VaultMod.id("item/curios_card_deck_slot");

    public static void onTextureStitch(TextureStitchEvent.Pre event) {
        if (event.getAtlas().m_118330_().equals(InventoryMenu.f_39692_)) {
            event.addSprite(CURIOS_CARD_DECK_SLOT);
        }
    }
}
