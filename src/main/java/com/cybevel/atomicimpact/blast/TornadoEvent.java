package com.cybevel.atomicimpact.blast;

import com.cybevel.atomicimpact.AtomicImpact;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.config.Cfg;
import com.cybevel.atomicimpact.registry.ModDamageTypes;

import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A tornado. A funnel wanders across the land, scouring surface blocks under and around it
 * and flinging entities caught near its wall.
 */
final class TornadoEvent implements BlastEvent {

    private final ServerLevel level;
    private final BlockPos origin;
    private final Vec3 center;
    private final BombType type;
    /**
     * The floor of 10 matches the one in TornadoPlan.of.
     */
    private final int range;
    private final long seed;
    private final RandomSource random;
    private final BlockOps ops;
    private final TornadoPlan plan;
    private final boolean entityDamage;

    private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
    /** Column -> layers already stripped during this event, capped per column. */
    private final Long2ByteOpenHashMap stripped = new Long2ByteOpenHashMap();

    private int ticks;
    private long scoured;
    private boolean finished;

    TornadoEvent(ServerLevel level, BlockPos origin, BombType type) {
        this.level = level;
        this.origin = origin.m_7949_();
        this.center = Vec3.m_82512_(origin);
        this.type = type;
        this.range = Math.max(10, type.radius());
        this.seed = level.m_213780_().m_188505_();
        this.random = RandomSource.m_216335_(seed);
        this.ops = new BlockOps(level, center, random, range * 1.6 + 20);
        this.plan = TornadoPlan.of(seed, range, center.f_82479_, center.f_82481_);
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
        return !finished; // it is moving entities the whole time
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
        if (ticks % BlastChunks.REFRESH == 0) {
            // Re-held every 100 ticks for the whole lifetime.
            BlastChunks.hold(level, origin, type);
        }
        if (ticks == 0) {
            Fx.start(level, center, type, range, seed);
        }
        // Incremented first, so t starts at 1.
        ticks++;
        double t = ticks;
        double strength = TornadoPlan.intensity(t);
        double fx = plan.x(t);
        double fz = plan.z(t);

        // Intensity reaches 0.15 near t = 20, and the fade drops below it in the last 120 × 0.15 =
        // 18 ticks. No ground is touched in those spans, and the budget is set only when scouring.
        if (ops.enabled && strength > 0.15) {
            ops.blocksLeft = blockBudget;
            scour(fx, fz, t, strength);
        }
        // Entities are moved even when block changes are disabled.
        whirl(fx, fz, t, strength);

        if (ticks >= BombType.TORNADO_TICKS) {
            finished = true;
            AtomicImpact.LOGGER.info("[Atomic Impact] tornado from {} died out after tearing up {} blocks", origin.m_123344_(), scoured);
        }
    }

    /** Sweep a disc of ground under and around the funnel: strip the surface, throw the loose stuff. */
    private void scour(double fx, double fz, double t, double strength) {
        double base = TornadoPlan.baseRadius(t);
        // Ground scouring reaches further out than the funnel itself.
        double r = base * 1.35;
        // From 14 samples at rest to 44 at full strength.
        int samples = (int) (14 + 30 * strength);
        double spin = TornadoPlan.spin(t);
        for (int i = 0; i < samples && ops.blocksLeft > 0; i++) {
            double ang = random.m_188500_() * Math.PI * 2.0;
            double d = r * Math.sqrt(random.m_188500_()); // uniform over the disc
            int x = Mth.m_14107_(fx + Math.cos(ang) * d);
            int z = Mth.m_14107_(fz + Math.sin(ang) * d);
            LevelChunk chunk = ops.chunkAt(x, z);
            if (chunk == null) {
                continue;
            }
            int y = ops.surface(chunk, x, z, true) - 1;
            if (!ops.inBuildHeight(y) || y < origin.m_123342_() - 24 || y > origin.m_123342_() + 48) {
                continue; // too far above or below the origin
            }
            cursor.m_122178_(x, y, z);
            BlockState state = chunk.m_8055_(cursor);
            if (state.m_60795_() || !ops.isBreakable(state, cursor)) {
                continue;
            }
            // Toward the edge, half the samples skip anything that is not replaceable or in the two tags.
            if (d > r * 0.55 && random.m_188500_() < 0.5 && !state.m_247087_()
                    && !state.m_204336_(BlockTags.f_13035_) && !state.m_204336_(BlockTags.f_13106_)) {
                continue;
            }
            // States holding any fluid are never broken here. One time in three, a fluid in the
            // tag is replaced with the given block.
            if (!state.m_60819_().m_76178_()) {
                if (random.m_188503_(3) == 0 && state.m_60819_().m_205070_(FluidTags.f_13131_)) {
                    ops.set(cursor, Blocks.f_50016_.m_49966_(), BlockOps.FLAGS_FULL);
                }
                continue;
            }
            // Blocks in these two tags are never scoured.
            if (state.m_204336_(BlockTags.f_13061_) || state.m_204336_(BlockTags.f_198156_)) {
                continue;
            }
            if (state.m_204336_(BlockTags.f_144274_) || state.m_204336_(BlockTags.f_13029_)
                    || state.m_60713_(Blocks.f_49994_) || state.m_60713_(Blocks.f_50129_)) {
                // These lose only a limited number of layers per column: two near the core, one further out.
                long column = BlockPos.m_121882_(x, 0, z);
                // A missing column reads as 0, fastutil's default return value. The key uses y =
                // 0, so all heights in a column share one count.
                int layers = stripped.get(column);
                if (layers >= (d < r * 0.5 ? 2 : 1)) {
                    continue;
                }
                // The count is at most 2, so the byte never overflows.
                stripped.put(column, (byte) (layers + 1));
            }
            // Counts blocks thrown or destroyed, for the closing log line.
            scoured++;
            // Some throwable blocks fly; the rest are destroyed in place.
            if (!BlockOps.throwable(state) || random.m_188500_() >= 0.12 * strength) {
                ops.destroy(cursor, state, BlockOps.FLAGS_FULL);
                continue;
            }
            // Tangential throw around the funnel plus a push outward.
            double tx = -Math.sin(ang);
            double tz = Math.cos(ang);
            // Runs from about 1.18 to 1.98 as intensity goes from 0 to 1.
            double sp = 0.7 + spin * 4.0;
            double out = 0.4 + random.m_188500_() * 0.6;
            if (ops.launch(cursor.m_7949_(), state, tx * sp + Math.cos(ang) * out,
                    1.0 + random.m_188500_() * 0.9, tz * sp + Math.sin(ang) * out, false) == null) {
                ops.destroy(cursor, state, BlockOps.FLAGS_FULL);
            }
        }
    }

