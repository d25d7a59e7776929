// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.biome.BiomeResolver (host stub, not the product).
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

@FunctionalInterface
public interface BiomeResolver {
    Holder<Biome> m_203407_(int quartX, int quartY, int quartZ, Climate.Sampler sampler); // getNoiseBiome
}
