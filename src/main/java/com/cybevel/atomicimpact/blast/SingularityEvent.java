/*
 * Runs a black-hole blast one tick at a time, kept by the caller through tick until isFinished
 * turns true. Each tick first grows the horizon toward a target set by mass and elapsed time.
 * While the block budget allows, it then eats terrain shell by shell through SphereShellIterator,
 * and tears blocks beyond the horizon. Once lifeTicks pass, the horizon decays instead. Shared
 * fields tie the steps together: mass feeds grow, and the flying list and set are filled by tear,
 * skipped by pull, drained by swallowFlying and emptied by releaseFlying on finish or abort. On
 * even ticks entities are pulled and a state packet is broadcast.
 */
package com.cybevel.atomicimpact.blast;

import com.cybevel.atomicimpact.AtomicImpact;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.config.Cfg;
import com.cybevel.atomicimpact.network.SingularityStatePacket;
import com.cybevel.atomicimpact.registry.ModDamageTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Singularity blast model – an event horizon that hovers at the impact point,
 * eats an expanding sphere of terrain and drags everything nearby into itself.
 * The horizon grows toward whichever is larger: what it has eaten (mass) or a
 * time-based hunger, capped at the bomb radius. When its lifetime runs out the
 * horizon shrinks back to nothing and the hole evaporates.
 *
 * <p>Besides the eating front, it pulls entities inward (living entities inside
 * the horizon take lethal damage unless they are creative/spectator players,
 * who are only nudged; other non-player entities are discarded), and tears
 * blocks beyond the horizon loose, launching them inward as falling blocks
 * that count as mass once swallowed. Only breakable blocks are eaten.</p>
 */
final class SingularityEvent implements BlastEvent {

    /**
     * Starting horizon radius; grow only raises it from here while the event is not evaporating.
     */
    private static final double START_HORIZON = 1.0;

    private final ServerLevel level;
    private final BlockPos origin;
    private final Vec3 center;
    private final BombType type;

    /**
     * Never below 4, even for bombs with a smaller radius; it caps the growth target and sizes
     * both BlockOps and the eat iterator.
     */
    private final int maxRadius;
    /**
     * One seed feeds the event's random source, Fx.start and every SingularityStatePacket.
     */
    private final long seed;
    private final RandomSource random;
    private final BlockOps ops;

    /**
     * Holds its position across ticks, so eating resumes where the previous tick stopped.
     */
    private final SphereShellIterator eat;

    /**
     * Config seconds times 20; the default of 60 gives 1200 ticks before evaporation starts.
     */
    private final int lifeTicks;
    /**
     * Clamped to 220 whatever the config says, so the default 450 yields 220.
     */
    private final int maxFlying;
    private final boolean entityDamage;

    private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
    /**
     * List and identity set always change together: the list gives ordered iteration with removal,
     * and the set gives pull a fast check that skips blocks this event launched.
     */
    private final List<FallingBlockEntity> flying = new ArrayList<>();
    private final Set<Entity> flyingSet = Collections.newSetFromMap(new IdentityHashMap<>());

    /** Event-horizon radius (blocks eaten grow in from the centre). */
    private double horizon = START_HORIZON;
    /**
     * Counts every block destroyed, fluid drained, and falling block swallowed or discarded; grow
     * turns it into the fed size.
     */
    private long mass;

    private int ticks;
    /**
     * True while the iterator has produced an offset the horizon has not reached yet, so that
     * offset is retried next tick instead of being lost.
     */
    private boolean eatPending;
    private boolean eatDone;
    private boolean evaporating;
    private int evaporateTicks;
    /**
     * Horizon at the moment evaporation began; both the decay curve and strength are scaled from
     * it.
     */
    private double evaporateFrom;
    private boolean finished;

