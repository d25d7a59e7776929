// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.ChunkGenerator (host stub, not the product).
package net.minecraft.world.level.chunk;

/** The flat world's generator: the layers themselves are laid by LevelChunk on first use. */
public class ChunkGenerator {
}
