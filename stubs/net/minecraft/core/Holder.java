// Stand-in for Minecraft 1.20.1's net.minecraft.core.Holder (host stub, not the product).
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T m_203334_(); // value

    Optional<ResourceKey<T>> m_203543_(); // unwrapKey

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> m_205785_() { return key; } // key

        /**
         * No bound check here; the game's Reference throws for an unbound value.
         */
        @Override
        public T m_203334_() { return value; } // value

        @Override
        public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); } // unwrapKey

        @Override
        public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
