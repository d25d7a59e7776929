// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.ChunkSource (host stub, not the product).
package net.minecraft.world.level.chunk;

import javax.annotation.Nullable;

import net.minecraft.world.level.BlockGetter;

public abstract class ChunkSource {
    @Nullable
    public abstract LevelChunk m_7131_(int chunkX, int chunkZ); // getChunkNow

    public abstract BlockGetter m_7653_(); // getLevel
}
