// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.LevelReader (host stub, not the product).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockAndTintGetter {
    int m_6924_(Heightmap.Types type, int x, int z); // getHeight

    boolean m_46805_(BlockPos pos); // hasChunkAt

    boolean m_45527_(BlockPos pos); // canSeeSky

    default boolean m_46859_(BlockPos pos) { // isEmptyBlock
        return m_8055_(pos).m_60795_();
    }

    int m_141937_(); // getMinBuildHeight

    int m_151558_(); // getMaxBuildHeight

    boolean m_5776_(); // isClientSide
}