    /**
     * Throw living entities around the wall and up the funnel, damaging living ones close to it.
     */
    private void whirl(double fx, double fz, double t, double strength) {
        if (strength <= 0.02) {
            return;
        }
        double core = TornadoPlan.baseRadius(t);
        // From 17.5 blocks at the weakest funnel to 40 at full intensity.
        double reach = core * 3.0 + 10.0;
        double baseY = origin.m_123342_();
        // Centred on the foot regardless of lean. Vertically it spans from 16 below the origin's
        // height up to the funnel top.
        AABB box = new AABB(fx - reach, baseY - 16, fz - reach, fx + reach, baseY + TornadoPlan.HEIGHT, fz + reach);
        for (Entity entity : level.m_6249_((Entity) null, box, Entity::m_6084_)) {
            if (entity.m_5833_()) {
                continue;
            }
            if (entity instanceof Player p && (p.m_7500_() || p.m_5833_())) {
                continue;
            }
            // 0 at the origin's height and 1 at the funnel top, clamped for entities outside that
            // span.
            double h = Mth.m_14008_((entity.m_20186_() - baseY) / TornadoPlan.HEIGHT, 0.0, 1.0);
            // Entities spin at the same lean the wall has at their height, so they stay in it.
            double ax = fx + plan.leanX(t, h);
            double az = fz + plan.leanZ(t, h);
            double dx = entity.m_20185_() - ax;
            double dz = entity.m_20189_() - az;
            double d = Math.sqrt(dx * dx + dz * dz);
            double wall = TornadoPlan.radiusAt(t, h);
            // The lower bound keeps d away from zero before the division below.
            if (d > reach + wall || d < 0.001) {
                continue;
            }
            double nx = dx / d;
            double nz = dz / d;
            // Stronger pull closer to the wall.
            double f = strength * Mth.m_14008_(1.0 - (d - wall) / (reach + 4.0), 0.0, 1.0);
            Vec3 v = entity.m_20184_();
            // Toward the wall while outside it, a weak push outward inside it.
            double in = d > wall ? 0.11 * f : -0.02 * f;
            // Tangential push around the funnel.
            double around = 0.32 * f;
            double up = d < wall * 1.3 ? 0.16 * f + 0.04 : 0.02 * f; // lift near and inside the wall
            // In the top quarter the pull turns into a strong outward fling, and lift drops to a
            // constant.
            if (h > 0.75) {
                in = -0.35 * f; // near the top: fling outward
                up = 0.05;
            }
            // Old velocity is damped to 90% each tick, and vertical speed is capped at 1.1. (-nz,
            // nx) is the tangent direction.
            entity.m_20334_(v.f_82479_ * 0.9 - nx * in + (-nz) * around,
                    Math.min(1.1, v.f_82480_ * 0.9 + up),
                    v.f_82481_ * 0.9 - nz * in + nx * around);
            entity.f_19864_ = true;
            entity.f_19789_ = Math.min(entity.f_19789_, 0.0F);
            // Deals 1.5 damage once every 10 ticks within 1.2 × wall, to living entities only.
            if (entityDamage && entity instanceof LivingEntity living && d < wall * 1.2 && ticks % 10 == 0) {
                living.m_6469_(ModDamageTypes.source(level, ModDamageTypes.TORNADO), 1.5F);
            }
        }
    }
}
