// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.ChunkSource (host stub, not the product).
package net.minecraft.world.level.chunk;

import javax.annotation.Nullable;

import net.minecraft.world.level.BlockGetter;

public abstract class ChunkSource implements AutoCloseable {
    @Nullable
    public abstract LevelChunk m_7131_(int chunkX, int chunkZ); // getChunkNow

    public abstract BlockGetter m_7653_(); // getLevel

    public boolean m_5563_(int chunkX, int chunkZ) { // hasChunk
        return m_7131_(chunkX, chunkZ) != null;
    }

    @Override
    public void close() {
    }
}
