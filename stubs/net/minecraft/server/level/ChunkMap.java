// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ChunkMap (host stub, not the product).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;

public class ChunkMap {
    /** View distance in chunks, as a server's default. */
    public static final int VIEW_DISTANCE = 10;

    private final ServerLevel level;

    public ChunkMap(ServerLevel level) {
        this.level = level;
    }

    public List<ServerPlayer> m_183262_(ChunkPos pos, boolean onlyOnWatchDistanceEdge) { // getPlayers
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : level.m_6907_()) {
            int cx = (int) Math.floor(p.m_20185_()) >> 4;
            int cz = (int) Math.floor(p.m_20189_()) >> 4;
            int d = Math.max(Math.abs(cx - pos.f_45578_), Math.abs(cz - pos.f_45579_));
            if (onlyOnWatchDistanceEdge ? d == VIEW_DISTANCE : d <= VIEW_DISTANCE) out.add(p);
        }
        return out;
    }

    /**
     * Does nothing here, while the game resends biome data to the players watching these chunks.
     */
    public void m_274524_(List<ChunkAccess> chunks) { // resendBiomesForChunks
    }
}
