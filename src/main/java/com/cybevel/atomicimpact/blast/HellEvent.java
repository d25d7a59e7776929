/*
 * Runs a damnation blast as a tick-driven event. While the rise lasts, tick() scares peaceful mobs
 * and carves pit and fissure columns below the crust in time-boxed slices, recording each column
 * and holding back special blocks. open() then sweeps the recorded columns again above the crust,
 * applies the held-back blocks, flushes the bulk edit and strikes entities, after which tick()
 * drives drag() and hellfire() until the after-phase ends. The late flag is the shared switch that
 * makes allowed(), column() and write() behave differently in the two passes. A seeded hash gives
 * position-stable noise for floors, spread and block picks.
 */
package com.cybevel.atomicimpact.blast;

import com.cybevel.atomicimpact.AtomicImpact;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.block.NukeBlock;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.config.Cfg;
import com.cybevel.atomicimpact.registry.ModDamageTypes;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Damnation: a pit down to a lava lake, with fissures branching out beyond it and the ground around
 * turned to nether blocks.
 *
 * During the rise the pit and fissures are carved below the crust; the rest is done when the pit opens.
 * Opening drops everything over the pit, hurts what stands around it, then drags entities in and
 * rains fireballs from the sky.
 */
final class HellEvent implements BlastEvent {

    /* time budgets, nanoseconds */
    private static final long RISE_NANOS = 25_000_000L;
    private static final long LATE_NANOS = 120_000_000L;

    private final ServerLevel level;
    private final BlockPos origin;
    private final Vec3 center;
    private final BombType type;
    private final int radius;
    /**
     * One seed feeds the random source, the shape, Fx.start and hash(), so the noise-driven parts
     * of one event stay consistent with each other.
     */
    private final long seed;
    private final RandomSource random;
    private final BlockOps ops;
    private final HellShape shape;
    private final BulkEdit bulk;

    /**
     * Read once at construction, so a config change does not affect a blast already running.
     */
    private final boolean entityDamage;

    /** Lowest floor of the pit. */
    private final int bottomY;
    /** Top of the lava lake. */
    private final int lavaTop;

    /**
     * Shared scratch position: write() reads its target from this cursor, so every caller must set
     * it to the block being written just before calling write().
     */
    private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

    /* carve cursor */
    private int carveR;
    /**
     * Resume point of carve() across ticks; the scan walks the square from (-carveR, -carveR) row
     * by row.
     */
    private int cx, cz;
    private boolean carved;

    private boolean opened;
    private int ticks;
    private boolean finished;
    /**
     * Counts writes the bulk edit accepted, plus direct sets in applyLate(); reported only in the
     * finish log line.
     */
    private int changed;

    /** Offsets of the columns carved during the rise, swept again at the opening. */
    private final IntArrayList deferred = new IntArrayList();
    /** Special blocks hit during the rise and what they become; applied at the opening. */
    private final List<BlockPos> lateAt = new ArrayList<>();
    /**
     * Parallel to lateAt: entry i is the state meant for position i.
     */
    private final List<BlockState> lateState = new ArrayList<>();
    /**
     * False during the rise, true only inside open(); allowed() uses it to flip which band of a
     * column may be carved.
     */
    private boolean late;

    /**
     * The fire rain runs for since values 15 through 319, thinning as since approaches this value.
     */
    private static final int FIRE_RAIN_TICKS = 320;

