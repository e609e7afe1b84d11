/*
 * Turns a config string into an entity-type matcher and keeps the original text, so toString gives
 * back exactly what was parsed. of is the only way to build one. A leading '@' makes test check
 * tag membership; otherwise test compares the id with the entity type's registry name.
 */
package selnenor.vault.core.world.data.entity;

import selnenor.vault.VaultMod;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Matches entities by type: "@ns:path" names an entity type tag, "ns:path" an entity type id.
 * Saved in configs as that string.
 */
public class EntityPredicate {
    private final String expression;
    private final ResourceLocation id;
    @Nullable private final TagKey<EntityType<?>> tag;

    private EntityPredicate(String expression, ResourceLocation id, @Nullable TagKey<EntityType<?>> tag) {
        this.expression = expression;
        this.id = id;
        this.tag = tag;
    }

    /**
     * Empty when the string is no valid id; logErrors logs that case.
     */
    public static Optional<EntityPredicate> of(String expression, boolean logErrors) {
        boolean isTag = expression.startsWith("@");
        // Strips the '@' before parsing, so "@ns:path" and "ns:path" yield the same id; the null
        // check below catches text the parse rejects.
        ResourceLocation id = ResourceLocation.m_135820_(isTag ? expression.substring(1) : expression);
        if (id == null) {
            if (logErrors) {
                VaultMod.LOGGER.error("Invalid entity predicate '{}'", expression);
            }
            return Optional.empty();
        }
        // A plain id gets no tag, and a null tag is what makes test fall back to comparing ids.
        TagKey<EntityType<?>> tag = isTag ? TagKey.m_203882_(ForgeRegistries.ENTITIES.getRegistryKey(), id) : null;
        return Optional.of(new EntityPredicate(expression, id, tag));
    }

    public boolean test(Entity entity) {
        EntityType<?> type = entity.m_6095_();
        // With a tag, membership is asked of the entity's type; otherwise the id must equal the
        // type's registry name exactly.
        return this.tag != null ? type.m_204039_(this.tag) : this.id.equals(type.getRegistryName());
    }

    @Override
    public String toString() {
        return this.expression;
    }
}
