/*
 * Runs a timed lightning storm: each tick adds a fractional strike rate to strikeDebt and fires
 * one strike per whole unit, finishing once ticks reaches STORM_TICKS. Each strike samples four
 * points in a disc of the blast radius and spawns a bolt on the highest surface found.
 * Impacts.crater then digs around the bolt's landing spot. Chunk holds refresh every
 * BlastChunks.REFRESH ticks and Fx.start runs on the first tick.
 */
package com.cybevel.atomicimpact.blast;

import com.cybevel.atomicimpact.AtomicImpact;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.config.Cfg;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

/**
 * Lightning storm blast model. For 660 ticks lightning strikes fall across the
 * blast area, each carving a small crater where it lands; roughly one strike in
 * nine is a heavy bolt leaving a larger crater.
 */
final class StormEvent implements BlastEvent {

    private final ServerLevel level;
    private final BlockPos origin;
    private final Vec3 center;
    private final BombType type;

    /**
     * Never below 12; BlockOps is given 1.25 times this, reaching past the strike disc.
     */
    private final int radius;
    private final long seed;
    private final RandomSource random;
    private final BlockOps ops;

    /**
     * Carries the fractional remainder between ticks, so a rate of 0.2 fires one strike every 5
     * ticks.
     */
    private double strikeDebt;
    private int ticks;
    private int strikes;
    private boolean finished;

    StormEvent(ServerLevel level, BlockPos origin, BombType type) {
        this.level = level;
        this.origin = origin.m_7949_();
        this.center = Vec3.m_82512_(origin);
        this.type = type;
        this.radius = Math.max(12, type.radius());
        this.seed = level.m_213780_().m_188505_();
        this.random = RandomSource.m_216335_(seed);
        this.ops = new BlockOps(level, center, random, radius * 1.25);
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

    /** Strike rate (strikes/tick): zero outside ticks 100–580, rising from 0.03
     *  to a 0.2 peak halfway through and falling back. */
    static double strikeRate(double t) {
        if (t < BombType.STORM_STRIKES_FROM || t > BombType.STORM_STRIKES_UNTIL) return 0.0;
        // u runs 0 to 1 across the strike window; at u = 0.5 the sine peaks, giving 0.03 + 0.17 =
        // 0.2.
        double u = (t - BombType.STORM_STRIKES_FROM) / (BombType.STORM_STRIKES_UNTIL - BombType.STORM_STRIKES_FROM);
        return 0.03 + 0.17 * Math.sin(u * Math.PI);
    }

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
        // Evaluated after the increment, so the first call uses tick 1.
        strikeDebt += strikeRate(ticks);
        while (strikeDebt >= 1.0) {
            strikeDebt -= 1.0;
            strike();
        }
        if (ticks >= BombType.STORM_TICKS) {
            finished = true;
            AtomicImpact.LOGGER.info("[Atomic Impact] storm over {} blew itself out after {} strikes",
                    origin.m_123344_(), strikes);
        }
    }

    private void strike() {
        // Of a few random spots in loaded chunks, strike the highest surface.
        BlockPos best = null;
        for (int i = 0; i < 4; i++) {
            double ang = random.m_188500_() * Math.PI * 2.0;
            // The square root spreads sample points uniformly over the disc's area instead of
            // crowding the centre.
            double d = radius * Math.sqrt(random.m_188500_());
            int x = Mth.m_14107_(center.f_82479_ + Math.cos(ang) * d);
            int z = Mth.m_14107_(center.f_82481_ + Math.sin(ang) * d);
            // Chunks the lookup returns null for are skipped; if all four samples miss, no strike
            // happens.
            LevelChunk chunk = level.m_7726_().m_7131_(x >> 4, z >> 4);
            if (chunk == null) {
                continue;
            }
            int y = ops.surface(chunk, x, z, true);
            if (best == null || y > best.m_123342_()) {
                best = new BlockPos(x, y, z);
            }
        }
        if (best == null) {
            return;
        }

        // Counted before the bolt is created, so a null bolt still adds to the logged total.
        strikes++;
        LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
        if (bolt == null) {
            return;
        }
        bolt.m_20219_(Vec3.m_82539_(best));
        // The bolt only sets fire when fire is enabled in the config.
        boolean fires = Cfg.get(AIConfig.ENABLE_FIRE, false);
        bolt.m_20874_(!fires);
        level.m_7967_(bolt);

        // An occasional heavy bolt leaves a larger crater.
        boolean monster = random.m_188503_(9) == 0;
        // Heavy craters span radius 3.5 to 5.0, normal ones 1.3 to 2.5.
        double r = monster ? 3.5 + random.m_188500_() * 1.5 : 1.3 + random.m_188500_() * 1.2;
        Vec3 at = Vec3.m_82512_(best.m_7495_());
        // Heavy bolts pass 12 and 7.0; normal ones pass 3, plus 0.0 when fire is enabled and 4.0
        // when it is not.
        Impacts.crater(level, ops, random, at, r, monster ? 12 : 3, 0.0,
                DamageTypes.f_268450_, monster ? 7.0f : fires ? 0.0f : 4.0f, (byte) 1);
    }
}
