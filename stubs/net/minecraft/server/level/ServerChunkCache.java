// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerChunkCache (host stub, not the product).
package net.minecraft.server.level;

import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.RandomState;

/** Every chunk of the flat world counts as loaded: it is made on first use. Tickets are accepted and ignored. */
public class ServerChunkCache extends ChunkSource {
    final ServerLevel f_8329_; // level
    public final ChunkMap f_8325_; // chunkMap
    private final ThreadedLevelLightEngine lightEngine = new ThreadedLevelLightEngine();
    private final ChunkGenerator generator = new ChunkGenerator();
    private final RandomState randomState = new RandomState();

    public ServerChunkCache(ServerLevel level) {
        this.f_8329_ = level;
        this.f_8325_ = new ChunkMap(level);
    }

    @Override
    public LevelChunk m_7131_(int chunkX, int chunkZ) { // getChunkNow
        return f_8329_.m_6325_(chunkX, chunkZ);
    }

    @Override
    public BlockGetter m_7653_() { // getLevel
        return f_8329_;
    }

    public ThreadedLevelLightEngine m_7827_() { // getLightEngine
        return lightEngine;
    }

    public ChunkGenerator m_8481_() { // getGenerator
        return generator;
    }

    public RandomState m_214994_() { // randomState
        return randomState;
    }

    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int distance, T value) { // addRegionTicket
    }
}
