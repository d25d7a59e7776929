/*
 * Runs a cluster bomb as a tick-driven blast event. Its first tick starts the effects, launches
 * bomblets on a golden-angle spiral and applies the central impact. Later ticks only refresh the
 * chunk hold, until the event finishes after 241 ticks or is aborted. One seeded random drives the
 * scatter, and the same seed goes to the effects start.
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
 * A cluster bomb: one detonation at the origin, then a scatter of bomblets
 * thrown outward across the blast radius.
 */
final class ClusterEvent implements BlastEvent {

    private final ServerLevel level;
    private final BlockPos origin;
    private final Vec3 center;
    private final BombType type;
    private final int radius;
    private final long seed;
    private final RandomSource random;

    private int ticks;
    private boolean finished;

    ClusterEvent(ServerLevel level, BlockPos origin, BombType type) {
        this.level = level;
        this.origin = origin.m_7949_();
        this.center = Vec3.m_82512_(origin);
        this.type = type;
        // Whatever radius the bomb type reports, the scatter uses at least 6.
        this.radius = Math.max(6, type.radius());
        // The seed comes from the level random, and the random is rebuilt from it so the scatter
        // follows from that seed.
        this.seed = level.m_213780_().m_188505_();
        this.random = RandomSource.m_216335_(this.seed);
    }

    @Override
    public boolean isFinished() {
        return this.finished;
    }

    @Override
    public BlockPos origin() {
        return this.origin;
    }

    @Override
    public boolean isRecent() {
        return !this.finished;
    }

    @Override
    public void abort() {
        this.finished = true;
    }

    @Override
    public void tick(int blockBudget, int scanBudget) {
        if (this.finished) {
            return;
        }
        // This fires on tick 0 and then every REFRESH ticks.
        if (this.ticks % BlastChunks.REFRESH == 0) {
            BlastChunks.hold(this.level, this.origin, this.type);
        }
        // First tick only: effects start, bomblets launch, then the central impact hits.
        if (this.ticks == 0) {
            Fx.start(this.level, this.center, this.type, this.radius, this.seed);
            release();
            Impacts.bomb(this.level, this.center, true, this.random);
        }

        this.ticks++;
        // Ticks 0 through 240 run, so the event ends on its 241st call.
        if (this.ticks > 240) {
            this.finished = true;
            AtomicImpact.LOGGER.info("[Atomic Impact] cluster bomb at {} finished", this.origin.m_123344_());
        }
    }

    private void release() {
        int count = BombType.CLUSTER_BOMBLETS;
        // This is the golden angle, about 2.4 radians; stepping by it spreads directions without
        // lining up.
        double golden = Math.PI * (3.0 - Math.sqrt(5.0));
        for (int i = 0; i < count; i++) {
            double ang = i * golden + this.random.m_188500_() * 0.4;
            // The square root spreads bomblets evenly by area, and jitter scales distance by 0.85
            // to 1.15. For example, with radius 6 and 10 bomblets, i=0 gives 6·√0.05 ≈ 1.3, which
            // is raised to the 3-block floor.
            double dist = Math.max(3.0, this.radius * Math.sqrt((i + 0.5) / count)
                * (0.85 + this.random.m_188500_() * 0.3));
            double vy = 0.55 + this.random.m_188500_() * 0.45;
            double reach = horizontalReach(vy);
            // Reach is per unit of horizontal speed, so dividing the target distance by it gives
            // the needed speed; a reach below 1 is treated as 1.
            double vh = dist / Math.max(1.0, reach);

            BombletEntity b = new BombletEntity(ModEntities.BOMBLET.get(), this.level);
            b.setKind(BombletEntity.CLUSTER);
            b.m_6034_(this.center.f_82479_, this.center.f_82480_ + 0.8, this.center.f_82481_);
            b.m_20334_(Math.cos(ang) * vh, vy, Math.sin(ang) * vh);
            this.level.m_7967_(b);
        }
    }

    /**
     * Horizontal distance covered per unit of initial horizontal speed before
     * falling back below the start height (drag 0.995, gravity 0.045).
     */
    private static double horizontalReach(double vy) {
        double x = 0;
        double y = 0;
        double vx = 1.0;
        // The simulation is capped at 400 steps; otherwise it stops once the bomblet is falling
        // below its start height.
        for (int t = 0; t < 400; t++) {
            vx *= BombletEntity.DRAG;
            vy = vy * BombletEntity.DRAG - BombletEntity.GRAVITY;
            x += vx;
            y += vy;
            if (y < 0 && vy < 0) {
                break;
            }
        }
        return x;
    }
}
