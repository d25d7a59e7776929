// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.feature.ConfiguredFeature (host stub, not the product).
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** Host side: a feature is a plain placing function. */
public class ConfiguredFeature<FC, F> {
    private final Placer placer;

    public ConfiguredFeature(Placer placer) {
        this.placer = placer;
    }

    public boolean m_224953_(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) { // place
        return placer.place(level, random, origin);
    }

    @FunctionalInterface
    public interface Placer {
        boolean place(WorldGenLevel level, RandomSource random, BlockPos origin);
    }
}
