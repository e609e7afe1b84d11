package selnenor.vault;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.gui.IIngameOverlay;
import net.minecraftforge.client.gui.OverlayRegistry;
import net.minecraftforge.fml.StandInHost;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import selnenor.vault.client.gui.overlay.GreedBannerOverlay;
import selnenor.vault.client.gui.overlay.VaultHudOverlay;
import selnenor.vault.client.render.HunterOutlineRenderer;
import selnenor.vault.client.render.PlayerParticleTrailRenderer;
import selnenor.vault.client.util.FrustumSource;
import selnenor.vault.core.vault.objective.ChaosObjective;
import selnenor.vault.core.vault.objective.GreedRushObjective;
import selnenor.vault.core.vault.objective.Objective;
import selnenor.vault.init.ModBlocks;
import selnenor.vault.init.ModConfigs;
import selnenor.vault.init.ModContainers;
import selnenor.vault.init.ModItems;
import selnenor.vault.init.ModNetwork;
import selnenor.vault.init.ModParticles;
import selnenor.vault.mixin.LevelRendererMixin;
import selnenor.vault.network.message.ClientboundCardBinderSyncMessage;
import selnenor.vault.network.message.ClientboundHunterPositionsMessage;
import selnenor.vault.network.message.GreedCacheOpenedMessage;
import selnenor.vault.network.message.GreedTierUpMessage;
import selnenor.vault.network.message.ServerboundCardBinderFilterMessage;
import selnenor.vault.network.message.SummonGreedPixelsMessage;

class VaultModBootTest {
    @Test
    void bootJoinsEveryPartToTheHostAndReloadsEditedConfigs() throws Exception {
        StandInHost.boot(VaultMod.MOD_ID);

        assertTrue(ModNetwork.CHANNEL.messageTypes().containsAll(List.of(ClientboundHunterPositionsMessage.class,
                GreedCacheOpenedMessage.class, ServerboundCardBinderFilterMessage.class, ClientboundCardBinderSyncMessage.class,
                GreedTierUpMessage.class, SummonGreedPixelsMessage.class)));
        List<IIngameOverlay> overlays = OverlayRegistry.orderedEntries().stream().map(e -> e.overlay()).toList();
        assertTrue(overlays.contains(GreedBannerOverlay.INSTANCE) && overlays.contains(VaultHudOverlay.INSTANCE));
        // Exactly three overlays are registered, the two greed ones among them.
        assertEquals(3, overlays.size());
        assertEquals(ModBlocks.GREED_MATRIX, ForgeRegistries.BLOCKS.getValue(VaultMod.id("greed_matrix")));
        assertEquals(ModItems.GREED_COIN, ForgeRegistries.ITEMS.getValue(VaultMod.id("greed_coin")));
        assertEquals(ModBlocks.GREED_MATRIX_TILE_ENTITY, ForgeRegistries.BLOCK_ENTITIES.getValue(VaultMod.id("greed_matrix_tile_entity")));
        assertEquals(ModContainers.CARD_BINDER_CONTAINER, ForgeRegistries.CONTAINERS.getValue(VaultMod.id("card_binder")));
        assertEquals(ModParticles.HEART.get(), ForgeRegistries.PARTICLE_TYPES.getValue(VaultMod.id("heart")));
        assertTrue(Objective.REGISTRY.containsValue(GreedRushObjective.KEY) && Objective.REGISTRY.containsValue(ChaosObjective.KEY));
        assertTrue(StandInHost.SUBSCRIBERS.containsAll(List.of(HunterOutlineRenderer.class, PlayerParticleTrailRenderer.class)));
        assertEquals(List.of(VaultMod.MOD_ID), StandInHost.modIds());
        Object levelRenderer = Minecraft.m_91087_().f_91060_;
        // The level renderer must be both a FrustumSource and of the mixin's class, which
        // HunterHighlightTest relies on to reach the frustum.
        assertTrue(levelRenderer instanceof FrustumSource && levelRenderer.getClass().getName().equals(LevelRendererMixin.class.getName()));

        for (Object config : new Object[] {ModConfigs.GREED_TRADER, ModConfigs.GREED_CAULDRON, ModConfigs.GREED_RUSH, ModConfigs.GREED_BOX, ModConfigs.GREED_GUI}) {
            assertNotNull(config);
        }
        Path rush = Path.of("config/the_vault/greed/greed_rush.json");
        // With the file gone, register writes the defaults, where the base vault time is 18000.
        Files.deleteIfExists(rush);
        ModConfigs.register();
        assertEquals(18000, ModConfigs.GREED_RUSH.getBaseVaultTimeTicks());
        // The plain text replace depends on the written JSON showing the key, a colon, one space
        // and the value.
        Files.writeString(rush, Files.readString(rush).replace("\"baseVaultTimeTicks\": 18000", "\"baseVaultTimeTicks\": 24000"));
        ModConfigs.register();
        assertEquals(24000, ModConfigs.GREED_RUSH.getBaseVaultTimeTicks());
        // Deleting the edited file and registering again brings back the default file for later
        // tests.
        Files.delete(rush);
        ModConfigs.register();
    }
}
