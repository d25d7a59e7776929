// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.Heightmap (host stub, not the product).
package net.minecraft.world.level.levelgen;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;

/** Per column of a chunk: the first free y above the highest block of the type's kind. */
public class Heightmap {
    private final ChunkAccess chunk;
    private final Types type;
    private final int[] data = new int[256];

    public Heightmap(ChunkAccess chunk, Types type) {
        this.chunk = chunk;
        this.type = type;
        java.util.Arrays.fill(data, chunk.m_141937_());
    }

    public static void m_64256_(ChunkAccess chunk, Set<Types> types) { // primeHeightmaps
        LevelChunkSection[] sections = chunk.m_7103_();
        for (Types t : types) {
            Heightmap map = chunk.m_6005_(t);
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    map.data[x + z * 16] = map.scanDown(sections, x, chunk.m_151558_() - 1, z);
                }
            }
        }
    }

    private int scanDown(LevelChunkSection[] sections, int x, int fromY, int z) {
        int min = chunk.m_141937_();
        for (int y = fromY; y >= min; y--) {
            LevelChunkSection section = sections[chunk.m_151564_(y)];
            if (section.m_188008_()) {
                y = (y & ~15); // skip the rest of this empty section
                continue;
            }
            if (type.test(section.m_62982_(x, y & 15, z))) return y + 1;
        }
        return min;
    }

    public boolean m_64249_(int x, int y, int z, BlockState state) { // update
        int i = (x & 15) + (z & 15) * 16;
        int first = data[i];
        if (y <= first - 2) return false;
        if (type.test(state)) {
            if (y >= first) {
                data[i] = y + 1;
                return true;
            }
        } else if (first - 1 == y) {
            data[i] = scanDown(chunk.m_7103_(), x & 15, y - 1, z & 15);
            return true;
        }
        return false;
    }

    public int m_64242_(int x, int z) { // getFirstAvailable
        return data[(x & 15) + (z & 15) * 16];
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
