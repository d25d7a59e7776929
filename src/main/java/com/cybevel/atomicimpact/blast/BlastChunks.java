package com.cybevel.atomicimpact.blast;

import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.config.Cfg;

import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.level.ChunkPos;

/**
 * Chunk tickets that keep a blast zone loaded while its event runs, if enabled in the config.
 * Callers re-call {@link #hold} every {@link #REFRESH} ticks; a ticket lapses after
 * {@link #TIMEOUT} ticks.
 */
final class BlastChunks {
    private static final int TIMEOUT = 300; // ticks
    /** Re-stamp cadence for holds, in ticks; well under TIMEOUT. */
    static final int REFRESH = 100;
    private static final TicketType<ChunkPos> BLAST =
            TicketType.m_9465_("atomicimpact_blast", Comparator.comparingLong(ChunkPos::m_45588_), TIMEOUT);

    private BlastChunks() {}


    /**
     * Approximate worst-case reach of the blast zone from the origin, in blocks, per blast style.
     * These are generous safety margins; the fallback scales with the type's crater.
     */
    static double reach(BombType type) {
        double r = type.radius();
        return switch (type.style()) {
            case ORBITAL -> r * 1.6;
            case SINGULARITY -> r * 2.6 + 8;
            case TECTONIC -> r * 1.1;
            case CRYO, CLUSTER -> r + 10;
            case MIRV -> 170.0;
            case METEOR, STORM -> r * 1.25 + 8;
            case RIFT -> r + 10;
            case NANITE -> r + 8;
            case AIRSTRIKE -> r + 110;
            case DAMNATION -> r + 16;
            case TORNADO -> r * 1.6 + 40;
            case GRAVITY -> r * 1.3;
            case VACUUM -> r + 8;
            default -> r * Math.max(1.0, type.craterScale()) * 1.4;
        };
    }

    static void hold(ServerLevel level, BlockPos pos, BombType type) {
        hold(level, pos, reach(type));
    }

    /** Holds the chunks around `pos` out to the given reach plus a margin, capped at 24 chunks. */
    static void hold(ServerLevel level, BlockPos pos, double reachBlocks) {
        if (!Cfg.get(AIConfig.KEEP_BLAST_LOADED, true)) return;
        int reach = (int) Math.ceil(reachBlocks / 16) + 1;
        int distance = Math.min(24, reach) + 2;
        ChunkPos chunk = new ChunkPos(pos);
        level.m_7726_().m_8387_(BLAST, chunk, distance, chunk);
    }
}
