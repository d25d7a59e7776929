// Stand-in for Forge 47's net.minecraftforge.registries.ForgeRegistry (host stub, not the product).
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** An id-to-object map, in registration order, with the reverse lookup. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    /** Host: every registry, in creation order (the order RegisterEvent is fired in). */
    static final List<ForgeRegistry<?>> ALL = new ArrayList<>();

    private final String name;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keysByValue = new IdentityHashMap<>();

    ForgeRegistry(String name, ResourceLocation defaultKey) {
        this.name = name;
        this.defaultKey = defaultKey;
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    /**
     * This stub never locks or freezes, so register succeeds at any time and gives no entry a
     * numeric id; Forge's ForgeRegistry refuses additions once locked and assigns each entry an
     * integer id.
     */
    @Override
    public void register(ResourceLocation key, V value) {
        if (byKey.containsKey(key)) {
            throw new IllegalStateException("Registry " + name + ": duplicate id " + key);
        }
        if (keysByValue.containsKey(value)) {
            throw new IllegalStateException("Registry " + name + ": object registered twice, as " + keysByValue.get(value)
                    + " and " + key);
        }
        byKey.put(key, value);
        keysByValue.put(value, key);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return byKey.containsKey(key);
    }

    @Override
    public V getValue(ResourceLocation key) {
        V v = byKey.get(key);
        return v == null && defaultKey != null ? byKey.get(defaultKey) : v;
    }

    @Override
    public ResourceLocation getKey(V value) {
        ResourceLocation k = keysByValue.get(value);
        return k == null ? defaultKey : k;
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(byKey.keySet());
    }

    @Override
    public Collection<V> getValues() {
        return Collections.unmodifiableCollection(byKey.values());
    }

    /** Host: every registry created so far, in creation order. */
    public static List<ForgeRegistry<?>> all() {
        synchronized (ALL) {
            return new ArrayList<>(ALL);
        }
    }

    @Override
    public String toString() {
        return "Registry[" + name + "]";
    }
}
