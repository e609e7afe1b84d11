// Stand-in for the host (Minecraft/Forge): ITag. Not the real class.
package net.minecraftforge.registries.tags;

import java.util.stream.Stream;

@FunctionalInterface
public interface ITag<V> {
    Stream<V> stream();

    default boolean contains(V value) {
        return stream().anyMatch(value::equals);
    }
}
