package com.cybevel.atomicimpact.blast;

import com.cybevel.atomicimpact.AtomicImpact;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.entity.MeteorEntity;
import com.cybevel.atomicimpact.registry.ModEntities;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * A meteor shower: 90 meteors falling onto a disc around the origin from roughly one direction,
 * spread over the first 580 ticks; a few of the big ones burst in the air.
 */
final class MeteorEvent implements BlastEvent {
    private final ServerLevel level;
    private final BlockPos origin;
    private final Vec3 center;
    private final BombType type;
    private final int radius;
    private final long seed;
    private final RandomSource random;
    /** Launch ticks for each meteor, sorted — fixed up front. */
    private final int[] arrivals;
    private final double azimuth;
    private int next;
    private int ticks;
    private boolean finished;

    MeteorEvent(ServerLevel level, BlockPos origin, BombType type) {
        this.level = level;
        this.origin = origin.m_7949_();
        this.center = Vec3.m_82512_(origin);
        this.type = type;
        // The shower disc is at least 12 blocks across in radius, whatever the type says.
        this.radius = Math.max(12, type.radius());
        // The seed is kept so the effect started on the first tick shares it with this event's own
        // random.
        this.seed = level.m_213780_().m_188505_();
        this.random = RandomSource.m_216335_(seed);
        this.azimuth = random.m_188500_() * Math.PI * 2.0;

        // 90 meteors; the mean of three uniform draws bunches them in the middle of the shower.
        arrivals = new int[BombType.METEOR_COUNT];
        for (int i = 0; i < arrivals.length; i++) {
            double u = (random.m_188500_() + random.m_188500_() + random.m_188500_()) / 3.0;
            // u lies in [0, 1), so arrivals fall between ticks 30 and 579.
            arrivals[i] = 30 + (int) (u * 550.0);
        }
        // The sort is required: tick() walks arrivals in order with next and stops at the first
        // one not yet due.
        Arrays.sort(arrivals);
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
    }

    @Override
    public void tick(int blockBudget, int scanBudget) {
        if (finished) return;
        if (ticks % BlastChunks.REFRESH == 0) BlastChunks.hold(level, origin, type);
        // The chunk hold on tick 0 runs before the effect starts.
        if (ticks == 0) Fx.start(level, center, type, radius, seed);

        ticks++;
        // ticks is incremented first, so arrivals are compared against 1-based ticks. Several
        // meteors sharing a tick all launch that tick.
        while (next < arrivals.length && arrivals[next] <= ticks) {
            launch();
            next++;
        }
        // 800 leaves time after the last launch, at 579 at most, for meteors still in flight.
        if (ticks > 800) {
            finished = true;
            AtomicImpact.LOGGER.info("[Atomic Impact] meteor shower over {} finished", origin.m_123344_());
        }
    }

    private void launch() {
        // Where it lands: anywhere in the disc around the center.
        double ang = random.m_188500_() * Math.PI * 2.0;
        double d = radius * Math.sqrt(random.m_188500_());
        int tx = Mth.m_14107_(center.f_82479_ + Math.cos(ang) * d);
        int tz = Mth.m_14107_(center.f_82481_ + Math.sin(ang) * d);
        // If the target column isn't loaded, the origin's y is used instead of a heightmap lookup.
        double ty = level.m_46805_(new BlockPos(tx, 0, tz))
                ? level.m_6924_(Heightmap.Types.MOTION_BLOCKING, tx, tz)
                : center.f_82480_;

        // Direction of travel: the shower's azimuth with a little drift between meteors, steep-ish
        // but not vertical. Start far back along the track.
        double az = azimuth + (random.m_188500_() - 0.5) * 0.35;
        // The angle below the horizontal is 58 to 72 degrees; dir is a unit vector pointing down.
        double el = Math.toRadians(58 + random.m_188500_() * 14);
        Vec3 dir = new Vec3(Math.cos(az) * Math.cos(el), -Math.sin(el), Math.sin(az) * Math.cos(el));
        double fly = 170.0;
        Vec3 target = new Vec3(tx + 0.5, ty, tz + 0.5);
        Vec3 start = target.m_82546_(dir.m_82490_(fly));
        // If the start is more than 60 blocks above the build limit, pull it back along the track
        // to that height.
        double ceiling = level.m_151558_() + 60.0;
        // The distance t solves target.y - t * dir.y = ceiling.
        if (start.f_82480_ > ceiling) start = target.m_82546_(dir.m_82490_((ceiling - target.f_82480_) / -dir.f_82480_));

        MeteorEntity meteor = new MeteorEntity(ModEntities.METEOR.get(), level);
        // One in 14 is 2.3 to 3.0. The rest follow u^2.2, which skews toward 0.35 with a maximum
        // of 2.25.
        float size = random.m_188503_(14) == 0
                ? 2.3f + random.m_188501_() * 0.7f        // the rare big one
                : 0.35f + 1.9f * (float) Math.pow(random.m_188500_(), 2.2); // mostly small
        meteor.setMeteorSize(size);
        if (size > 1.5f && random.m_188503_(3) == 0) {
            // Some big ones burst in the air, 35 to 75 blocks above the target.
            meteor.burstAt(target.f_82480_ + 35 + random.m_188500_() * 40);
        }
        meteor.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
        // Example: size 3 travels at 2.05 to 2.85 blocks per tick.
        meteor.m_20256_(dir.m_82490_(2.5 + random.m_188500_() * 0.8 - size * 0.15)); // big ones a touch slower
        level.m_7967_(meteor);
    }
}
