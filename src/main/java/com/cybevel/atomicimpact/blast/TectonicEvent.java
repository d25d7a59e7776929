/*
 * Runs one earthquake for a fixed number of ticks, driven by repeated tick calls. Fissure layout
 * comes from a TectonicPlan built from the same seed as the event's own RandomSource, so one seed
 * fixes the shape of the cracks. On each tick the event keeps its chunks held, starts the effects
 * on the first tick and refills the shared block budget. When block changes are enabled, it
 * advances the fissures and then the shock waves, and it then shoves entities. Progress is kept in
 * the carved and waveDone arrays, so work cut short by the budget resumes on the next tick.
 */
package com.cybevel.atomicimpact.blast;

import com.cybevel.atomicimpact.AtomicImpact;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.config.Cfg;
import com.cybevel.atomicimpact.registry.ModDamageTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * An earthquake. Several jagged fissures split open outward from the origin and grow
 * over time, while expanding shock rings throw surface blocks up as debris.
 */
final class TectonicEvent implements BlastEvent {

    private final ServerLevel level;
    private final BlockPos origin;
    private final Vec3 center;
    private final BombType type;
    private final int radius;
    private final long seed;
    private final RandomSource random;
    private final BlockOps ops;
    private final TectonicPlan plan;
    /** How far each fissure has already been carved. */
    private final double[] carved;
    /**
     * Per wave, the distance out to which blocks have already been thrown. Once it reaches radius,
     * that wave is skipped.
     */
    private final double[] waveDone;
    private final int throwsPerTick;
    private final boolean entityDamage;

    private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
    private int ticks;
    private boolean finished;

    TectonicEvent(ServerLevel level, BlockPos origin, BombType type) {
        this.level = level;
        this.origin = origin.m_7949_();
        this.center = Vec3.m_82512_(origin);
        this.type = type;
        // Small bomb types still get an 8-block quake.
        this.radius = Math.max(8, type.radius());
        this.seed = level.m_213780_().m_188505_();
        this.random = RandomSource.m_216335_(seed);
        this.ops = new BlockOps(level, center, random, radius);
        this.plan = TectonicPlan.of(seed, radius);
        this.carved = new double[plan.length.length];
        this.waveDone = new double[TectonicPlan.waveCount()];
        // With the default of 700 debris blocks, 700 / 30 = 23 throws per tick, kept within 2 to
        // 40.
        this.throwsPerTick = Mth.m_14045_(Cfg.get(AIConfig.DEBRIS_BLOCKS, 700) / 30, 2, 40);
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
        // Counts as recent for the first 540 ticks.
        return ticks < 18 * 30;
    }

    @Override
    public void abort() {
        finished = true;
    }

    @Override
    public void tick(int blockBudget, int scanBudget) {
        if (finished) {
            return;
        }
        // On the first call ticks is 0, so chunks are held before any block is touched.
        if (ticks % BlastChunks.REFRESH == 0) {
            BlastChunks.hold(level, origin, type);
        }
        if (ticks == 0) {
            Fx.start(level, center, type, radius, seed);
        }
        // Incremented before any work, so the plan sees tick 1 on the first call.
        ticks++;

        // A single budget for the tick, shared by fissures and waves. Fissures run first and can
        // use all of it, leaving none for the waves.
        ops.blocksLeft = blockBudget;

        if (ops.enabled) {
            tickFissures();
            tickWaves();
        }
        // Runs even when block changes are disabled, so entities still get shaken.
        shakeEntities();

        if (ticks >= BombType.TECTONIC_TICKS) {
            finished = true;
            AtomicImpact.LOGGER.info("[Atomic Impact] earthquake at {} over, {} blocks moved", origin.m_123344_(), ops.changed);
        }
    }

    private void tickFissures() {
        for (int i = 0; i < carved.length; i++) {
            double reach = plan.reach(i, ticks);
            // Each fissure grows in half-block steps until it catches up with its scheduled reach.
            // Steps left over when the budget runs out are carved on later ticks. For example, at
            // tick 22 the reach is (22 - 12) × 1.3 = 13, which is 26 steps from zero.
            while (carved[i] < reach && ops.blocksLeft > 0) {
                carveStep(i, carved[i]);
                carved[i] += 0.5;
            }
        }
    }

