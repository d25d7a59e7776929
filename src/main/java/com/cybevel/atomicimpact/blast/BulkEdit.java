/*
 * Collects block writes made through set and applies their side effects in one pass in flush. set
 * writes into a chunk section and records the change in shared maps: a per-chunk count,
 * per-section sets of packed positions, the highest and lowest changed y for each x/z column, and
 * lists of positions for light checks and neighbour wake-ups. flush walks those maps in a fixed
 * order (chunk upkeep, light, wake-ups, then client packets) and then clears them all, so the same
 * instance serves the next batch.
 */
package com.cybevel.atomicimpact.blast;

import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.shorts.ShortOpenHashSet;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.ClientboundSectionBlocksUpdatePacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ThreadedLevelLightEngine;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;

/**
 * Batched block writes.
 *
 * <ul>
 *   <li>Writes go straight into the chunk sections.</li>
 *   <li>Heightmaps, light checks, neighbour wake-ups and fluid ticks are queued
 *       and handled once per {@link #flush()}.</li>
 *   <li>Clients get one packet per dirtied chunk or section, never one per block.</li>
 * </ul>
 */
final class BulkEdit {

    /**
     * Once more blocks than this are dirtied inside one chunk, the whole chunk
     * is resent instead of per-section packets.
     */
    private static final int FULL_CHUNK = 1536;

    /**
     * Passed with each touched chunk to Heightmap.m_64256_ in flush.
     */
    private static final EnumSet<Heightmap.Types> HEIGHTMAPS = EnumSet.of(
        Heightmap.Types.MOTION_BLOCKING,
        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
        Heightmap.Types.OCEAN_FLOOR,
        Heightmap.Types.WORLD_SURFACE);

    private final ServerLevel level;
    /**
     * Section key to packed in-section positions. Only chunks still at or under FULL_CHUNK have
     * entries, and the set keeps one entry when the same block is written twice.
     */
    private final Long2ObjectOpenHashMap<ShortOpenHashSet> sections = new Long2ObjectOpenHashMap<>();
    /**
     * Chunk key to number of changed blocks, or -1 once the chunk passes FULL_CHUNK; an absent key
     * reads as 0, so the first write stores 1.
     */
    private final Long2IntOpenHashMap chunks = new Long2IntOpenHashMap();
    private final Long2IntOpenHashMap columnTop = new Long2IntOpenHashMap();
    private final Long2IntOpenHashMap columnBottom = new Long2IntOpenHashMap();
    /**
     * Packed positions; the same position may appear more than once and is checked each time.
     */
    private final LongArrayList lightChecks = new LongArrayList();
    private final LongArrayList wake = new LongArrayList();
    /**
     * Reused for every neighbour lookup in flush instead of allocating a new position.
     */
    private final BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos();
    /**
     * Counts successful set calls, including repeated writes to one block; flush does nothing
     * while it is zero.
     */
    private int pending;

    BulkEdit(ServerLevel level) {
        this.level = level;
        // These sentinels make the first comparison in set always store y; a first write at y=40
        // beats both, so top and bottom both become 40.
        this.columnTop.defaultReturnValue(Integer.MIN_VALUE);
        this.columnBottom.defaultReturnValue(Integer.MAX_VALUE);
    }

    boolean isEmpty() {
        return this.pending == 0;
    }

    /**
     * Writes one block. Returns false when the position lies outside the
     * chunk's sections or the block state is unchanged.
     */
    boolean set(LevelChunk chunk, BlockPos pos, BlockState state, boolean wakeNeighbours) {
        int y = pos.m_123342_();
        int index = chunk.m_151564_(y);
        if (index < 0 || index >= chunk.m_7103_().length) {
            return false;
        }
        LevelChunkSection section = chunk.m_183278_(index);
        // Masking gives the coordinate inside the 16-block section, also for negatives: x=-3 gives
        // 13.
        int lx = pos.m_123341_() & 15;
        int ly = y & 15;
        int lz = pos.m_123343_() & 15;
        BlockState old = section.m_62982_(lx, ly, lz);
        // Block states are shared instances, so identity detects a no-op write; returning here
        // leaves pending and every map untouched.
        if (old == state) {
            return false;
        }
        section.m_62991_(lx, ly, lz, state, false);
        this.level.m_6559_(pos.m_7949_(), old, state);
        this.pending++;

        // A count of -1 marks a chunk that will be resent whole.
        long chunkKey = ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        int count = this.chunks.get(chunkKey);
        if (count >= 0) {
            // The 1537th change in a chunk stores -1 and drops all its section sets; later writes
            // there see -1 and skip this bookkeeping, though column and light tracking still run.
            if (++count > FULL_CHUNK) {
                this.chunks.put(chunkKey, -1);
                for (int s = 0; s < chunk.m_7103_().length; s++) {
                    this.sections.remove(
                        SectionPos.m_123209_(pos.m_123341_() >> 4, chunk.m_151568_(s), pos.m_123343_() >> 4));
                }
            } else {
                this.chunks.put(chunkKey, count);
                long sectionKey = SectionPos.m_123209_(pos.m_123341_() >> 4, y >> 4, pos.m_123343_() >> 4);
                this.sections.computeIfAbsent(sectionKey, k -> new ShortOpenHashSet())
                    .add(SectionPos.m_123218_(pos));
            }
        }

        // y is forced to 0 so every height at one x/z shares a key.
        long column = BlockPos.m_121882_(pos.m_123341_(), 0, pos.m_123343_());
        if (y > this.columnTop.get(column)) {
            this.columnTop.put(column, y);
        }
        if (y < this.columnBottom.get(column)) {
            this.columnBottom.put(column, y);
        }

        // A removed light source needs its own light check.
        if (old.m_60791_() > 0) {
            this.lightChecks.add(pos.m_121878_());
        }

        if (wakeNeighbours) {
            this.wake.add(pos.m_121878_());
        }
        return true;
    }