    HellEvent(ServerLevel level, BlockPos origin, BombType type) {
        this.level = level;
        this.origin = origin.m_7949_();
        this.center = Vec3.m_82512_(origin);
        this.type = type;
        // The radius is at least 24 whatever the bomb type says.
        this.radius = Math.max(24, type.radius());
        this.seed = level.m_213780_().m_188505_();
        this.random = RandomSource.m_216335_(seed);
        this.ops = new BlockOps(level, center, random, radius);
        this.shape = new HellShape(center.f_82479_, center.f_82481_, radius, seed);
        this.bulk = new BulkEdit(level);
        this.entityDamage = Cfg.get(AIConfig.ENABLE_ENTITY_DAMAGE, true);

        // Keeps the pit six blocks above the bottom of the world.
        int low = level.m_141937_() + 6;
        // Depth is about 1.05 times the pit radius, at least 8, capped by the room above low.
        // Example: pitRadius 40, origin y 64, minimum build height -64 gives low -58, depth
        // min(42, 122) = 42, bottomY 22, lavaTop 22 + max(3, 4) = 26.
        int depth = Math.max(8, Math.min((int) Math.round(shape.pitRadius * 1.05), origin.m_123342_() - low));
        this.bottomY = Math.max(low, origin.m_123342_() - depth);
        this.lavaTop = bottomY + Math.max(3, depth / 9);

        // Two blocks past the radius so the rim band and the edges of fissures are reached by the
        // scan.
        this.carveR = (int) Math.ceil(radius) + 2;
        this.cx = -carveR;
        this.cz = -carveR;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public BlockPos origin() {
        return origin;
    }

    @Override
    public boolean isRecent() {
        return !finished;
    }

    @Override
    public void abort() {
        finished = true;
        bulk.flush();
    }

    @Override
    public void tick(int blockBudget, int scanBudget) {
        if (finished) return;

        // Re-holds the blast chunks every REFRESH ticks, starting on the very first tick.
        if (ticks % BlastChunks.REFRESH == 0) {
            BlastChunks.hold(level, origin, type);
        }
        if (ticks == 0) {
            Fx.start(level, center, type, radius, seed);
        }
        // Incremented before the phase checks, so the first call sees ticks == 1.
        ticks++;

        final int rise = BombType.DAMNATION_RISE_TICKS;

        if (!opened) {
            // During the rise each tick gets a 25 ms carving slice, so the carve spreads over as
            // many ticks as it needs.
            if (ticks < rise) {
                dread(ticks);
                if (ops.enabled && !carved) carve(RISE_NANOS);
                return;
            }
            // When the rise ends, any carving left is finished in one go; a quarter of
            // Long.MAX_VALUE keeps the deadline sum in carve() from overflowing.
            if (ops.enabled && !carved) carve(Long.MAX_VALUE / 4);
            open();
            return;
        }

        /* After the opening: the drag, then the fire rain. */
        int since = ticks - rise;
        // Drag runs on even since values 2 through 78, fading as since approaches 80.
        if (since < 80 && since % 2 == 0) {
            drag(since);
        }
        if (since >= 15 && since < FIRE_RAIN_TICKS) {
            hellfire(since);
        }
        if (since > BombType.DAMNATION_AFTER_TICKS) {
            finished = true;
            AtomicImpact.LOGGER.info("[Atomic Impact] damnation at {} finished, {} blocks changed",
                    origin.m_123344_(), changed);
        }
    }

    /* ================================================================================= *
     *  The rise                                                                           *
     * ================================================================================= */

    /** Peaceful mobs near the site run away from it. */
    private void dread(int tick) {
        // Runs on ticks 5, 45, 85 and so on, not every tick.
        if (tick % 40 != 5) return;
        AABB box = new AABB(center, center).m_82377_(radius * 0.7, 32, radius * 0.7);
        // At most 40 mobs are steered per call to bound the cost.
        int budget = 40;
        for (PathfinderMob mob : level.m_6443_(PathfinderMob.class, box,
                m -> !(m instanceof Enemy))) {
            if (budget-- <= 0) break;
            Vec3 away = mob.m_20182_().m_82546_(center);
            double len = away.m_82553_();
            // A mob exactly at the centre has no direction away, and scaling by 1/len would divide
            // by zero.
            if (len > 0.001) {
                // Scales the offset to 24 to 39 blocks away from the centre, keeping the mob's own
                // height.
                away = away.m_82490_((24 + random.m_188503_(16)) / len);
                mob.m_21573_().m_26519_(mob.m_20185_() + away.f_82479_, mob.m_20186_(), mob.m_20189_() + away.f_82481_, 1.7);
            }
        }
    }

    /**
     * Scans the square of half-size carveR and carves only the columns inside the circle of that
     * radius, stopping when the deadline passes and continuing from cx, cz on the next call.
     */
    private void carve(long nanos) {
        long deadline = System.nanoTime() + nanos;
        long r2 = (long) carveR * carveR;
        while (cx <= carveR) {
            while (cz <= carveR) {
                // cz is advanced before the column is done, so a return after this column resumes
                // at the next one and never carves a column twice.
                int dx = cx, dz = cz++;
                // Columns outside the circle are skipped without a deadline check.
                if ((long) dx * dx + (long) dz * dz > r2) continue;
                column(dx, dz);
                // The clock is read only when cz is a multiple of 8 to keep nanoTime calls rare;
                // returning here leaves carved false.
                if ((cz & 7) == 0 && System.nanoTime() > deadline) return;
            }
            cz = -carveR;
            cx++;
        }
        // Set only after every row is done, which ends carving for the rest of the event.
        carved = true;
    }

    /* ================================================================================= *
     *  Carving, column by column                                                          *
     * ================================================================================= */

    /**
     * One column. Pit and fissure columns are carved below the crust during the rise and recorded,
     * so the opening can sweep them again for the part above; the rim and the surrounding ground are
     * only done in the first pass.
     */
    private void column(int dx, int dz) {
        // Columns whose chunk chunkAt() does not return are skipped and, not being recorded, are
        // not revisited at the opening.
        int x = origin.m_123341_() + dx, z = origin.m_123343_() + dz;
        LevelChunk chunk = ops.chunkAt(x, z);
        if (chunk == null) return;

        double h = Math.sqrt((double) dx * dx + (double) dz * dz);
        // The pit edge depends on the angle from the centre, so the pit need not be round.
        double edge = shape.pitEdge(Math.atan2(dz, dx));
        int top = chunk.m_5885_(Heightmap.Types.WORLD_SURFACE, x & 15, z & 15);
        // Two blocks below the ground top is the split between the rise band (below) and the late
        // band (at or above).
        int crust = groundTop(chunk, x, z) - 2;

        if (h < edge) {
            pitColumn(chunk, x, z, h / edge, edge, top, crust);
            // Recording only in the first pass keeps the late sweep from growing the list it is
            // iterating.
            if (!late) { deferred.add(dx); deferred.add(dz); }
            return;
        }

        /* Outside the pit: fissures. */
        int fissure = shape.fissureAt(dx, dz);
        if (fissure >= 0) {
            // crust + 2 is the ground top, so fissures are measured down from the ground.
            fissureColumn(chunk, x, z, shape.fissureDepth(fissure, h), dx, dz, crust + 2, crust);
            if (!late) { deferred.add(dx); deferred.add(dz); }
        }

        // The rim and the surrounding ground are touched only in the first pass.
        if (late) return;

        // The rim band runs from the pit edge to three blocks beyond it.
        if (h < edge + 3) {
            rimWall(chunk, x, z, top);
        }
        if (h < radius) {
            // Chance of spreading: 1 at the pit edge, falling to 0 at the radius. Example: edge
            // 40, radius 100, h 70 gives (1 - 30/60)^1.2, about 0.435; inner holds while h - edge
            // < 33.
            double p = Math.pow(1.0 - (h - edge) / Math.max(1.0, radius - edge), 1.2);
            spread(chunk, x, z, p, h - edge < (radius - edge) * 0.55);
        }
    }

    /** Pit floor height at normalised distance u from the centre. */
    private int floorAt(double u, int x, int z) {
        /* Deepest at the centre, rising steeply toward the rim, roughened by noise. */
        double f = bottomY + (origin.m_123342_() - bottomY) * Math.pow(u, 3.4);
        // Noise of up to ±1.5 blocks on 4×4 cells, faded to zero at the centre and full from u 0.5
        // outward.
        f += (hash(x >> 2, z >> 2, 3) - 0.5) * 3.0 * Math.min(1.0, u * 2.0);
        return (int) Math.floor(f);
    }

    /**
     * Starts from the heightmap and steps down past blocks in either of the two tags spread()
     * treats as tree parts, so the ground under a tree is found; it stops at the minimum build
     * height.
     */
    private int groundTop(LevelChunk chunk, int x, int z) {
        int y = chunk.m_5885_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x & 15, z & 15);
        while (y > level.m_141937_()) {
            cursor.m_122178_(x, y, z);
            BlockState state = chunk.m_8055_(cursor);
            if (state.m_204336_(BlockTags.f_13106_) || state.m_204336_(BlockTags.f_13035_)) y--;
            else break;
        }
        return y;
    }

