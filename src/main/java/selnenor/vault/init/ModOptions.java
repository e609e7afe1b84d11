package selnenor.vault.init;

import selnenor.vault.VaultMod;
import selnenor.vault.client.render.hunter.HunterDisplayMode;
import selnenor.vault.client.render.hunter.HunterOutlineMode;
import selnenor.vault.client.render.hunter.HunterOutlineThickness;
import selnenor.vault.client.render.hunter.HunterParticleDensity;
import selnenor.vault.skill.ability.effect.spi.HunterAbility;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.Properties;
import java.util.function.Function;

import javax.annotation.Nullable;

/**
 * Client options, read from {@code config/the_vault-client.properties}. Each line is
 * {@code key=value}; a missing file, a missing key or a value that does not parse keeps the default.
 * Hunter colours per target are {@code hunter_color.<target name>=RRGGBB} (hex, optional '#').
 */
public class ModOptions {
    private static final Path FILE = Paths.get("config", VaultMod.MOD_ID + "-client.properties");

    public static final Option<HunterDisplayMode> HUNTER_DISPLAY_MODE = new Option<>("hunter_display_mode", HunterDisplayMode.PARTICLES, HunterDisplayMode::valueOf);
    public static final Option<HunterParticleDensity> HUNTER_PARTICLE_DENSITY = new Option<>("hunter_particle_density", new HunterParticleDensity(1.0), s -> new HunterParticleDensity(Double.parseDouble(s)));
    public static final Option<HunterOutlineMode> HUNTER_OUTLINE_MODE = new Option<>("hunter_outline_mode", HunterOutlineMode.DETAILED, HunterOutlineMode::valueOf);
    public static final Option<HunterOutlineThickness> HUNTER_OUTLINE_THICKNESS = new Option<>("hunter_outline_thickness", HunterOutlineThickness.NORMAL, HunterOutlineThickness::valueOf);
    /** On: the mod's own health bar is used, so the absorption row is not drawn. */
    public static final Option<Boolean> PLAYER_HEALTH_BAR = new Option<>("player_health_bar", false, ModOptions::parseBoolean);
    /** On: numbers are shown beside progress bars (the Greed HUD's "current / target" line). */
    public static final Option<Boolean> ELIXIR_ORB_NUMBERS = new Option<>("elixir_orb_numbers", true, ModOptions::parseBoolean);

    private static final List<Option<?>> OPTIONS = List.of(HUNTER_DISPLAY_MODE, HUNTER_PARTICLE_DENSITY, HUNTER_OUTLINE_MODE, HUNTER_OUTLINE_THICKNESS, PLAYER_HEALTH_BAR, ELIXIR_ORB_NUMBERS);
    private static final String HUNTER_COLOR_PREFIX = "hunter_color.";
    /** Target name → configured RGB; by default none, so each highlight keeps the colour it was sent with. */
    private static final Map<String, Integer> HUNTER_COLORS = new HashMap<>();

    public static void load() {
        load(FILE);
    }

    /**
     * Resets every option to its default, then applies the values the file gives.
     */
    public static void load(Path file) {
        Properties properties = new Properties();
        if (Files.isRegularFile(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                properties.load(reader);
            } catch (IOException | IllegalArgumentException e) {
                VaultMod.LOGGER.error("Could not read client options {}: {}", file, e.getMessage());
            }
        }
        OPTIONS.forEach(option -> option.read(properties));
        HUNTER_COLORS.clear();
        for (String key : properties.stringPropertyNames()) {
            if (!key.startsWith(HUNTER_COLOR_PREFIX)) continue;
            String value = properties.getProperty(key).trim();
            try {
                HUNTER_COLORS.put(key.substring(HUNTER_COLOR_PREFIX.length()), Integer.parseInt(value.startsWith("#") ? value.substring(1) : value, 16) & 0xFFFFFF);
            } catch (NumberFormatException e) {
                VaultMod.LOGGER.error("Ignoring client option {}={}", key, value);
            }
        }
    }

    /**
     * The colour configured for the target, else {@code fallbackColor}.
     */
    public static int getHunterColor(@Nullable HunterAbility.Target target, int fallbackColor) {
        return target == null ? fallbackColor : HUNTER_COLORS.getOrDefault(target.name(), fallbackColor);
    }

    private static Boolean parseBoolean(String value) {
        if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
            return Boolean.parseBoolean(value);
        }
        throw new IllegalArgumentException(value);
    }

    public static class Option<T> {
        private final String key;
        private final T defaultValue;
        private final Function<String, T> parser;
        private T value;

        private Option(String key, T defaultValue, Function<String, T> parser) {
            this.key = key;
            this.defaultValue = defaultValue;
            this.parser = parser;
            this.value = defaultValue;
        }

        public T getValue() {
            return this.value;
        }

        private void read(Properties properties) {
            this.value = this.defaultValue;
            String raw = properties.getProperty(this.key);
            if (raw == null) return;
            try {
                this.value = this.parser.apply(raw.trim().toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                VaultMod.LOGGER.error("Ignoring client option {}={}", this.key, raw);
            }
        }
    }
}