    /**
     * Does not raise pending, so checks queued here alone are only run by a flush that follows at
     * least one successful set.
     */
    void light(BlockPos pos) {
        this.lightChecks.add(pos.m_121878_());
    }

    /** Pushes every recorded change to the clients and wakes the blocks that react to it. */
    void flush() {
        if (this.pending == 0) {
            return;
        }

        // 1. Update the chunks themselves.
        for (long key : this.chunks.keySet()) {
            LevelChunk chunk = this.level.m_7726_().m_7131_(ChunkPos.m_45592_(key), ChunkPos.m_45602_(key));
            if (chunk == null) {
                continue;
            }
            Heightmap.m_64256_(chunk, HEIGHTMAPS);
            chunk.m_284190_();
            chunk.m_8092_(true);
        }

        // 2. Fix the light for every touched column, once.
        ThreadedLevelLightEngine light = this.level.m_7726_().m_7827_();
        // Each column gets at most two checks: writes at y=10, 25 and 60 check y=60 and y=10; a
        // single-height column gets one.
        for (Long2IntMap.Entry e : this.columnTop.long2IntEntrySet()) {
            long column = e.getLongKey();
            int x = BlockPos.m_121983_(column);
            int z = BlockPos.m_122015_(column);
            light.m_7174_(new BlockPos(x, e.getIntValue(), z));
            int bottom = this.columnBottom.get(column);
            if (bottom != e.getIntValue()) {
                light.m_7174_(new BlockPos(x, bottom, z));
            }
        }
        // May repeat a column's top or bottom position; those are checked again.
        for (int i = 0; i < this.lightChecks.size(); i++) {
            light.m_7174_(BlockPos.m_122022_(this.lightChecks.getLong(i)));
        }

        // 3. Wake falling blocks and fluids next to the changes we just made.
        for (int i = 0; i < this.wake.size(); i++) {
            long p = this.wake.getLong(i);
            BlockPos pos = BlockPos.m_122022_(p);
            // The state is read now, not at write time, so a later write in the same batch decides
            // whether this position is handled.
            if (!this.level.m_8055_(pos).m_60795_()) {
                continue;
            }
            // Only the block above can get the FallingBlock tick; fluids above and on the four
            // sides are scheduled with the delay their own type returns.
            for (Direction d : Direction.values()) {
                if (d == Direction.DOWN) {
                    continue;
                }
                this.probe.m_122159_(pos, d);
                BlockState next = this.level.m_8055_(this.probe);
                if (d == Direction.UP && next.m_60734_() instanceof FallingBlock) {
                    this.level.m_186460_(this.probe.m_7949_(), next.m_60734_(), 2);
                }
                FluidState fluid = next.m_60819_();
                if (!fluid.m_76178_()) {
                    this.level.m_186469_(
                        this.probe.m_7949_(), fluid.m_76152_(), fluid.m_76152_().m_6718_(this.level));
                }
            }
        }

        // 4. Push the data to the clients.
        for (Long2IntMap.Entry e : this.chunks.long2IntEntrySet()) {
            // Chunks still holding a count are sent through the section packets below instead.
            if (e.getIntValue() >= 0) {
                continue;
            }
            ChunkPos cp = new ChunkPos(e.getLongKey());
            LevelChunk chunk = this.level.m_7726_().m_7131_(cp.f_45578_, cp.f_45579_);
            if (chunk == null) {
                continue;
            }
            List<ServerPlayer> players = this.level.m_7726_().f_8325_.m_183262_(cp, false);
            if (players.isEmpty()) {
                continue;
            }
            // One packet is built per chunk and shared by all its players.
            ClientboundLevelChunkWithLightPacket packet =
                new ClientboundLevelChunkWithLightPacket(chunk, light, null, null);
            for (ServerPlayer player : players) {
                player.f_8906_.m_9829_(packet);
            }
        }
        for (var e : this.sections.long2ObjectEntrySet()) {
            SectionPos sp = SectionPos.m_123184_(e.getLongKey());
            LevelChunk chunk = this.level.m_7726_().m_7131_(sp.m_123170_(), sp.m_123222_());
            if (chunk == null) {
                continue;
            }
            List<ServerPlayer> players = this.level.m_7726_().f_8325_.m_183262_(sp.m_123251_(), false);
            if (players.isEmpty()) {
                continue;
            }
            // The section's chunk may not have a slot for its y, in which case nothing is sent.
            int index = chunk.m_151566_(sp.m_123206_());
            if (index < 0 || index >= chunk.m_7103_().length) {
                continue;
            }
            ClientboundSectionBlocksUpdatePacket packet = new ClientboundSectionBlocksUpdatePacket(
                sp, e.getValue(), chunk.m_183278_(index));
            for (ServerPlayer player : players) {
                player.f_8906_.m_9829_(packet);
            }
        }

        // Clearing keeps the map defaults set in the constructor, so the instance behaves as if
        // new.
        this.sections.clear();
        this.chunks.clear();
        this.columnTop.clear();
        this.columnBottom.clear();
        this.lightChecks.clear();
        this.wake.clear();
        this.pending = 0;
    }
}
