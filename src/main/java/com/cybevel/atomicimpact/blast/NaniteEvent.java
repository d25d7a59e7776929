/*
 * Runs a nanite swarm that eats blocks outward from a bomb's origin over many ticks. The swarm
 * keeps a frontier of packed block positions and a visited set, both seeded in the constructor.
 * Each tick keeps the chunks held and sets how many blocks to eat. It then pulls positions out of
 * the frontier, destroys the eligible ones and queues their neighbours. The positions eaten in a
 * tick drive both the effect packet sent to nearby players and the damage to nearby living
 * entities. The event finishes when its tick limit is reached or when the frontier empties after
 * the first 20 ticks.
 */
package com.cybevel.atomicimpact.blast;

import com.cybevel.atomicimpact.AtomicImpact;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.config.Cfg;
import com.cybevel.atomicimpact.network.ModNetwork;
import com.cybevel.atomicimpact.network.NaniteFxPacket;
import com.cybevel.atomicimpact.registry.ModDamageTypes;

import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Nanite swarm: a frontier of blocks spreads out from the origin, eating everything within the radius. */
final class NaniteEvent implements BlastEvent {
    /**
     * Cached once so that the constructor and each eaten block loop over the same six directions
     * without building a new array.
     */
    private static final Direction[] DIRS = Direction.values();

    private final ServerLevel level;
    private final BlockPos origin;
    private final Vec3 center;
    private final BombType type;
    /**
     * Floored at 6, so a bomb type with a smaller radius still eats a sphere of radius 6.
     */
    private final int radius;
    /**
     * The same seed feeds this event's own random source and is handed to Fx.start, so both are
     * driven from one value.
     */
    private final long seed;
    private final RandomSource random;
    private final BlockOps ops;
    private final boolean entityDamage;

    /**
     * Positions waiting to be eaten, packed as longs; order is not kept because removal swaps the
     * last entry into the gap.
     */
    private final LongArrayList frontier = new LongArrayList();
    /**
     * Every position ever queued, so each position can enter the frontier at most once even after
     * it leaves it.
     */
    private final LongOpenHashSet visited = new LongOpenHashSet();
    private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
    /**
     * Cleared at the start of every tick; it feeds sendFx and devourLiving.
     */
    private final LongArrayList eatenThisTick = new LongArrayList();

    private long eaten;
    private int ticks;
    private boolean finished;

    NaniteEvent(ServerLevel level, BlockPos origin, BombType type) {
        this.level = level;
        this.origin = origin.m_7949_();
        this.center = Vec3.m_82512_(origin);
        this.type = type;
        this.radius = Math.max(6, type.radius());
        this.seed = level.m_213780_().m_188505_();
        this.random = RandomSource.m_216335_(seed);
        this.ops = new BlockOps(level, center, random, radius);
        this.entityDamage = Cfg.get(AIConfig.ENABLE_ENTITY_DAMAGE, true);
        // The origin and its six neighbours are queued so the swarm has somewhere to start even if
        // the origin block itself is not edible.
        visit(origin.m_121878_());
        for (Direction d : DIRS) {
            visit(origin.m_121945_(d).m_121878_());
        }
    }

    private void visit(long pos) {
        if (visited.add(pos)) {
            frontier.add(pos);
        }
    }

    @Override public boolean isFinished() { return finished; }
    @Override public BlockPos origin() { return origin; }
    /**
     * Counts as recent for as long as it is running, unlike events that use a fixed tick window.
     */
    @Override public boolean isRecent() { return !finished; }
    @Override public void abort() { finished = true; }

    @Override
    public void tick(int blockBudget, int scanBudget) {
        if (finished) {
            return;
        }
        if (ticks % BlastChunks.REFRESH == 0) {
            BlastChunks.hold(level, origin, type);
        }
        if (ticks == 0) {
            Fx.start(level, center, type, radius, seed);
        }
        ticks++;
        eatenThisTick.clear();

        if (ops.enabled) {
            ops.blocksLeft = blockBudget;
            // Growth rises linearly to 1 over 300 ticks, and dying falls from 1 to 0 over the last
            // 140 ticks before NANITE_TICKS. For example, at tick 150 with more than 140 ticks
            // left, want is 6 + 520 * 0.25 = 136. At full growth it is 526.
            double growth = Math.min(1.0, ticks / 300.0);
            double dying = Math.max(0.0, Math.min(1.0, (BombType.NANITE_TICKS - ticks) / 140.0));
            int want = (int) ((6 + 520 * growth * growth) * dying);
            // Capped by the block budget but at least 1, unless want itself has dropped to 0 near
            // the end.
            eat(Math.min(want, Math.max(1, blockBudget)), scanBudget);
        }

        if (!eatenThisTick.isEmpty()) {
            sendFx();
            if (entityDamage && ticks % 4 == 0) {
                devourLiving();
            }
        }

        // The 20-tick grace keeps an early empty frontier from ending the event before the swarm
        // has had time to grow.
        if (ticks >= BombType.NANITE_TICKS || (frontier.isEmpty() && ticks > 20)) {
            finished = true;
            AtomicImpact.LOGGER.info("[Atomic Impact] nanite swarm at {} ate {} blocks",
                    origin.m_123344_(), eaten);
        }
    }

