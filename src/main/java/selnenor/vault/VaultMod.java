/*
 * The mod's entry point. The constructor runs once when the mod loads and wires everything onto
 * the mod event bus: block, item and container registration classes, the particle register, and
 * listeners for setup, texture stitching and block entity renderers. Common setup then registers
 * configs, the network channel and the two objective keys. Client setup loads the client options
 * and adds three HUD overlays. id() builds resource locations in the mod's namespace, shared by
 * all registrations.
 */
package selnenor.vault;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.client.gui.OverlayRegistry;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import selnenor.vault.client.gui.overlay.GreedBannerOverlay;
import selnenor.vault.client.gui.overlay.PlayerAbsorptionOverlay;
import selnenor.vault.client.gui.overlay.VaultHudOverlay;
import selnenor.vault.client.render.block.GreedMatrixRenderer;
import selnenor.vault.core.vault.objective.ChaosObjective;
import selnenor.vault.core.vault.objective.GreedRushObjective;
import selnenor.vault.core.vault.objective.Objective;
import selnenor.vault.init.ModBlocks;
import selnenor.vault.init.ModConfigs;
import selnenor.vault.init.ModContainers;
import selnenor.vault.init.ModItems;
import selnenor.vault.init.ModNetwork;
import selnenor.vault.init.ModOptions;
import selnenor.vault.init.ModParticles;
import selnenor.vault.init.ModSlotIcons;

@Mod(VaultMod.MOD_ID)
public class VaultMod {
    public static final String MOD_ID = "the_vault";
    /**
     * Named after the mod id, so log lines carry "the_vault".
     */
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    public VaultMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Registering a class, not an instance, makes the bus call that class's static event
        // handlers.
        modBus.register(ModBlocks.class);
        modBus.register(ModItems.class);
        modBus.register(ModContainers.class);
        // The particle register has to be attached to the bus here, during construction, so its
        // entries exist when registries are filled.
        ModParticles.PARTICLES.register(modBus);
        // The event class is given explicitly, and false means these listeners never receive
        // cancelled events.
        modBus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class, this::setup);
        modBus.addListener(EventPriority.NORMAL, false, FMLClientSetupEvent.class, this::clientSetup);
        modBus.addListener(EventPriority.NORMAL, false, TextureStitchEvent.Pre.class, ModSlotIcons::onTextureStitch);
        // Connects the greed matrix block entity type with its renderer; each renderer instance is
        // built from the context that the event supplies.
        modBus.addListener(EventPriority.NORMAL, false, EntityRenderersEvent.RegisterRenderers.class,
                event -> event.registerBlockEntityRenderer(ModBlocks.GREED_MATRIX_TILE_ENTITY, GreedMatrixRenderer::new));
    }

    private void setup(FMLCommonSetupEvent event) {
        ModConfigs.register();
        ModNetwork.init();
        Objective.register(GreedRushObjective.KEY);
        Objective.register(ChaosObjective.KEY);
    }

    private void clientSetup(FMLClientSetupEvent event) {
        ModOptions.load();
        // Each top overlay is added above those registered before it, so the absorption overlay
        // ends up on top of the greed banner and the vault HUD.
        OverlayRegistry.registerOverlayTop("Vault HUD", VaultHudOverlay.INSTANCE);
        OverlayRegistry.registerOverlayTop("Greed Banner", GreedBannerOverlay.INSTANCE);
        // Unlike the two shared INSTANCE singletons above, this overlay gets a fresh instance.
        OverlayRegistry.registerOverlayTop("Player Absorption", new PlayerAbsorptionOverlay());
    }

    /**
     * For example, id("greed_matrix") yields the_vault:greed_matrix.
     */
    public static ResourceLocation id(String path) {
        return new ResourceLocation(MOD_ID, path);
    }
}
