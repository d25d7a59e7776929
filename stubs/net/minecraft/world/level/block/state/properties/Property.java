// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.properties.Property (host stub, not the product).
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    public String m_61708_() { return name; } // getName

    public Class<T> m_61709_() { return clazz; } // getValueClass

    public abstract Collection<T> m_6908_(); // getPossibleValues

    public abstract String m_6940_(T value); // getName

    public abstract Optional<T> m_6215_(String value); // getValue

    /**
     * Gives only the name here; Minecraft's also lists the value class and the possible values.
     */
    @Override
    public String toString() { return name; }
}