    SingularityEvent(ServerLevel level, BlockPos origin, BombType type) {
        this.level = level;
        this.origin = origin.m_7949_();
        this.center = Vec3.m_82512_(origin);
        this.type = type;
        this.maxRadius = Math.max(4, type.radius());
        this.seed = level.m_213780_().m_188505_();
        this.random = RandomSource.m_216335_(seed);
        this.ops = new BlockOps(level, center, random, maxRadius);

        this.eat = new SphereShellIterator(maxRadius + 2);

        this.lifeTicks = Cfg.get(AIConfig.SINGULARITY_LIFETIME_SECONDS, 60) * 20;
        this.maxFlying = Math.min(220, Cfg.get(AIConfig.MAX_FLYING_BLOCKS, 450));
        this.entityDamage = Cfg.get(AIConfig.ENABLE_ENTITY_DAMAGE, true);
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
        releaseFlying();
    }

    @Override
    public void tick(int blockBudget, int scanBudget) {
        if (finished) {
            return;
        }
        // Checked before ticks is incremented, so the first hold happens on the very first call.
        if (ticks % BlastChunks.REFRESH == 0) {
            BlastChunks.hold(level, origin, type);
        }
        if (ticks == 0) {
            Fx.start(level, center, type, maxRadius, seed);
        }
        ticks++;

        if (!evaporating) {
            grow();
            // With block operations disabled, the horizon still grows and entities are still
            // pulled, but no terrain changes.
            if (ops.enabled) {
                ops.blocksLeft = blockBudget;
                eatBlocks(scanBudget);
                tear();
            }
            // ticks is already incremented here, so with lifeTicks 1200 the switch happens during
            // the 1200th call.
            if (ticks >= lifeTicks) {
                evaporating = true;
                evaporateFrom = horizon;
            }
        } else {
            evaporateTicks++;
            // s runs from 0 to 1 and the horizon falls with (1 - s) squared; from 20, s = 0.5
            // gives 5, and s = 1 gives 0.
            double s = Mth.m_14008_((double) evaporateTicks / BombType.SINGULARITY_EVAPORATE_TICKS, 0.0, 1.0);
            horizon = evaporateFrom * (1.0 - s) * (1.0 - s);
            if (s >= 1.0) {
                finished = true;
                // Launched blocks are released in the same tick the hole ends, so none stay
                // tracked by a finished event.
                releaseFlying();
                AtomicImpact.LOGGER.info(
                        "[Atomic Impact] singularity at {} evaporated after eating {} blocks (horizon reached {})",
                        origin.m_123344_(), mass, String.format("%.1f", evaporateFrom));
            }
        }

        // Pull runs on even ticks only, so its accelerations land every other tick.
        if (ticks % 2 == 0) {
            pull();
        }
        // Runs every tick; after finish or abort the list is empty and this does nothing.
        swallowFlying();

        // The finishing tick always broadcasts, so phase 2 (finished) is sent even on an odd tick;
        // phase 1 means evaporating and 0 means growing.
        if (ticks % 2 == 0 || finished) {
            byte phase = (byte) (finished ? 2 : (evaporating ? 1 : 0));
            Fx.broadcast(level, center, new SingularityStatePacket(seed,
                    center.f_82479_, center.f_82480_, center.f_82481_, (float) horizon, maxRadius, phase));
        }
    }

    /** The horizon widens toward the larger of its fed size and its time-based hunger. */
    private void grow() {
        // Mass 1000 gives 1.5 + 11.5 = 13, while hunger after 200 ticks is 2 + 10 * 1.9 = 21, so
        // early growth is usually driven by time.
        double fed = 1.5 + 1.15 * Math.cbrt(mass);
        double hunger = 2.0 + (ticks / 20.0) * 1.9;
        double target = Math.min(maxRadius, Math.max(fed, hunger));
        // Step per tick grows with the horizon: at 10 it is 0.12, and it never overshoots the
        // target or shrinks the horizon.
        double rate = 0.06 + 0.006 * horizon;
        if (target > horizon) {
            horizon = Math.min(target, horizon + rate);
        }
    }