    /**
     * Which band of a column may be carved: during the rise only what lies below the crust,
     * in the late sweep the rest.
     */
    private boolean allowed(int y, int crust) {
        return late ? y >= crust : y < crust;
    }

    private void pitColumn(LevelChunk chunk, int x, int z, double u, double edge, int top, int crust) {
        int floor = floorAt(u, x, z);

        /* The shaft: air above the lava line, lava from there down to the floor. */
        for (int y = Math.max(top, lavaTop); y > floor; y--) {
            if (!allowed(y, crust)) continue;
            cursor.m_122178_(x, y, z);
            BlockState state = chunk.m_8055_(cursor);
            if (y <= lavaTop) {
                // Below the lava line air is filled too, so the lake has no gaps.
                if (state.m_60795_() || ops.isBreakable(state, cursor)) {
                    write(chunk, state, Blocks.f_49991_.m_49966_());
                    if (y == lavaTop) bulk.light(cursor);
                }
            } else if (!state.m_60795_() && ops.isBreakable(state, cursor)) {
                write(chunk, state, Blocks.f_50016_.m_49966_());
            }
        }
        if (late) return;

        /* The floor lining: thicker where the floor slopes steeply. */
        double slope = (origin.m_123342_() - bottomY) * 3.4 * Math.pow(u, 2.4)
                / Math.max(1.0, edge);
        int lining = 2 + (int) Math.ceil(slope);
        for (int y = floor; y > floor - lining && y >= level.m_141937_(); y--) {
            cursor.m_122178_(x, y, z);
            BlockState state = chunk.m_8055_(cursor);
            // Air, fluid-holding and unbreakable blocks are left as they are.
            if (state.m_60795_() || !state.m_60819_().m_76178_() || !ops.isBreakable(state, cursor)) continue;
            // The deep variant is used within one block above the lava line and below it.
            BlockState hell = hellStone(x, y, z, y <= lavaTop + 1);
            write(chunk, state, hell);
            // Only the floor's top block queues a light update, and only if the chosen stone emits
            // light.
            if (y == floor && hell.m_60791_() > 0) bulk.light(cursor);
        }
    }