    /** Carve a short trench across one fissure at distance {@code s} from the origin. */
    private void carveStep(int i, double s) {
        // The fissure's wandering direction at this distance, used to place the trench centre
        // along it.
        double angle = plan.angle(i, s);
        double cx = center.f_82479_ + Math.cos(angle) * s;
        double cz = center.f_82481_ + Math.sin(angle) * s;
        // Perpendicular to the fissure: the trench spans across it.
        double px = -Math.sin(angle);
        double pz = Math.cos(angle);
        // Near the origin the width is 5.5, so o takes the values −2.75 to 2.75 in half-block
        // steps.
        double half = plan.width(i, s) * 0.5;
        // At s = 0 the depth is 35, and it falls to 5 at the fissure's end.
        double depth = TectonicPlan.depth(s, plan.length[i]);

        for (double o = -half; o <= half; o += 0.5) {
            int x = Mth.m_14107_(cx + px * o);
            int z = Mth.m_14107_(cz + pz * o);
            LevelChunk chunk = ops.chunkAt(x, z);
            if (chunk == null) {
                continue;
            }
            // Work starts one block below the height that surface returns for this column.
            int top = ops.surface(chunk, x, z, true) - 1;
            // Deep in the middle of the crack, shallow at the lips.
            double edge = Math.abs(o) / Math.max(0.5, half);
            // The depth factor is 1 at the centre and 0.3 at the lips, minus 0 to 2 random blocks.
            // At depth 35 that gives a 35-block cut in the middle and about 10 blocks at the edge.
            int bottom = (int) (top - depth * (1.0 - edge * edge * 0.7) - random.m_188503_(3));

            // The cut never goes within one block of the world's minimum height.
            for (int y = top; y > bottom && y > level.m_141937_() + 1; y--) {
                cursor.m_122178_(x, y, z);
                BlockState state = chunk.m_8055_(cursor);
                // Air is skipped, but the column keeps being cut below it.
                if (state.m_60795_()) {
                    continue;
                }
                if (!ops.isBreakable(state, cursor)) {
                    break; // unbreakable block: the crack stops here instead of boring through
                }
                // Only the top two layers can be thrown, each with a 1 in 5 chance.
                if (y >= top - 1 && random.m_188503_(5) == 0 && BlockOps.throwable(state)) {
                    // Only blocks near the surface get thrown; if the launch fails the block is destroyed.
                    if (ops.launch(cursor.m_7949_(), state,
                            px * o * 0.08 + (random.m_188500_() - 0.5) * 0.2, (0.45 + random.m_188500_() * 0.5),
                            pz * o * 0.08 + (random.m_188500_() - 0.5) * 0.2, false) == null) {
                        ops.destroy(cursor, state, BlockOps.FLAGS_FULL);
                    }
                } else {
                    // The rest of the cut is destroyed in place, with different flags below the top two layers.
                    ops.destroy(cursor, state, y >= top - 2 ? BlockOps.FLAGS_FULL : BlockOps.FLAGS_QUIET);
                }
            }
        }
    }

