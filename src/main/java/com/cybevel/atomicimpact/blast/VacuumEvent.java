/*
 * Runs a timed vacuum-decay blast one tick at a time. Before the nucleation tick it jumps world
 * time, applies a short effect and lifts surface blocks. From that tick on, erase walks the sphere
 * iterator outward up to the wall from BombType.vacuumWall, unmake removes entities inside the
 * wall and ravage pulls blocks and entities lying outside it. World time spins forward during
 * expansion and is reset at its end. Across ticks, cursor and random are shared and
 * eatPending/eatDone keep the iterator's place; block writes queue in bulk, which is flushed every
 * 10 ticks, on finishing and on abort.
 */
package com.cybevel.atomicimpact.blast;

import com.cybevel.atomicimpact.AtomicImpact;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.block.NukeBlock;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.config.Cfg;
import com.cybevel.atomicimpact.registry.ModDamageTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSetTimePacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Vacuum decay: a nucleation phase with time jumps and lifted surface blocks, then an
 * expanding wall that erases blocks and entities, pulls in what lies outside it and
 * leaves a scarred crater while time spins forward.
 */
final class VacuumEvent implements BlastEvent {

    /**
     * Blocks at a distance above radius - 0.5 and out to radius + SCAR_DEPTH become scar blocks
     * instead of air, so with radius 16 the lining spans distances from 15.5 to about 18.
     */
    private static final int SCAR_DEPTH = 2;

    private final ServerLevel level;
    private final BlockPos origin;
    private final Vec3 center;
    private final BombType type;
    private final int radius;
    /**
     * Drawn once from the level's random; it seeds random and also feeds the scar hash.
     */
    private final long seed;
    private final RandomSource random;

    private final BlockOps ops;
    private final BulkEdit bulk;
    private final SphereShellIterator eat;

    private final boolean entityDamage;

    private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
    /**
     * Day time at construction; settleTime resets time to this plus elapsed ticks, discarding the
     * spins and jumps.
     */
    private final long startDayTime;
    private long spunTime;
    /**
     * True when eat has advanced to a position not yet processed because its shell lay beyond
     * reach, so the next tick resumes there instead of skipping it.
     */
    private boolean eatPending;
    private boolean eatDone;

    private int ticks;
    private long erased;
    private boolean finished;

    VacuumEvent(ServerLevel level, BlockPos origin, BombType type) {
        this.level = level;
        this.origin = origin.m_7949_();
        this.center = Vec3.m_82512_(origin);
        this.type = type;
        // Floor of 16 regardless of a smaller type radius.
        this.radius = Math.max(16, type.radius());
        this.seed = level.m_213780_().m_188505_();
        this.random = RandomSource.m_216335_(seed);
        this.ops = new BlockOps(level, center, random, radius + SCAR_DEPTH + 2);
        this.bulk = new BulkEdit(level);
        this.eat = new SphereShellIterator(radius + SCAR_DEPTH);
        // Read once, so config changes during the event do not apply to it.
        this.entityDamage = Cfg.get(AIConfig.ENABLE_ENTITY_DAMAGE, true);
        this.startDayTime = level.m_46468_();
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
        // The pending edits are flushed and time is settled so that an aborted event leaves no
        // skewed clock.
        finished = true;
        bulk.flush();
        settleTime();
    }

