// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.properties.EnumProperty (host stub, not the product).
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, Class<T> clazz, Collection<T> values) {
        super(name, clazz);
        this.values = List.copyOf(values);
    }

    public static <T extends Enum<T>> EnumProperty<T> m_61587_(String name, Class<T> clazz) { // create
        return new EnumProperty<>(name, clazz, Arrays.asList(clazz.getEnumConstants()));
    }

    @Override
    public Collection<T> m_6908_() { return values; }

    /**
     * This uses the lower-cased constant name, whereas the game's class uses each value's
     * serialized name, which may differ.
     */
    @Override
    public String m_6940_(T value) { return value.name().toLowerCase(Locale.ROOT); }

    @Override
    public Optional<T> m_6215_(String value) {
        for (T v : values) if (m_6940_(v).equals(value)) return Optional.of(v);
        return Optional.empty();
    }
}
