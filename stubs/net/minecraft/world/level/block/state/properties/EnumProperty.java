// Stand-in for the host (Minecraft/Forge): EnumProperty. Not the real class.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

/**
 * Unlike the game's EnumProperty, T need not implement StringRepresentable, and duplicate value
 * names are not checked.
 */
public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    private EnumProperty(String name, Class<T> type) { super(name); values = List.of(type.getEnumConstants()); }

    public static <T extends Enum<T>> EnumProperty<T> m_61587_(String name, Class<T> type) { return new EnumProperty<>(name, type); }

    @Override public Collection<T> getPossibleValues() { return values; }
}
