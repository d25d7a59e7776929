// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.LevelChunkSection (host stub, not the product).
package net.minecraft.world.level.chunk;

import java.util.Arrays;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** 16x16x16 block states (index y << 8 | z << 4 | x) and 4x4x4 biomes. The state array is made on the first write
 *  that breaks a uniform section. */
public class LevelChunkSection {
    private BlockState uniform;
    private BlockState[] states;
    private short nonEmptyBlockCount;
    private final Holder<Biome>[] biomes;

    @SuppressWarnings("unchecked")
    public LevelChunkSection(BlockState fill, Holder<Biome> biome) {
        this.uniform = fill;
        this.nonEmptyBlockCount = (short) (fill.m_60795_() ? 0 : 4096);
        this.biomes = new Holder[64];
        Arrays.fill(this.biomes, biome);
    }

    private static int index(int x, int y, int z) {
        return (y & 15) << 8 | (z & 15) << 4 | (x & 15);
    }

    public BlockState m_62982_(int x, int y, int z) { // getBlockState
        return states == null ? uniform : states[index(x, y, z)];
    }

    public BlockState m_62991_(int x, int y, int z, BlockState state, boolean useLocks) { // setBlockState
        BlockState old;
        if (states == null) {
            if (state == uniform) return uniform;
            states = new BlockState[4096];
            Arrays.fill(states, uniform);
            uniform = null;
        }
        int i = index(x, y, z);
        old = states[i];
        states[i] = state;
        if (!old.m_60795_()) nonEmptyBlockCount--;
        if (!state.m_60795_()) nonEmptyBlockCount++;
        return old;
    }

    public boolean m_188008_() { // hasOnlyAir
        return nonEmptyBlockCount == 0;
    }

    public Holder<Biome> m_204433_(int x, int y, int z) { // getNoiseBiome
        return biomes[(y & 3) << 4 | (z & 3) << 2 | (x & 3)];
    }

    /** Host side: sets one quart's biome (used by fillBiomesFromNoise). */
    void setNoiseBiome(int x, int y, int z, Holder<Biome> biome) {
        biomes[(y & 3) << 4 | (z & 3) << 2 | (x & 3)] = biome;
    }

    /** Host side: fills the horizontal layer y (section-relative) with one state, as the flat world's generator. */
    void fillLayer(int y, BlockState state) {
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) m_62991_(x, y, z, state, false);
        }
    }

    static BlockState air() {
        return Blocks.f_50016_.m_49966_();
    }
}
