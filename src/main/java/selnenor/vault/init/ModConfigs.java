/*
 * Loads each Greed config from its JSON file into a static field, in a fixed order, and logs the
 * path of each file. The fields stay null until register has run.
 */
package selnenor.vault.init;

import selnenor.vault.VaultMod;
import selnenor.vault.config.Config;
import selnenor.vault.config.greed.GreedBoxConfig;
import selnenor.vault.config.greed.GreedCauldronConfig;
import selnenor.vault.config.greed.GreedGUIConfig;
import selnenor.vault.config.greed.GreedRushConfig;
import selnenor.vault.config.greed.GreedTraderConfig;

public class ModConfigs {
    public static GreedTraderConfig GREED_TRADER;
    public static GreedCauldronConfig GREED_CAULDRON;
    public static GreedRushConfig GREED_RUSH;
    public static GreedBoxConfig GREED_BOX;
    public static GreedGUIConfig GREED_GUI;

    public static void register() {
        // The box fills its missing tier pools from the trader, so the trader comes first.
        GREED_TRADER = load(new GreedTraderConfig());
        GREED_CAULDRON = load(new GreedCauldronConfig());
        GREED_RUSH = load(new GreedRushConfig());
        GREED_BOX = load(new GreedBoxConfig());
        GREED_GUI = load(new GreedGUIConfig());
    }

    private static <T extends Config> T load(T config) {
        // The instance readConfig returns, not the one passed in, is the one stored and named in
        // the log.
        T loaded = config.readConfig();
        VaultMod.LOGGER.info("Loaded config {}", Config.root.resolve(loaded.getName() + ".json"));
        return loaded;
    }
}
