// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.Heightmap (host stub, not the product).
package net.minecraft.world.level.levelgen;

import java.util.Arrays;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;

/** Per column of a chunk: the first free y above the highest block of the type's kind, found when first asked. */
public class Heightmap {
    private static final int UNKNOWN = Integer.MIN_VALUE;
    private final ChunkAccess chunk;
    private final Types type;
    private final int[] data = new int[256];

    public Heightmap(ChunkAccess chunk, Types type) {
        this.chunk = chunk;
        this.type = type;
        Arrays.fill(data, UNKNOWN);
    }

    public static void m_64256_(ChunkAccess chunk, Set<Types> types) { // primeHeightmaps
        for (Types t : types) Arrays.fill(chunk.m_6005_(t).data, UNKNOWN);
    }

    /** A block changed in a column: its height is found again when next asked. */
    public boolean m_64249_(int x, int y, int z, BlockState state) { // update
        data[(x & 15) + (z & 15) * 16] = UNKNOWN;
        return true;
    }

    public int m_64242_(int x, int z) { // getFirstAvailable
        int i = x + z * 16;
        if (data[i] == UNKNOWN) data[i] = scanDown(x, z);
        return data[i];
    }

    /** From the top of the chunk down to its first block of the type's kind, skipping empty sections. */
    private int scanDown(int x, int z) {
        LevelChunkSection[] sections = chunk.m_7103_();
        int min = chunk.m_141937_();
        for (int y = chunk.m_151558_() - 1; y >= min; y--) {
            LevelChunkSection section = sections[chunk.m_151564_(y)];
            if (section.m_188008_()) {
                y &= ~15;
                continue;
            }
            if (type.test(section.m_62982_(x, y & 15, z))) return y + 1;
        }
        return min;
    }

    public enum Types {
        WORLD_SURFACE_WG(s -> !s.m_60795_()),
        WORLD_SURFACE(s -> !s.m_60795_()),
        OCEAN_FLOOR_WG(BlockState::m_280555_),
        OCEAN_FLOOR(BlockState::m_280555_),
        MOTION_BLOCKING(s -> s.m_280555_() || !s.m_60819_().m_76178_()),
        MOTION_BLOCKING_NO_LEAVES(s -> (s.m_280555_() || !s.m_60819_().m_76178_()) && !s.m_204336_(BlockTags.f_13035_));

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) {
            this.opaque = opaque;
        }

        boolean test(BlockState state) {
            return opaque.test(state);
        }
    }
}