    /** The shock front: a ring that washes outward, throwing blocks up behind it. */
    private void tickWaves() {
        int thrown = 0;
        for (int w = 0; w < waveDone.length; w++) {
            double front = TectonicPlan.waveRadius(w, ticks);
            // A front of −1 means the wave has not started yet.
            if (front < 0 || waveDone[w] >= radius) {
                continue;
            }
            double inner = waveDone[w];
            double outer = Math.min(radius, front);
            // Recorded before sampling, so each annulus between the old and new front is handled
            // only once.
            waveDone[w] = outer;
            if (outer <= inner) {
                continue;
            }
            // Samples are scaled by ring area.
            double ring = Math.PI * (outer * outer - inner * inner);
            // Later waves are weaker.
            double amp = 1.0 - w * 0.07;
            // Sample count follows ring area. A first wave going from 0 to 10 covers about 314
            // square blocks, giving 28 samples, with the cap at three times the per-tick throw
            // limit.
            int samples = (int) Math.min(throwsPerTick * 3, ring * 0.09 * amp);
            // The thrown count is shared across all waves in the tick.
            for (int k = 0; k < samples && thrown < throwsPerTick && ops.blocksLeft > 0; k++) {
                double ang = random.m_188500_() * Math.PI * 2.0;
                // Taking the square root spreads samples evenly over the annulus area instead of
                // bunching them at the inner edge.
                double r = Math.sqrt(inner * inner + random.m_188500_() * (outer * outer - inner * inner));
                double strength = amp * (1.0 - r / radius);
                // The chance of keeping a sample is 0.25 plus strength. For wave 0 at half the
                // radius, strength is 0.5, so 75% of samples are kept.
                if (random.m_188500_() > 0.25 + strength) {
                    continue;
                }
                int x = Mth.m_14107_(center.f_82479_ + Math.cos(ang) * r);
                int z = Mth.m_14107_(center.f_82481_ + Math.sin(ang) * r);
                LevelChunk chunk = ops.chunkAt(x, z);
                if (chunk == null) {
                    continue;
                }
                int y = ops.surface(chunk, x, z, true) - 1;
                if (!ops.inBuildHeight(y)) {
                    continue;
                }
                cursor.m_122178_(x, y, z);
                BlockState state = chunk.m_8055_(cursor);
                if (!BlockOps.throwable(state) || !ops.isBreakable(state, cursor)) {
                    continue;
                }
                // Thrown blocks fly outward along the sampled angle, and lift grows with strength.
                double out = 0.05 + 0.25 * strength * random.m_188500_();
                ops.launch(cursor.m_7949_(), state, Math.cos(ang) * out, 0.35 + 0.6 * strength * (0.5 + random.m_188500_()), Math.sin(ang) * out, false);
                thrown++;
            }
        }
    }

    /** Shove everything standing on the ground around the shock front. */
    private void shakeEntities() {
        // The search box spans the quake radius horizontally and 24 blocks up and down.
        AABB box = new AABB(center, center).m_82377_(radius, 24.0, radius);
        for (Entity entity : level.m_6249_((Entity) null, box, e -> e instanceof LivingEntity && e.m_6084_())) {
            // Creative and spectator players are not shaken.
            if (entity instanceof Player p && (p.m_7500_() || p.m_5833_())) {
                continue;
            }
            if (!entity.m_20096_()) {
                continue;
            }
            // This is horizontal distance only, because the entity's own Y is used.
            double dist = Math.sqrt(entity.m_20275_(center.f_82479_, entity.m_20186_(), center.f_82481_));
            if (dist > radius) {
                continue;
            }
            double near = 1.0 - dist / radius;
            boolean waveHere = false;
            for (int w = 0; w < waveDone.length; w++) {
                double front = TectonicPlan.waveRadius(w, ticks);
                // An entity counts as hit when it is within 3.3 blocks of any wave's front.
                if (front >= 0 && Math.abs(front - dist) < 3.3000000000000003) {
                    waveHere = true;
                    break;
                }
            }
            if (waveHere) {
                // Upward push runs from 0.45 at the rim to 1.05 at the centre.
                entity.m_20256_(entity.m_20184_().m_82520_(
                        (random.m_188500_() - 0.5) * 0.5 * near, 0.45 + 0.6 * near, (random.m_188500_() - 0.5) * 0.5 * near));
                entity.f_19864_ = true;
                // Damage applies only inside 70% of the radius, reaching up to 3 at the centre.
                if (entityDamage && near > 0.3) {
                    entity.m_6469_(ModDamageTypes.source(level, ModDamageTypes.NUKE_BLAST), (float) (3.0 * near));
                }
            } else if (random.m_188503_(6) == 0) {
                entity.m_20256_(entity.m_20184_().m_82520_(
                        (random.m_188500_() - 0.5) * 0.18 * near, 0.12 * near, (random.m_188500_() - 0.5) * 0.18 * near));
                entity.f_19864_ = true;
            }
        }
    }
}
