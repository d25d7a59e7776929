/*
 * Runs one airstrike as a blast event. The constructor draws a seed from the level's random
 * source, derives a radius of at least 12 from it, and builds an AirstrikePlan. Each tick then
 * walks the plan's tick-sorted release list and spawns an aerial bomblet at the releasing plane's
 * current position for every release that is due. The event never edits blocks itself and ignores
 * both budgets. It ends 120 ticks after the plan's total length, or at once on abort.
 */
package com.cybevel.atomicimpact.blast;

import com.cybevel.atomicimpact.AtomicImpact;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.entity.BombletEntity;
import com.cybevel.atomicimpact.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * The airstrike carpet bomb: {@link AirstrikePlan} times the drops so their ballistic drift
 * (sampled by a tiny free-fall simulation) lands them across the zone.
 */
final class AirstrikeEvent implements BlastEvent {
    private final ServerLevel level;
    private final BlockPos origin;
    private final Vec3 c;
    private final BombType type;
    private final int radius;
    private final long seed;
    private final RandomSource rng;
    private final AirstrikePlan plan;
    /**
     * Cursor into the plan's release arrays; everything before it has already been dropped.
     */
    private int next;
    private int ticks;
    private boolean finished;

    AirstrikeEvent(ServerLevel level, BlockPos origin, BombType type) {
        this.level = level;
        this.origin = origin.m_7949_();
        this.c = Vec3.m_82512_(origin);
        this.type = type;
        this.radius = Math.max(12, type.radius());
        // The plan reseeds from this value XORed with a constant, so the sideways jitter stream
        // here differs from the plan's.
        this.seed = level.m_213780_().m_188505_();
        this.rng = RandomSource.m_216335_(seed);
        this.plan = new AirstrikePlan(seed, radius, c.f_82479_, c.f_82480_, c.f_82481_, level.m_151558_());
    }

    @Override public boolean isFinished() { return finished; }
    @Override public BlockPos origin() { return origin; }
    @Override public boolean isRecent() { return !finished; }
    @Override public void abort() { finished = true; }

    @Override
    public void tick(int blockBudget, int scanBudget) {
        if (finished) return;
        // Re-holds the zone's chunks at ticks 0, 100, 200 and so on.
        if (ticks % BlastChunks.REFRESH == 0) BlastChunks.hold(level, origin, type);
        if (ticks == 0) Fx.start(level, c, type, radius, seed);
        ticks++;

        // ticks is already incremented here, so several due releases can fire in one tick; for
        // example, releases at 5, 5 and 6 drop two bombs at ticks 5 and one at tick 6.
        while (next < plan.bombs() && plan.releaseTick(next) <= ticks) {
            drop(plan.releasePlane(next));
            next++;
        }

        // With totalTicks 400, the event finishes when ticks reaches 521.
        if (ticks > plan.totalTicks + 120) {
            finished = true;
            AtomicImpact.LOGGER.info("[Atomic Impact] airstrike over {} finished", origin.m_123344_());
        }
    }

    private void drop(int plane) {
        BombletEntity b = new BombletEntity(ModEntities.BOMBLET.get(), level);
        b.setKind(BombletEntity.AERIAL);
        b.m_6034_(plan.x(plane, ticks), plan.y(plane, ticks) - 2, plan.z(plane, ticks));
        // Launch with the initial velocity AirstrikePlan's drift simulation assumes, plus a little
        // sideways jitter.
        double side = (rng.m_188500_() - 0.5) * 0.04;
        // Velocity is DROP_SPEED along the heading plus side along the left normal (-fz, fx),
        // matching the drift simulation's start of vx = DROP_SPEED and vy = -0.05.
        b.m_20334_(plan.fx * AirstrikePlan.DROP_SPEED - plan.fz * side, -0.05, plan.fz * AirstrikePlan.DROP_SPEED + plan.fx * side);
        level.m_7967_(b);
    }
}
