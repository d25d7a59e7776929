// Stand-in for Minecraft 1.20.1's net.minecraft.client.OptionInstance (host stub, not the product).
package net.minecraft.client;

public final class OptionInstance<T> {
    private final T value;

    /** Host side: an option holding the given value. */
    public OptionInstance(T initial) {
        this.value = initial;
    }

    public T m_231551_() { // get
        return value;
    }
}
