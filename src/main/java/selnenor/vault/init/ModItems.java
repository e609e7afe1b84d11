/*
 * Creates the mod's item instances at class load and registers each under the mod's namespace when
 * the item registry event fires. The coin and cache are plain items with default properties, while
 * the card, deck and trail items are their own classes.
 */
package selnenor.vault.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import selnenor.vault.VaultMod;
import selnenor.vault.item.CardDeckItem;
import selnenor.vault.item.CardItem;
import selnenor.vault.item.PlayerParticleTrailItem;

public class ModItems {
    public static final Item GREED_COIN = new Item(new Item.Properties());
    public static final Item GREED_CACHE = new Item(new Item.Properties());
    public static final CardItem CARD = new CardItem();
    public static final CardDeckItem CARD_DECK = new CardDeckItem();
    public static final PlayerParticleTrailItem PLAYER_PARTICLE_TRAIL = new PlayerParticleTrailItem();

    @SubscribeEvent
    public static void registerItems(RegistryEvent.Register<Item> event) {
        // Each name is set before register, and the static instance itself is what gets
        // registered, so comparisons against these fields match the registered items.
        event.getRegistry().register(GREED_COIN.setRegistryName(VaultMod.id("greed_coin")));
        event.getRegistry().register(GREED_CACHE.setRegistryName(VaultMod.id("greed_cache")));
        event.getRegistry().register(CARD.setRegistryName(VaultMod.id("card")));
        event.getRegistry().register(CARD_DECK.setRegistryName(VaultMod.id("card_deck")));
        event.getRegistry().register(PLAYER_PARTICLE_TRAIL.setRegistryName(VaultMod.id("player_particle_trail")));
    }
}
