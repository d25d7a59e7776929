// Stand-in for Minecraft 1.20.1's net.minecraft.core.Holder (host stub, not the product).
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T m_203334_(); // value

    Optional<ResourceKey<T>> m_203543_(); // unwrapKey

    default boolean m_203565_(ResourceKey<T> key) { return m_203543_().map(k -> k == key).orElse(false); } // is

    default boolean m_203373_(ResourceLocation id) { // is
        return m_203543_().map(k -> k.m_135782_().equals(id)).orElse(false);
    }

    /** Is this entry in the tag (by its key where it has one, else by its value; see TagKey.contains). */
    default boolean m_203656_(TagKey<T> tag) { // is
        Optional<ResourceKey<T>> key = m_203543_();
        return key.isPresent() ? tag.contains(key.get().m_135782_()) : tag.contains((Object) m_203334_());
    }

    static <T> Holder<T> m_205709_(T value) { return new Direct<>(value); } // direct

    record Direct<T>(T value) implements Holder<T> {
        @Override
        public T m_203334_() { return value; } // value

        @Override
        public Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); } // unwrapKey
    }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> m_205785_() { return key; } // key

        @Override
        public T m_203334_() { return value; } // value

        @Override
        public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); } // unwrapKey

        @Override
        public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