    @Override
    public void tick(int blockBudget, int scanBudget) {
        if (finished) {
            return;
        }
        // Since ticks starts at 0, the hold is placed on the first call and then renewed every
        // REFRESH ticks.
        if (ticks % BlastChunks.REFRESH == 0) {
            BlastChunks.hold(level, origin, type);
        }
        // Checked before the increment, so Fx.start runs only on the first call.
        if (ticks == 0) {
            Fx.start(level, center, type, radius, seed);
        }
        // Incremented before the phase tests: the first call sees 1, so nucleation covers ticks 1
        // to nucleate - 1.
        ticks++;

        int nucleate = BombType.VACUUM_NUCLEATE_TICKS;            // 9 s of omens
        int expandEnd = nucleate + BombType.VACUUM_EXPAND_TICKS;  // expansion ends here
        int end = expandEnd + BombType.VACUUM_COLLAPSE_TICKS;     // + 6 s tail

        if (ticks < nucleate) {
            nucleation();
        } else if (ticks == nucleate) {
            // Unlike nucleation, this exact tick exempts no players: the nucleation effect is
            // removed and a 240-tick effect is applied.
            for (LivingEntity e : level.m_45976_(LivingEntity.class,
                    new AABB(center, center).m_82400_(radius * 2.5))) {
                e.m_21195_(MobEffects.f_19620_);
                e.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 240, 0, false, false));
            }
        }

        double wall = BombType.vacuumWall(ticks, radius);

        // Time spins for every expansion tick and is settled once at expandEnd.
        if (ticks >= nucleate && ticks < expandEnd) {
            spinTime(ticks - nucleate);
        } else if (ticks == expandEnd) {
            settleTime();
        }
        if (ticks >= nucleate) {
            // Once expansion ends, reach is fixed past the last eaten shell so that erase can
            // finish leftover shells during the tail.
            double reach = ticks >= expandEnd ? radius + SCAR_DEPTH + 1 : wall;
            if (ops.enabled) {
                erase(reach, blockBudget, scanBudget);
            }
            // Entity removal and the pull are capped at radius and stop 40 ticks after expansion.
            if (ticks % 4 == 0 && ticks < expandEnd + 40) {
                unmake(Math.min(wall, radius));
            }
            if (ticks % 2 == 0 && ticks < expandEnd + 40) {
                ravage(Math.min(wall, radius));
            }
        }

        if (ticks % 10 == 0) {
            bulk.flush();
        }
        // Besides the end tick, the event needs erasing finished or block ops disabled; the extra
        // 2400 ticks cap the wait if erasing never completes.
        if (ticks > end && (eatDone || !ops.enabled || ticks > end + 2400)) {
            bulk.flush();
            finished = true;
            AtomicImpact.LOGGER.info("[Atomic Impact] vacuum decay at {} erased {} blocks", origin.m_123344_(), erased);
        }
    }

    /**
     * Nucleation: time jumps in growing bursts, nearby creatures get a short effect
     * (players in creative or spectator are spared), and surface blocks near the
     * center are lifted at an increasing rate.
     */
    private void nucleation() {
        // k rises from near 0 toward 1 over nucleation.
        double k = (double) ticks / BombType.VACUUM_NUCLEATE_TICKS;
        if (ticks % 6 == 0 && random.m_188500_() < 0.3 + 0.6 * k) {
            // The jump ranges from -1200k to +1800k, so it is biased forward; at k = 0.5 it lies
            // between -600 and 900.
            long jump = (long) ((random.m_188500_() - 0.4) * 3000.0 * k);
            setTime(level.m_46468_() + jump);
        }
        if (ticks % 10 == 0) {
            double reach = radius * 2.5;
            AABB box = new AABB(center, center).m_82377_(reach, 128.0, reach);
            for (LivingEntity e : level.m_45976_(LivingEntity.class, box)) {
                if (e instanceof Player p && (p.m_7500_() || p.m_5833_())) {
                    continue;
                }
                e.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 25, 0, false, false));
            }
        }
        if (!ops.enabled) {
            return;
        }
        // Two lifts at first, rising to at most 11, since k stays below 1.
        int lifts = (int) (2 + 10 * k);
        for (int i = 0; i < lifts; i++) {
            double ang = random.m_188500_() * Math.PI * 2.0;
            // The square root of a uniform value spreads points evenly over a disc of radius 0.9 *
            // radius.
            double d = radius * 0.9 * Math.sqrt(random.m_188500_());
            int x = Mth.m_14107_(center.f_82479_ + Math.cos(ang) * d);
            int z = Mth.m_14107_(center.f_82481_ + Math.sin(ang) * d);
            LevelChunk chunk = ops.chunkAt(x, z);
            if (chunk == null) {
                continue;
            }
            int y = ops.surface(chunk, x, z, true) - 1;
            // Columns whose surface is more than 0.6 * radius above or below the origin are
            // skipped.
            if (Math.abs(y - origin.m_123342_()) > radius * 0.6) {
                continue;
            }
            cursor.m_122178_(x, y, z);
            BlockState state = chunk.m_8055_(cursor);
            if (!BlockOps.throwable(state) || !ops.isBreakable(state, cursor)) {
                continue;
            }
            ops.blocksLeft = 64;
            ops.launch(cursor.m_7949_(), state,
                    (random.m_188500_() - 0.5) * 0.06,
                    0.25 + random.m_188500_() * 0.35,
                    (random.m_188500_() - 0.5) * 0.06, true);
        }
    }

    /** The wall: erases blocks shell by shell up to reach; the outermost shell becomes scar blocks. */
    private void erase(double reach, int blockBudget, int scanBudget) {
        // scans counts every position consumed, including air, unloaded and out-of-height ones,
        // while left counts only changed blocks; the loop stops when either runs out.
        int scans = scanBudget;
        int left = blockBudget;
        while (!eatDone && left > 0 && scans > 0) {
            if (!eatPending) {
                if (!eat.next()) {
                    eatDone = true;
                    return;
                }
                eatPending = true;
            }
            // If the next shell is beyond reach, it returns with eatPending still set: with a wall
            // of 10.2, shell 10 gives 10.5, so that position waits for a later tick.
            if (eat.shell() + 0.5 > reach) {
                return;
            }
            eatPending = false;
            scans--;
            int x = origin.m_123341_() + eat.x();
            int y = origin.m_123342_() + eat.y();
            int z = origin.m_123343_() + eat.z();
            if (!ops.inBuildHeight(y)) {
                continue;
            }
            LevelChunk chunk = ops.chunkAt(x, z);
            if (chunk == null) {
                continue;
            }
            cursor.m_122178_(x, y, z);
            BlockState state = chunk.m_8055_(cursor);
            if (state.m_60795_() || !ops.isBreakable(state, cursor)) {
                continue;
            }
            double d = Math.sqrt((double) eat.x() * eat.x() + (double) eat.y() * eat.y() + (double) eat.z() * eat.z());
            // The true offset distance, not the shell index, decides between scar and air.
            BlockState to = d > radius - 0.5 ? scar(x, y, z) : Blocks.f_50016_.m_49966_();
            // Block entities and NukeBlocks take the per-block path through ops.destroy, with any
            // scar placed afterward, instead of the bulk queue.
            if (state.m_155947_() || state.m_60734_() instanceof NukeBlock) {
                ops.blocksLeft = 1;
                ops.destroy(cursor, state, BlockOps.FLAGS_QUIET);
                if (!to.m_60795_()) {
                    level.m_7731_(cursor, to, BlockOps.FLAGS_QUIET);
                }
            } else {
                bulk.set(chunk, cursor, to, false);
                // A light update is queued only when the new state's m_60791_ is positive, which
                // it never is for air.
                if (to.m_60791_() > 0) {
                    bulk.light(cursor.m_7949_());
                }
            }
            erased++;
            left--;
        }
    }

    private BlockState scar(int x, int y, int z) {
        // A stateless hash of seed and coordinates, so a position gets the same scar block
        // whatever order shells are eaten in; its top 53 bits scale to r in [0, 1), and the
        // thresholds split it 36/22/22/12/8 percent.
        long h = seed ^ (x * 0x9E3779B97F4A7C15L) ^ (y * 0xC2B2AE3D27D4EB4FL) ^ (z * 0x165667B19E3779F9L);
        h ^= h >>> 29;
        h *= 0xBF58476D1CE4E5B9L;
        h ^= h >>> 32;
        double r = (h >>> 11) * (1.0 / (1L << 53));
        return r < 0.36 ? Blocks.f_50080_.m_49966_()
                : r < 0.58 ? Blocks.f_50723_.m_49966_()
                : r < 0.80 ? Blocks.f_50505_.m_49966_()
                : r < 0.92 ? Blocks.f_152490_.m_49966_()
                : Blocks.f_152498_.m_49966_();
    }

    /** "All matter inside of it no longer exists": everything within the wall is removed. */
    private void unmake(double wall) {
        // Nothing is removed until the wall reaches half a block.
        if (wall < 0.5) {
            return;
        }
        AABB box = new AABB(center, center).m_82400_(wall + 1);
        for (Entity entity : level.m_6249_((Entity) null, box, Entity::m_6084_)) {
            // The box is square; comparing against wall squared trims it to a sphere.
            if (entity.m_20238_(center) > wall * wall) {
                continue;
            }
            // Players are only damaged, never discarded, and spectators are spared. Other living
            // entities that survive the hit are discarded, and non-living entities are discarded
            // even when entity damage is off.
            if (entity instanceof Player p) {
                if (!p.m_5833_() && entityDamage) {
                    p.m_6469_(ModDamageTypes.source(level, ModDamageTypes.VACUUM), Float.MAX_VALUE);
                }
            } else if (entity instanceof LivingEntity living) {
                if (entityDamage) {
                    living.m_6469_(ModDamageTypes.source(level, ModDamageTypes.VACUUM), Float.MAX_VALUE);
                    if (living.m_6084_()) {
                        living.m_146870_();
                    }
                }
            } else {
                entity.m_146870_();
            }
        }
    }

    /** Pulls blocks and entities outside the wall toward the center. */
    private void ravage(double wall) {
        if (wall < 1.0) {
            return;
        }
        // A wall of 100 gives a reach of 159; for entities it is later capped at wall + 90.
        double reach = wall + 24.0 + wall * 0.35;

        if (ops.enabled) {
            // Four rays, plus one per 40 blocks of wall.
            int rays = 4 + (int) (wall / 40.0);
            for (int i = 0; i < rays; i++) {
                // yy spans [-1, 0.6), so no ray tilts upward past 0.6; ring makes (dx, yy, dz) a
                // unit vector.
                double yy = random.m_188500_() * 1.6 - 1.0;
                double th = random.m_188500_() * Math.PI * 2.0;
                double ring = Math.sqrt(1.0 - yy * yy);
                double dx = Math.cos(th) * ring;
                double dz = Math.sin(th) * ring;
                // Each ray marches outward in 0.8 steps from just past the wall up to 20 blocks
                // out. The first non-air block ends the ray and, if breakable and throwable, is
                // launched toward the center at 0.6 to 1.3 with a slight upward push.
                double rr = wall + 0.8;
                while (rr < wall + 20.0) {
                    int x = Mth.m_14107_(center.f_82479_ + dx * rr);
                    int y = Mth.m_14107_(center.f_82480_ + yy * rr);
                    int z = Mth.m_14107_(center.f_82481_ + dz * rr);
                    if (!ops.inBuildHeight(y)) {
                        break;
                    }
                    LevelChunk chunk = ops.chunkAt(x, z);
                    if (chunk == null) {
                        break;
                    }
                    cursor.m_122178_(x, y, z);
                    BlockState state = chunk.m_8055_(cursor);
                    if (!state.m_60795_()) {
                        if (ops.isBreakable(state, cursor) && BlockOps.throwable(state)) {
                            double speed = 0.6 + random.m_188500_() * 0.7;
                            ops.blocksLeft = 64;
                            ops.launch(cursor.m_7949_(), state, -dx * speed, -yy * speed + 0.1, -dz * speed, true);
                        }
                        break;
                    }
                    rr += 0.8;
                }
            }
        }

        // ravage runs on even ticks, so the entity pull happens only on multiples of 6.
        if (ticks % 6 != 0) {
            return;
        }
        reach = Math.min(reach, wall + 90.0);
        AABB box = new AABB(center, center).m_82400_(reach);
        for (Entity entity : level.m_6249_((Entity) null, box, Entity::m_6084_)) {
            if (entity.m_5833_() || entity instanceof FallingBlockEntity) {
                continue;
            }
            Vec3 to = center.m_82546_(entity.m_20182_());
            double d = to.m_82553_();
            if (d <= wall || d > reach || d < 0.001) {
                continue;
            }
            // close is 1 at the wall and 0 at reach; to / d is a unit vector, so the pull is 0.12
            // + 0.6 * close squared, which is 0.27 at close 0.5. The old velocity is damped by 0.9
            // before the pull is added.
            double close = 1.0 - (d - wall) / (reach - wall);
            Vec3 pull = to.m_82490_((0.12 + 0.60 * close * close) / d);
            entity.m_20256_(entity.m_20184_().m_82490_(0.9).m_82549_(pull));
            entity.f_19864_ = true;
            entity.f_19789_ = 0;
            // Pull ticks are multiples of 6, so damage lands every 12 ticks on living entities
            // past 0.35 closeness; it is 4.5 at close 0.5 and 12 at the wall.
            if (entityDamage && entity instanceof LivingEntity living && ticks % 12 == 0 && close > 0.35) {
                living.m_6469_(ModDamageTypes.source(level, ModDamageTypes.VACUUM), (float) (2.0 + 10.0 * close * close));
                living.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60, 1, false, false));
            }
        }
    }

    /** Time spins up while the wall expands: from 20 to 400 time ticks per tick. */
    private void spinTime(int t) {
        // t runs from 0 to VACUUM_EXPAND_TICKS - 1, so the step grows from 20 toward 400, reaching
        // 115 at the midpoint.
        double s = (double) t / BombType.VACUUM_EXPAND_TICKS;
        long step = (long) (20.0 + 380.0 * s * s);
        spunTime += step;
        setTime(level.m_46468_() + step);
    }

    private void settleTime() {
        // Called at expandEnd or on abort, so the clock lands where it would be had only real
        // ticks passed.
        setTime(startDayTime + ticks);
    }

    private void setTime(long time) {
        // Clamped at zero, so backward jumps early on never go negative; the packet carries the
        // new times and the daylight rule for this level's dimension.
        level.m_8615_(Math.max(0L, time));
        boolean daylight = level.m_46469_().m_46207_(GameRules.f_46140_);
        level.m_7654_().m_6846_().m_11270_(
                new ClientboundSetTimePacket(level.m_46467_(), level.m_46468_(), daylight), level.m_46472_());
    }
}