    /** The rim: hell stone from the surface down to just below the origin. */
    private void rimWall(LevelChunk chunk, int x, int z, int top) {
        // Runs from the surface down to two below the origin height.
        for (int y = top; y >= origin.m_123342_() - 2; y--) {
            cursor.m_122178_(x, y, z);
            BlockState state = chunk.m_8055_(cursor);
            if (state.m_60795_() || !ops.isBreakable(state, cursor) || state.m_204336_(BlockTags.f_13035_)) continue;
            // Blocks failing m_280296_ are skipped unless they hold fluid, so fluid in the rim
            // band is walled over.
            if (!state.m_280296_() && state.m_60819_().m_76178_()) continue;
            write(chunk, state, hellStone(x, y, z, false));
        }
    }

    /** A fissure: cleared down to a lava floor, its floor and walls lined with hell stone. */
    private void fissureColumn(LevelChunk chunk, int x, int z, int depth,
                                int dx, int dz, int top, int crust) {
        // top is the ground top, so depth counts down from the ground.
        int floor = top - depth;
        for (int y = top + 3; y > floor; y--) {
            if (!allowed(y, crust)) continue;
            cursor.m_122178_(x, y, z);
            BlockState state = chunk.m_8055_(cursor);
            // The lowest two layers above the floor become lava; everything up to three above the
            // ground is cleared, except blocks in tag f_13106_.
            if (y <= floor + 2) {
                if (state.m_60795_() || ops.isBreakable(state, cursor)) {
                    write(chunk, state, Blocks.f_49991_.m_49966_());
                    if (y == floor + 2) bulk.light(cursor);
                }
            } else if (!state.m_60795_() && ops.isBreakable(state, cursor) && !state.m_204336_(BlockTags.f_13106_)) {
                write(chunk, state, Blocks.f_50016_.m_49966_());
            }
        }
        if (late) return;
        // Lines the floor block and the one beneath it, in the first pass only.
        for (int y = floor; y > floor - 2; y--) line(chunk, x, y, z);

        int[][] sides = { {1, 0}, {-1, 0}, {0, 1}, {0, -1} };
        for (int[] s : sides) {
            // Neighbours that are themselves fissure are skipped, so only the outer walls get
            // lined.
            if (shape.fissureAt(dx + s[0], dz + s[1]) >= 0) continue;
            // A neighbour can lie in another chunk, so its own chunk is looked up.
            LevelChunk other = ops.chunkAt(x + s[0], z + s[1]);
            if (other == null) continue;
            // The walls run from the ground top down to the floor inclusive; this runs only in the
            // first pass and does not go through allowed().
            for (int y = top; y > floor - 1; y--) {
                cursor.m_122178_(x + s[0], y, z + s[1]);
                BlockState state = other.m_8055_(cursor);
                if (state.m_60795_() || !state.m_280296_() || !ops.isBreakable(state, cursor)) continue;
                write(other, state, hellStone(x + s[0], y, z + s[1], y <= floor + 2));
            }
        }
    }

