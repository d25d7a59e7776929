// Stand-in for Minecraft 1.20.1's net.minecraft.core.RegistryAccess (host stub, not the product).
package net.minecraft.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageTypes;

/** The data-driven registries. One shared instance, {@link #HOST}, which every Level answers from m_9598_. */
public class RegistryAccess {
    /** Host side: the one registry access of this process. */
    public static final RegistryAccess HOST = new RegistryAccess();

    private final Map<ResourceKey<?>, MappedRegistry<?>> registries = new ConcurrentHashMap<>();

    private RegistryAccess() {
        registry(Registries.f_268580_).setLoader(DamageTypes::load);
    }

    /** Host side: the mutable registry for that key, made empty on first use (other owners fill theirs). */
    @SuppressWarnings("unchecked")
    public <T> MappedRegistry<T> registry(ResourceKey<? extends Registry<T>> key) {
        return (MappedRegistry<T>) registries.computeIfAbsent(key, k -> new MappedRegistry<>(key));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> Registry<T> m_175515_(ResourceKey<? extends Registry<? extends T>> key) { // registryOrThrow
        return (Registry<T>) registry((ResourceKey) key);
    }
}
