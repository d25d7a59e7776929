// Stand-in for Minecraft 1.20.1's net.minecraft.data.worldgen.features.TreeFeatures (host stub, not the product).
package net.minecraft.data.worldgen.features;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public class TreeFeatures {
    public static final ResourceKey<ConfiguredFeature<?, ?>> f_195117_ = register("crimson_fungus", Blocks.f_50695_, Blocks.f_50451_); // CRIMSON_FUNGUS
    public static final ResourceKey<ConfiguredFeature<?, ?>> f_195119_ = register("warped_fungus", Blocks.f_50686_, Blocks.f_50692_); // WARPED_FUNGUS

    /** A huge fungus as a plain shape: a stem 4-9 high under a 5x5 cap of wart with a shroomlight or two. */
    private static ResourceKey<ConfiguredFeature<?, ?>> register(String name, Block stem, Block wart) {
        ResourceKey<ConfiguredFeature<?, ?>> key =
                ResourceKey.m_135785_(Registries.f_256911_, new ResourceLocation("minecraft", name));
        RegistryAccess.HOST.registry(Registries.f_256911_).register(key,
                new ConfiguredFeature<>((level, random, origin) -> place(level, random, origin, stem, wart)));
        return key;
    }

    private static boolean place(WorldGenLevel level, RandomSource random, BlockPos origin, Block stem, Block wart) {
        // Only the column above is checked here; the game's feature draws a height of 4 to 13,
        // sometimes doubled, needs its nylium below and hangs weeping vines from a crimson cap.
        int height = 4 + random.m_188503_(6);
        for (int i = 0; i <= height + 2; i++) {
            if (!level.m_8055_(origin.m_6630_(i)).m_60795_()) return false;
        }
        for (int i = 0; i < height; i++) level.m_7731_(origin.m_6630_(i), stem.m_49966_(), 19);
        for (int dy = 0; dy < 3; dy++) {
            int r = dy == 2 ? 1 : 2;
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos p = origin.m_7918_(dx, height - 1 + dy, dz);
                    if (!level.m_8055_(p).m_60795_()) continue;
                    Block b = dy < 2 && random.m_188503_(10) == 0 ? Blocks.f_50701_ : wart;
                    level.m_7731_(p, b.m_49966_(), 19);
                }
            }
        }
        return true;
    }
}
