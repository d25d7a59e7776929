// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.biome.Biomes (host stub, not the product).
package net.minecraft.world.level.biome;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public abstract class Biomes {
    public static final ResourceKey<Biome> f_48202_ = register("plains"); // PLAINS
    public static final ResourceKey<Biome> f_48209_ = register("nether_wastes"); // NETHER_WASTES
    public static final ResourceKey<Biome> f_48199_ = register("soul_sand_valley"); // SOUL_SAND_VALLEY
    public static final ResourceKey<Biome> f_48200_ = register("crimson_forest"); // CRIMSON_FOREST
    public static final ResourceKey<Biome> f_48201_ = register("warped_forest"); // WARPED_FOREST

    /** Each key also gets its biome in the host's BIOME registry. */
    private static ResourceKey<Biome> register(String name) {
        ResourceKey<Biome> key = ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("minecraft", name));
        RegistryAccess.HOST.registry(Registries.f_256952_).register(key, new Biome("minecraft:" + name));
        return key;
    }
}
