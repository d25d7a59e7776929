// Stand-in for Forge 47's net.minecraftforge.fml.ModLoadingContext (host stub, not the product).
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/** What the mod registers while it is constructed: configs and extension points. */
public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private String activeModId = "minecraft";
    private final List<ModConfig> configs = new ArrayList<>();
    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public <T> void registerExtensionPoint(Class<? extends T> point, Supplier<T> extension) {
        extensionPoints.put(point, extension);
    }

    /** Config file named as Forge does: {@code <modid>-<type>.toml}. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, activeModId));
    }

    public String getActiveNamespace() {
        return activeModId;
    }

    // ---- host side ----

    /** Host: the mod whose constructor is running (set by the loader). */
    public void setActiveModId(String modId) {
        this.activeModId = modId;
    }

    /** Host: the configs registered so far. */
    public List<ModConfig> getConfigs() {
        return configs;
    }

    /** Host: the extension registered for a point (e.g. ConfigScreenHandler.ConfigScreenFactory.class). */
    @SuppressWarnings("unchecked")
    public <T> Optional<T> getExtensionPoint(Class<T> point) {
        Supplier<?> s = extensionPoints.get(point);
        return s == null ? Optional.empty() : Optional.ofNullable((T) s.get());
    }
}
