// Stand-in for Minecraft 1.20.1's net.minecraft.core.Registry (host stub, not the product).
package net.minecraft.core;

import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> m_123023_(); // key

    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key); // getHolder

    default Holder.Reference<T> m_246971_(ResourceKey<T> key) { // getHolderOrThrow
        return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + m_123023_() + ": " + key));
    }

    @Nullable
    ResourceLocation m_7981_(T value); // getKey

}