    /**
     * Every pass through the loop uses one scan, including passes that skip a position. A tick can
     * therefore end with blocks still owed when the frontier is full of inedible or out-of-range
     * positions.
     */
    private void eat(int count, int scanBudget) {
        int scans = scanBudget;
        double r2 = (double) radius * radius;
        while (count > 0 && scans-- > 0 && !frontier.isEmpty() && ops.blocksLeft > 0) {
            int n = frontier.size();
            int idx;
            int roll = random.m_188503_(20);
            // Mostly take the frontier block closest to the origin out of a few samples;
            // sometimes one of the newest entries, sometimes a uniformly random one.
            if (roll < 4) {
                // Picks among the last min(n, 24) entries, which are mostly the most recently
                // queued, so about 4 rolls in 20 push the swarm along fresh tendrils.
                idx = n - 1 - random.m_188503_(Math.max(1, Math.min(n, 24)));
            } else if (roll < 6) {
                idx = random.m_188503_(n);
            } else {
                idx = random.m_188503_(n);
                long best = distSq(frontier.getLong(idx));
                for (int k = 0; k < 3; k++) {
                    int j = random.m_188503_(n);
                    long dj = distSq(frontier.getLong(j));
                    if (dj < best) {
                        best = dj;
                        idx = j;
                    }
                }
            }
            long pos = frontier.getLong(idx);
            // Swap-remove: the last entry is moved into the taken slot so that removal does not
            // shift the list.
            frontier.set(idx, frontier.getLong(n - 1));
            frontier.removeLong(n - 1);

            cursor.m_122178_(BlockPos.m_121983_(pos), BlockPos.m_122008_(pos), BlockPos.m_122015_(pos));
            double dx = cursor.m_123341_() - origin.m_123341_();
            double dy = cursor.m_123342_() - origin.m_123342_();
            double dz = cursor.m_123343_() - origin.m_123343_();
            // Positions outside the sphere or the build height are dropped without queueing their
            // neighbours, which is what bounds the spread.
            if (dx * dx + dy * dy + dz * dz > r2 || !ops.inBuildHeight(cursor.m_123342_())) {
                continue;
            }
            LevelChunk chunk = ops.chunkAt(cursor.m_123341_(), cursor.m_123343_());
            if (chunk == null) {
                continue;
            }
            BlockState state = chunk.m_8055_(cursor);
            // A skipped block is never destroyed and its neighbours are not queued from here. The
            // swarm therefore only spreads through blocks it actually eats.
            if (state.m_60795_() || !state.m_60819_().m_76178_() || !ops.isBreakable(state, cursor)) {
                continue;
            }
            ops.destroy(cursor, state, BlockOps.FLAGS_QUIET);
            eaten++;
            count--;
            eatenThisTick.add(pos);
            for (Direction d : DIRS) {
                visit(BlockPos.m_121915_(pos, d));
            }
        }
    }

    /**
     * Squared distance in long arithmetic. A position offset by (3, -4, 0) from the origin gives
     * 25.
     */
    private long distSq(long pos) {
        long dx = BlockPos.m_121983_(pos) - origin.m_123341_();
        long dy = BlockPos.m_122008_(pos) - origin.m_123342_();
        long dz = BlockPos.m_122015_(pos) - origin.m_123343_();
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Only called every fourth tick and only when something was eaten, so entities take at most 3
     * damage per call.
     */
    private void devourLiving() {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;
        for (int i = 0; i < eatenThisTick.size(); i++) {
            long p = eatenThisTick.getLong(i);
            minX = Math.min(minX, BlockPos.m_121983_(p));
            minY = Math.min(minY, BlockPos.m_122008_(p));
            minZ = Math.min(minZ, BlockPos.m_122015_(p));
            maxX = Math.max(maxX, BlockPos.m_121983_(p));
            maxY = Math.max(maxY, BlockPos.m_122008_(p));
            maxZ = Math.max(maxZ, BlockPos.m_122015_(p));
        }
        // Block positions mark minimum corners. Adding 2.5 to the max values gives the same 1.5
        // margin on every side of the eaten blocks.
        AABB box = new AABB(minX - 1.5, minY - 1.5, minZ - 1.5, maxX + 2.5, maxY + 2.5, maxZ + 2.5);
        for (LivingEntity living : level.m_6443_(LivingEntity.class, box, LivingEntity::m_6084_)) {
            if (living instanceof Player p && (p.m_7500_() || p.m_5833_())) {
                continue;
            }
            BlockPos feet = living.m_20183_();
            for (int i = 0; i < eatenThisTick.size(); i++) {
                long p = eatenThisTick.getLong(i);
                // An entity is hit when its feet are within 1 block horizontally and 2 blocks
                // vertically of any block eaten this tick. The break limits it to one hit per
                // call.
                if (Math.abs(BlockPos.m_121983_(p) - feet.m_123341_()) <= 1
                        && Math.abs(BlockPos.m_122008_(p) - feet.m_123342_()) <= 2
                        && Math.abs(BlockPos.m_122015_(p) - feet.m_123343_()) <= 1) {
                    living.m_6469_(ModDamageTypes.source(level, ModDamageTypes.NANITE), 3f);
                    break;
                }
            }
        }
    }

    private void sendFx() {
        // When 48 or fewer blocks were eaten, all are sent in order. Otherwise 48 random picks are
        // sent, which may repeat; the packet still carries the full count.
        int n = Math.min(48, eatenThisTick.size());
        long[] sample = new long[n];
        for (int i = 0; i < n; i++) {
            sample[i] = eatenThisTick.getLong(eatenThisTick.size() <= 48
                    ? i : random.m_188503_(eatenThisTick.size()));
        }
        NaniteFxPacket packet = new NaniteFxPacket(origin, eatenThisTick.size(), sample);
        // Players within 160 blocks plus the radius get the packet. With radius 20 that is 180
        // blocks, compared as 180 squared.
        double range = 160.0 + radius;
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_20238_(center) < range * range) {
                ModNetwork.sendTo(player, packet);
            }
        }
    }
}
