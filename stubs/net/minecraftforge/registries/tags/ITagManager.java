// Stand-in for the host (Minecraft/Forge): ITagManager. Not the real class.
package net.minecraftforge.registries.tags;

import java.util.Collection;

import net.minecraft.tags.TagKey;

public interface ITagManager<V> {
    boolean isKnownTagName(TagKey<V> name);

    /** An unknown tag is empty. */
    ITag<V> getTag(TagKey<V> name);

    /** Host only (data packs do it in the real host). */
    void bind(TagKey<V> name, Collection<V> members);
}