    private void eatBlocks(int scanBudget) {
        int scans = scanBudget;
        // Stops when the iterator runs out, the block budget is used up, or the scan budget is
        // spent.
        while (!eatDone && ops.blocksLeft > 0 && scans > 0) {
            if (!eatPending) {
                if (!eat.next()) {
                    eatDone = true;
                    return;
                }
                eatPending = true;
            }
            // Blocks are eaten when the horizon's face actually touches them.
            if (eat.shell() + 0.5 > horizon) {
                // Leaves eatPending set so this offset is checked again next tick; at horizon 3.4,
                // shell 2 (2.5) is eaten but shell 3 (3.5) waits.
                return;
            }
            eatPending = false;
            // Each offset reached uses one scan whether or not consume destroys anything there.
            scans--;
            int x = origin.m_123341_() + eat.x();
            int y = origin.m_123342_() + eat.y();
            int z = origin.m_123343_() + eat.z();
            consume(x, y, z);
        }
    }

    private void consume(int x, int y, int z) {
        // Positions outside build height or with no chunk returned are dropped without retry,
        // because the iterator has already moved past them.
        if (!ops.inBuildHeight(y)) {
            return;
        }
        LevelChunk chunk = ops.chunkAt(x, z);
        if (chunk == null) {
            return;
        }
        cursor.m_122178_(x, y, z);
        BlockState state = chunk.m_8055_(cursor);
        if (state.m_60795_() || !ops.isBreakable(state, cursor)) {
            return;
        }
        ops.destroy(cursor, state, BlockOps.FLAGS_QUIET);
        // Mass rises only after a real destroy, never for skipped or unbreakable positions.
        mass++;
    }

