// Stand-in for Minecraft 1.20.1's net.minecraft.core.MappedRegistry (host stub, not the product).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** An id-to-value registry. Host side: {@link #register} fills it; an optional loader answers keys not yet
 *  registered (null = missing), as data-driven registries read their entries from data files. */
public class MappedRegistry<T> implements Registry<T>, HolderLookup<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    @Nullable
    private Function<ResourceKey<T>, T> loader;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** Host side: the lookup used for keys not registered yet (returns null where there is no such entry). */
    public synchronized void setLoader(@Nullable Function<ResourceKey<T>, T> loader) {
        this.loader = loader;
    }

    /** Host side: registers one entry. */
    public synchronized Holder.Reference<T> register(ResourceKey<T> k, T value) {
        Holder.Reference<T> ref = new Holder.Reference<>(k, value);
        Holder.Reference<T> old = byKey.put(k, ref);
        if (old != null) byValue.remove(old.m_203334_());
        byValue.put(value, ref);
        return ref;
    }

    @Override
    public ResourceKey<? extends Registry<T>> m_123023_() { return key; } // key

    @Override
    public synchronized Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> k) { // getHolder
        Holder.Reference<T> ref = byKey.get(k);
        if (ref == null && loader != null) {
            T value = loader.apply(k);
            if (value != null) ref = register(k, value);
        }
        return Optional.ofNullable(ref);
    }

    @Override
    public Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> k) { return m_203636_(k); } // get

    @Override
    @Nullable
    public synchronized ResourceLocation m_7981_(T value) { // getKey
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.m_205785_().m_135782_();
    }

    @Override
    public synchronized Iterator<T> iterator() {
        ArrayList<T> values = new ArrayList<>();
        for (Holder.Reference<T> ref : byKey.values()) values.add(ref.m_203334_());
        return values.iterator();
    }

    @Override
    public String toString() { return "Registry[" + key + "]"; }
}
