// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.ChunkAccess (host stub, not the product).
package net.minecraft.world.level.chunk;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class ChunkAccess implements BlockGetter {
    protected final ChunkPos f_187604_; // chunkPos
    protected final LevelChunkSection[] f_187612_; // sections
    protected final Map<Heightmap.Types, Heightmap> f_187608_ = new EnumMap<>(Heightmap.Types.class); // heightmaps
    private final int minY;

    protected ChunkAccess(ChunkPos pos, int minY, int height, Holder<Biome> biome) {
        this.f_187604_ = pos;
        this.minY = minY;
        this.f_187612_ = new LevelChunkSection[height >> 4];
        for (int i = 0; i < f_187612_.length; i++) f_187612_[i] = new LevelChunkSection(LevelChunkSection.air(), biome);
    }

    public LevelChunkSection[] m_7103_() { // getSections
        return f_187612_;
    }

    public LevelChunkSection m_183278_(int index) { // getSection
        return f_187612_[index];
    }

    public int m_141937_() { // getMinBuildHeight
        return minY;
    }

    public int m_151558_() { // getMaxBuildHeight
        return minY + (f_187612_.length << 4);
    }

    public int m_151564_(int y) { // getSectionIndex
        return (y >> 4) - (minY >> 4);
    }

    public int m_151566_(int sectionY) { // getSectionIndexFromSectionY
        return sectionY - (minY >> 4);
    }

    public int m_151568_(int index) { // getSectionYFromSectionIndex
        return index + (minY >> 4);
    }

    public Heightmap m_6005_(Heightmap.Types type) { // getOrCreateHeightmapUnprimed
        return f_187608_.computeIfAbsent(type, t -> new Heightmap(this, t));
    }

    public int m_5885_(Heightmap.Types type, int x, int z) { // getHeight
        return m_6005_(type).m_64242_(x & 15, z & 15) - 1;
    }

    public void m_8092_(boolean unsaved) { // setUnsaved: the stand-in keeps its chunks in memory
    }

    public Holder<Biome> m_203495_(int x, int y, int z) { // getNoiseBiome
        int minQ = QuartPos.m_175400_(minY);
        int maxQ = minQ + QuartPos.m_175400_(f_187612_.length << 4) - 1;
        int qy = Math.max(minQ, Math.min(maxQ, y));
        int index = m_151566_(QuartPos.m_175406_(qy));
        return f_187612_[index].m_204433_(x & 3, qy & 3, z & 3);
    }

    public void m_183442_(BiomeResolver resolver, Climate.Sampler sampler) { // fillBiomesFromNoise
        int qx0 = QuartPos.m_175400_(f_187604_.m_45604_());
        int qz0 = QuartPos.m_175400_(f_187604_.m_45605_());
        for (int i = 0; i < f_187612_.length; i++) {
            int qy0 = QuartPos.m_175404_(m_151568_(i));
            LevelChunkSection section = f_187612_[i];
            for (int x = 0; x < 4; x++) {
                for (int y = 0; y < 4; y++) {
                    for (int z = 0; z < 4; z++) {
                        section.setNoiseBiome(x, y, z, resolver.m_203407_(qx0 + x, qy0 + y, qz0 + z, sampler));
                    }
                }
            }
        }
    }

    /**
     * Does nothing in this stub; Minecraft's fills the chunk's sky light sources.
     */
    public void m_284190_() { // initializeLightSources
    }
}