    /** Spaghettification: throwable blocks near the tidal radius get flung inward. */
    private void tear() {
        // At horizon 10: tidal reach is 30, 21 rays are cast and at most 4 blocks may be launched
        // this tick.
        double tidal = horizon * 2.2 + 8.0;
        int rays = Math.min(40, 16 + (int) (horizon * 0.5));
        int maxSpawn = 3 + (int) (horizon / 10.0);
        int spawned = 0;
        for (int i = 0; i < rays && ops.blocksLeft > 0; i++) {
            // A uniform height in [-1, 1] with a uniform azimuth gives a uniformly random
            // direction on the unit sphere; ring is the horizontal radius at that height.
            double yy = random.m_188500_() * 2.0 - 1.0;
            double th = random.m_188500_() * Math.PI * 2.0;
            double ring = Math.sqrt(1.0 - yy * yy);
            double dx = Math.cos(th) * ring;
            double dz = Math.sin(th) * ring;
            // About five rays in six walk outward through the tear zone; the rest bite a random
            // point inside the horizon.
            if (random.m_188503_(6) != 0) {
                // Ray: walk outward to the tidal radius, drain nearby fluids,
                // destroy replaceable blocks, launch the first throwable block
                // and end the ray at anything else.
                for (double rr = horizon + 0.6; rr < tidal; rr += 0.7) {
                    // Steps of 0.7 starting 0.6 beyond the horizon, floored to block coordinates.
                    int x = Mth.m_14107_(center.f_82479_ + dx * rr);
                    int y = Mth.m_14107_(center.f_82480_ + yy * rr);
                    int z = Mth.m_14107_(center.f_82481_ + dz * rr);
                    // Leaving build height or reaching a position with no chunk returned ends the
                    // whole ray.
                    if (!ops.inBuildHeight(y)) {
                        break;
                    }
                    LevelChunk chunk = ops.chunkAt(x, z);
                    if (chunk == null) {
                        break;
                    }
                    cursor.m_122178_(x, y, z);
                    BlockState state = chunk.m_8055_(cursor);
                    if (state.m_60795_()) {
                        continue;
                    }
                    if (!state.m_60819_().m_76178_()) {
                        // Fluids within the inner tidal band are removed outright.
                        if (rr < horizon * 1.6 + 2.0 && ops.isBreakable(state, cursor)) {
                            ops.set(cursor, Blocks.f_50016_.m_49966_(), BlockOps.FLAGS_QUIET);
                            mass++;
                            break;
                        }
                        continue;
                    }
                    // An unbreakable block stops the ray, shielding everything behind it.
                    if (!ops.isBreakable(state, cursor)) {
                        break;
                    }
                    if (BlockOps.throwable(state)) {
                        // The farther out in the tear zone, the more likely the
                        // block is left in place.
                        double reachK = (rr - horizon) / (tidal - horizon);
                        if (spawned < maxSpawn && flying.size() < maxFlying
                                && !(random.m_188500_() < reachK * reachK * 0.8)) {
                            Vec3 block = Vec3.m_82512_(cursor);
                            Vec3 to = center.m_82546_(block);
                            double dist = to.m_82553_();
                            Vec3 dir = to.m_82490_(1.0 / dist);
                            // Speed rises with distance up to 2.4, so a block 20 away starts at
                            // 0.77; the horizontal swirl is perpendicular to the inward direction
                            // at 12% of that speed.
                            double speed = Math.min(2.4, 0.026 * dist + 0.25);
                            Vec3 swirl = new Vec3(-dir.f_82481_, 0.0, dir.f_82479_).m_82490_(speed * 0.12);
                            FallingBlockEntity fb = ops.launch(cursor.m_7949_(), state,
                                    dir.f_82479_ * speed + swirl.f_82479_, dir.f_82480_ * speed + 0.05,
                                    dir.f_82481_ * speed + swirl.f_82481_, true);
                            // When launch returns null nothing is tracked and the spawn cap is not
                            // used up.
                            if (fb != null) {
                                flying.add(fb);
                                flyingSet.add(fb);
                                spawned++;
                            }
                        }
                        // The ray ends at a throwable block whether it was launched or left
                        // because of the caps or the distance roll.
                        break;
                    }
                    // Blocks failing this check end the ray; the others are destroyed and the walk
                    // continues past them.
                    if (!state.m_247087_()) {
                        break;
                    }
                    ops.destroy(cursor, state, BlockOps.FLAGS_QUIET);
                    mass++;
                }
                continue;
            }
            // Interior bite: a cube-root radius draw picks a point uniformly
            // inside the horizon's volume.
            double rr = horizon * Math.cbrt(random.m_188500_());
            cursor.m_122178_(Mth.m_14107_(center.f_82479_ + dx * rr), Mth.m_14107_(center.f_82480_ + yy * rr),
                    Mth.m_14107_(center.f_82481_ + dz * rr));
            // Out-of-height points get a null chunk and are skipped, costing the ray but no block
            // budget.
            LevelChunk chunk = ops.inBuildHeight(cursor.m_123342_())
                    ? ops.chunkAt(cursor.m_123341_(), cursor.m_123343_()) : null;
            if (chunk == null) {
                continue;
            }
            BlockState state = chunk.m_8055_(cursor);
            if (state.m_60795_() || !ops.isBreakable(state, cursor)) {
                continue;
            }
            ops.destroy(cursor, state, BlockOps.FLAGS_QUIET);
            mass++;
        }
    }

    /**
     * Gravity strength: 1.0 while the horizon grows, fading in step with the
     * shrinking horizon while it evaporates.
     */
    private double strength() {
        if (!evaporating) {
            return 1.0;
        }
        // Guards a zero starting horizon; otherwise this equals (1 - s) squared, reaching 0
        // exactly when the hole finishes.
        return evaporateFrom <= 0.0 ? 0.0 : horizon / evaporateFrom;
    }

