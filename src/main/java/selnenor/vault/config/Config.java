package selnenor.vault.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import selnenor.vault.core.world.data.entity.EntityPredicate;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * A JSON config file of @Expose fields, kept at {@code <root>/<getName()>.json}.
 */
public abstract class Config {
    /**
     * Folder of the config files, relative to the working directory.
     */
    public static Path root = Path.of("config", "the_vault");

    private static final Gson GSON = new GsonBuilder()
        .excludeFieldsWithoutExposeAnnotation()
        .enableComplexMapKeySerialization()
        .setPrettyPrinting()
        .registerTypeAdapter(ResourceLocation.class, stringAdapter(ResourceLocation::toString, ResourceLocation::m_135820_))
        .registerTypeAdapter(EntityPredicate.class, stringAdapter(EntityPredicate::toString, s -> EntityPredicate.of(s, true).orElse(null)))
        // Leaves out the map entries whose predicate is invalid: EntityPredicate.of logged them, and they read as null.
        .registerTypeAdapter(new TypeToken<Map<ResourceLocation, EntityPredicate>>() {}.getType(), (JsonDeserializer<Map<ResourceLocation, EntityPredicate>>) (json, type, context) -> {
            Map<ResourceLocation, EntityPredicate> map = context.deserialize(json, new TypeToken<LinkedHashMap<ResourceLocation, EntityPredicate>>() {}.getType());
            map.values().removeIf(Objects::isNull);
            return map;
        })
        .create();

    public abstract String getName();

    /**
     * Sets the defaults.
     */
    protected abstract void reset();

    protected void onLoad(@Nullable Config oldConfigInstance) {
    }

    /**
     * Reads this config's file into a new instance; when the file is missing or empty, resets this
     * instance and writes it instead. The result's onLoad gets the instance it replaces (null when
     * it is this one).
     */
    @SuppressWarnings("unchecked")
    public <T extends Config> T readConfig() {
        Path file = root.resolve(this.getName() + ".json");
        Config config = null;
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                config = GSON.fromJson(reader, this.getClass());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        if (config == null) {
            this.reset();
            this.writeConfig(file);
            config = this;
        }
        config.onLoad(config == this ? null : this);
        return (T) config;
    }

    private void writeConfig(Path file) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(this));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static <V> TypeAdapter<V> stringAdapter(Function<V, String> write, Function<String, V> read) {
        return new TypeAdapter<V>() {
            @Override
            public void write(JsonWriter out, V value) throws IOException {
                out.value(write.apply(value));
            }

            @Override
            public V read(JsonReader in) throws IOException {
                return read.apply(in.nextString());
            }
        }.nullSafe();
    }
}