    private void line(LevelChunk chunk, int x, int y, int z) {
        cursor.m_122178_(x, y, z);
        BlockState state = chunk.m_8055_(cursor);
        if (state.m_60795_() || !state.m_60819_().m_76178_() || !ops.isBreakable(state, cursor)) return;
        write(chunk, state, hellStone(x, y, z, true));
    }

    /**
     * The ground around the pit: trees char to basalt, plants clear, water near the pit drains,
     * and the ground turns to nether blocks.
     */
    private void spread(LevelChunk chunk, int x, int z, double p, boolean inner) {
        // A position-stable noise draw against p decides whether this column is converted at all.
        if (hash(x, z, 11) >= p) return;

        int top = groundTop(chunk, x, z);
        int worldTop = chunk.m_5885_(Heightmap.Types.WORLD_SURFACE, x & 15, z & 15);

        for (int y = worldTop; y > top; y--) {
            cursor.m_122178_(x, y, z);
            BlockState state = chunk.m_8055_(cursor);
            // Air, fluid-holding blocks and block entities are left alone.
            if (state.m_60795_() || !state.m_60819_().m_76178_() || state.m_155947_()) continue;
            if (state.m_204336_(BlockTags.f_13106_)) {
                // Each block of that tag is charred with chance p + 0.3, so near the pit nearly
                // all are.
                if (hash(x, y, z + 7) < p + 0.3) write(chunk, state, charred(state));
            } else if (state.m_204336_(BlockTags.f_13035_) || !state.m_280296_() || state.m_247087_()) {
                write(chunk, state, Blocks.f_50016_.m_49966_());
            }
        }

        cursor.m_122178_(x, top, z);
        BlockState ground = chunk.m_8055_(cursor);
        // Ground that holds fluid is never turned to nether blocks.
        if (!ground.m_60819_().m_76178_()) {
            if (inner) {
                // Inner columns are drained: up to 24 blocks downward are set to air, stopping at
                // the first dry or unbreakable block.
                for (int y = top; y > top - 24; y--) {
                    cursor.m_122178_(x, y, z);
                    BlockState state = chunk.m_8055_(cursor);
                    if (state.m_60819_().m_76178_() || !ops.isBreakable(state, cursor)) break;
                    write(chunk, state, Blocks.f_50016_.m_49966_());
                }
            }
            return;
        }
        if (ground.m_60795_() || !ground.m_280296_() || !ops.isBreakable(ground, cursor)) return;
        if (ground.m_155947_() || ground.m_60734_() instanceof NukeBlock) return;

        /* The ground becomes a noise-picked nether block. */
        double r = hash(x, z, 19);
        BlockState hell;
        // Shares by noise: 50%, 20%, 14%, 8%, 5% and 3% across the six blocks.
        if (r < 0.50) hell = Blocks.f_50134_.m_49966_();
        else if (r < 0.70) hell = Blocks.f_50136_.m_49966_();
        else if (r < 0.84) hell = Blocks.f_50730_.m_49966_();
        else if (r < 0.92) hell = Blocks.f_50135_.m_49966_();
        else if (r < 0.97) hell = Blocks.f_50450_.m_49966_();
        else hell = Blocks.f_50723_.m_49966_();
        write(chunk, ground, hell);

        /* And the block beneath it. */
        cursor.m_122178_(x, top - 1, z);
        BlockState below = chunk.m_8055_(cursor);
        if (below.m_280296_() && below.m_60819_().m_76178_() && ops.isBreakable(below, cursor)
                && !below.m_155947_()) {
            write(chunk, below, Blocks.f_50134_.m_49966_());
        }
    }