    private void pull() {
        // Reach grows 2.5 blocks per horizon block and hits the 170 cap at horizon 60; at 20 it is
        // 70.
        double reach = Math.min(horizon * 2.5 + 20.0, 170.0);
        double strength = strength() * 2.0;
        // The query box is a cube; the distance test below trims it to a sphere.
        AABB box = new AABB(center, center).m_82400_(reach);
        for (Entity entity : level.m_6249_((Entity) null, box, Entity::m_6084_)) {
            if (entity.m_5833_()) {
                continue;
            }
            // Blocks launched by this event are steered in swallowFlying.
            if (flyingSet.contains(entity)) {
                continue;
            }
            // Players passing either check keep their reduced pull and are never damaged below.
            boolean creative = entity instanceof Player pl && (pl.m_7500_() || pl.m_5833_());
            // Distance is measured from the entity's mid-height, not its feet.
            Vec3 mid = entity.m_20182_().m_82520_(0.0, entity.m_20206_() * 0.5, 0.0);
            Vec3 to = center.m_82546_(mid);
            double dist = to.m_82553_();
            if (dist > reach || dist < 0.001) {
                continue;
            }
            // Inverse-square acceleration, capped. Creative players are only nudged.
            double k = horizon + 6.0;
            // With horizon 10 and distance 13, accel is 0.09 * 256 / 256 = 0.09, doubled by
            // strength to 0.18; right at the centre the cap gives 0.5 * 2 = 1.0.
            double accel = Math.min(0.5, 0.09 * (k * k) / ((dist + 3.0) * (dist + 3.0))) * strength;
            if (creative) {
                accel *= 0.3;
            }
            Vec3 dir = to.m_82490_(1.0 / dist);
            Vec3 swirl = new Vec3(-dir.f_82481_, 0.0, dir.f_82479_).m_82490_(accel * 0.35);
            // Existing velocity is damped by 4% before pull and swirl are added, so speeds stay
            // bounded over repeated pulls.
            entity.m_20256_(entity.m_20184_().m_82490_(0.96)
                    .m_82549_(dir.m_82490_(accel)).m_82549_(swirl));
            entity.f_19789_ = 0.0F;
            if (entity instanceof LivingEntity || ticks % 4 == 0) {
                entity.f_19864_ = true;
            }
            // Event horizon: entities that have crossed it are killed or removed.
            if (dist < horizon * 0.92 + 0.5) {
                if (entity instanceof LivingEntity living) {
                    if (!creative && entityDamage) {
                        living.m_6469_(ModDamageTypes.source(level, ModDamageTypes.SINGULARITY), 1000.0f);
                    }
                } else if (!(entity instanceof Player)) {
                    // Only falling blocks not launched by this event reach here, since tracked
                    // ones were skipped above, so each adds mass once.
                    if (entity instanceof FallingBlockEntity) {
                        mass++;
                    }
                    // Players are never discarded.
                    entity.m_146870_();
                }
            }
        }
    }

    /**
     * Entries that have stopped passing the live check are dropped from both collections before
     * any distance test.
     */
    private void swallowFlying() {
        Iterator<FallingBlockEntity> it = flying.iterator();
        while (it.hasNext()) {
            FallingBlockEntity fb = it.next();
            if (!fb.m_6084_()) {
                it.remove();
                flyingSet.remove(fb);
                continue;
            }
            Vec3 to = center.m_82546_(fb.m_20182_().m_82520_(0.0, 0.5, 0.0));
            double dist = to.m_82553_();
            // The swallow radius 0.95h + 0.6 is slightly wider than pull's kill radius, so tracked
            // blocks are taken here first.
            if (dist < horizon * 0.95 + 0.6) {
                // Swallowed: the block is mass.
                fb.m_146870_();
                mass++;
                it.remove();
                flyingSet.remove(fb);
            } else if (fb.f_31942_ % 40 == 39 && dist > 0.5) {
                // Every 40 ticks of flight, re-aim the block straight at the centre.
                double speed = Math.min(2.4, 0.026 * dist + 0.25) * strength();
                fb.m_20256_(to.m_82490_(speed / dist));
                fb.f_19864_ = true;
            }
        }
    }

    /**
     * Live blocks get the flag call and resync mark and then fly on their own; both collections
     * are emptied so later ticks track nothing.
     */
    private void releaseFlying() {
        for (FallingBlockEntity fb : flying) {
            if (fb.m_6084_()) {
                fb.m_20242_(false);
                fb.f_19864_ = true;
            }
        }
        flying.clear();
        flyingSet.clear();
    }
}