    /** Noise-picked nether stone; the deep variant is used near the lava. */
    private BlockState hellStone(int x, int y, int z, boolean deep) {
        // Unsalted noise on all three coordinates, so neighbouring blocks in a wall get
        // independent picks.
        double r = hash(x, y, z);
        // Deep stone splits 60/40; ordinary stone splits 42/24/22/12 across four blocks.
        if (deep) return r < 0.6 ? Blocks.f_50450_.m_49966_() : Blocks.f_50730_.m_49966_();
        if (r < 0.42) return Blocks.f_50730_.m_49966_();
        if (r < 0.66) return Blocks.f_50137_.m_49966_();
        if (r < 0.88) return Blocks.f_50134_.m_49966_();
        return Blocks.f_50450_.m_49966_();
    }

    /** Basalt in place of a log, keeping its axis. */
    private static BlockState charred(BlockState log) {
        BlockState basalt = Blocks.f_50137_.m_49966_();
        // Only states that carry the axis property pass it on; others get basalt in its default
        // state.
        if (log.m_61138_(BlockStateProperties.f_61365_)) {
            basalt = basalt.m_61124_(RotatedPillarBlock.f_55923_, log.m_61143_(BlockStateProperties.f_61365_));
        }
        return basalt;
    }

    /* ================================================================================= *
     *  Writes                                                                             *
     * ================================================================================= */

    /**
     * Ordinary blocks go through the bulk edit; block entities, bombs and multi-block parts are set
     * directly, held back until the opening if hit during the rise.
     */
    private void write(LevelChunk chunk, BlockState old, BlockState state) {
        // Block entities, bombs and states carrying either of the two multi-block properties are
        // special.
        boolean special = old.m_155947_()
                || old.m_60734_() instanceof NukeBlock
                || old.m_61138_(BlockStateProperties.f_61401_)
                || old.m_61138_(BlockStateProperties.f_61391_);
        if (special) {
            // During the rise the target is queued with its position; in the late pass it is
            // applied at once.
            if (!late) {
                lateAt.add(cursor.m_7949_());
                lateState.add(state);
            } else {
                applyLate(cursor.m_7949_(), old, state);
            }
            return;
        }
        // Counts and lights only when bulk.set() reports that it took the write.
        if (bulk.set(chunk, cursor, state, false)) {
            changed++;
            if (state.m_60791_() > 0) bulk.light(cursor);
        }
    }

    private void applyLate(BlockPos pos, BlockState old, BlockState state) {
        // Block entities and bombs are only destroyed, through ops.destroy with quiet flags, and
        // only when the target is air; any other target leaves them, and such removals are not
        // counted.
        if (old.m_155947_() || old.m_60734_() instanceof NukeBlock) {
            if (state.m_60795_()) ops.destroy(pos, old, BlockOps.FLAGS_QUIET);
        } else {
            // Other special blocks are set directly in the level with flags 50.
            level.m_7731_(pos, state, 50);
            changed++;
        }
    }

    /* ================================================================================= *
     *  OPEN                                                                               *
     * ================================================================================= */

    private void open() {
        // Set first so tick() never opens twice.
        opened = true;
        if (ops.enabled) {
            late = true;
            /* The recorded columns, above the crust this time. */
            for (int i = 0; i + 1 < deferred.size(); i += 2) {
                column(deferred.getInt(i), deferred.getInt(i + 1));
            }
            /* Then the held-back special blocks. */
            for (int i = 0; i < lateAt.size(); i++) {
                BlockPos pos = lateAt.get(i);
                // The state is read again now, since the block may have changed since it was
                // queued during the rise.
                applyLate(pos, level.m_8055_(pos), lateState.get(i));
            }
            // Reset so later calls see rise behaviour again, and the lists are emptied once
            // applied.
            late = false;
            deferred.clear();
            lateAt.clear();
            lateState.clear();
        }
        // Flushed before any entity effects, so the opened pit is in the world when entities are
        // thrown into it.
        bulk.flush();

        /* Players within the radius reel from it. */
        double range = radius * 3.0;
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_5833_() || player.m_20238_(center) > range * range) continue;
            if (player.m_20238_(center) < radius * radius && !player.m_7500_()) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 160, 0));
            }
        }

        AABB box = new AABB(center, center).m_82377_(radius, 160, radius);
        for (Entity entity : level.m_6249_((Entity) null, box, Entity::m_6084_)) {
            // Spectators, and players in creative or spectator mode, are left out here and in
            // drag().
            if (entity.m_5833_() || (entity instanceof Player p && (p.m_7500_() || p.m_5833_()))) continue;

            double dx = entity.m_20185_() - center.f_82479_, dz = entity.m_20189_() - center.f_82481_;
            double h = Math.sqrt(dx * dx + dz * dz);
            double edge = shape.pitEdge(Math.atan2(dz, dx));

            /* Everything over the pit falls in. */
            if (h < edge) {
                // Items and experience orbs over the pit are removed rather than dropped.
                if (entity instanceof ItemEntity || entity instanceof ExperienceOrb) {
                    entity.m_146870_();
                    continue;
                }
                // Horizontal speed is cut to 30% and a strong downward speed set; the flag marks
                // the entity so the new motion is sent.
                entity.m_20334_(entity.m_20184_().f_82479_ * 0.3, -2.5,
                        entity.m_20184_().f_82481_ * 0.3);
                entity.f_19864_ = true;
                if (entityDamage && entity instanceof LivingEntity living) {
                    living.m_20254_(15);
                    living.m_6469_(ModDamageTypes.source(level, ModDamageTypes.DAMNATION), 2000f);
                }
                continue;
            }

            /* Out to the radius: an effect and damage, stronger nearer the pit. */
            if (h < radius && entity instanceof LivingEntity living && entityDamage) {
                // near is 1 at the pit edge and 0 at the radius. Example: edge 40, radius 100, h
                // 55 gives near 0.75, an effect of 180 ticks at amplifier 1 and 6 + 20 * 0.5625 =
                // 17.25 damage.
                double near = 1.0 - (h - edge) / Math.max(1.0, radius - edge);
                living.m_7292_(new MobEffectInstance(MobEffects.f_19615_, (int) (60 + 160 * near), near > 0.5 ? 1 : 0));
                living.m_6469_(ModDamageTypes.source(level, ModDamageTypes.DAMNATION), (float) (6 + 20 * near * near));
            }
        }
    }

    /** Draws entities near the rim in toward the centre, weakening over time. */
    private void drag(int since) {
        // Linear fade over 80 ticks: since 2 gives about 0.117, since 78 about 0.003.
        double strength = 0.12 * (1.0 - (since / 80.0));
        AABB box = new AABB(center, center).m_82377_(shape.pitRadius * 1.6, 48, shape.pitRadius * 1.6);
        for (Entity entity : level.m_6249_((Entity) null, box, Entity::m_6084_)) {
            if (entity.m_5833_() || (entity instanceof Player p && (p.m_7500_() || p.m_5833_()))) continue;
            Vec3 to = new Vec3(center.f_82479_ - entity.m_20185_(), 0, center.f_82481_ - entity.m_20189_());
            double h = to.m_82553_();
            if (h < 0.001) continue;
            // The vector is negated so the angle is measured from the centre to the entity,
            // matching pitEdge() elsewhere.
            double edge = shape.pitEdge(Math.atan2(-to.f_82481_, -to.f_82479_));
            // 1 inside the pit edge, falling to 0 at 0.6 pit radii beyond it. Example: pitRadius
            // 40, edge 40, h 52 gives 1 - 12/24 = 0.5.
            double near = Mth.m_14008_(1.0 - (h - edge) / (shape.pitRadius * 0.6), 0.0, 1.0);
            if (near <= 0) continue;
            Vec3 dir = to.m_82490_(1.0 / h);
            entity.m_20256_(entity.m_20184_().m_82520_(
                    dir.f_82479_ * strength * near, -0.02 * near, dir.f_82481_ * strength * near));
            entity.f_19864_ = true;
        }
    }

    /** Fireballs rain from the sky over the area, easing off. */
    private void hellfire(int since) {
        double heavy = 1.0 - ((double) since / FIRE_RAIN_TICKS);
        // Example: since 15 gives heavy about 0.953 and a base of about 2.78; with radius 100 the
        // size factor 100/140 brings it to about 1.99, capped at double for radius 280 and up.
        double perTick = (0.6 + 2.4 * heavy * heavy) * Math.min(2.0, radius / 140.0);
        // The fractional part is used as the chance of one extra fireball, so the average per tick
        // equals perTick.
        int n = (int) perTick + (random.m_188500_() < perTick - (int) perTick ? 1 : 0);
        for (int i = 0; i < n; i++) {
            /* Targets spread evenly over the disc. */
            double ang = random.m_188500_() * Math.PI * 2;
            // The square root spreads targets evenly by area instead of crowding the centre.
            double d = radius * Math.sqrt(random.m_188500_());
            double tx = center.f_82479_ + Math.cos(ang) * d, tz = center.f_82481_ + Math.sin(ang) * d;
            BlockPos col = BlockPos.m_274561_(tx, center.f_82480_, tz);
            // Targets whose column m_46805_ rejects are skipped.
            if (!level.m_46805_(col)) continue;

            // Spawned 90 to 130 blocks above the centre, but no higher than two below the build
            // limit.
            double sy = Math.min(level.m_151558_() - 2,
                    center.f_82480_ + 90 + random.m_188500_() * 40);
            // A horizontal offset of up to ±15 blocks makes the fireballs fall at a slant.
            double sx = tx + (random.m_188500_() - 0.5) * 30;
            double sz = tz + (random.m_188500_() - 0.5) * 30;
            double dx = tx - sx, dy = center.f_82480_ - sy, dz = tz - sz;
            SmallFireball fire = new SmallFireball(level, sx, sy, sz, dx, dy, dz);
            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // Speed is set to 1.6 blocks per tick straight at the target at the centre's height.
            fire.m_20334_(dx / len * 1.6, dy / len * 1.6, dz / len * 1.6);
            level.m_7967_(fire);
        }
    }

    /**
     * Position-stable noise in [0, 1): the seed and the three coordinates are mixed with
     * multiplications and xor-shifts, and the top 53 bits are scaled down; callers salt it through
     * the third argument (3, 11, 19, z + 7) to get independent draws.
     */
    private double hash(int x, int y, int z) {
        long h = seed ^ x * 0x9E3779B97F4A7C15L ^ y * 0xC2B2AE3D27D4EB4FL ^ z * 1609587929392839161L;
        h ^= h >>> 31;
        h *= 9202493588570546565L;
        h ^= h >>> 27;
        h *= -9089707755183418291L;
        h ^= h >>> 33;
        return (h >>> 11) * 0x1p-53;
    }
}
