/*
 * Runs one launch, then counts down to the event's end. On the first tick it holds the nearby
 * chunks, starts the blast effects, plays the launch sound and shows particles. It then throws the
 * warheads in a jittered ring and shoves nearby living entities. Later ticks only renew the chunk
 * hold, every REFRESH ticks, until the 300-tick span runs out or abort() is called.
 */
package com.cybevel.atomicimpact.blast;

import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.entity.WarheadEntity;
import com.cybevel.atomicimpact.registry.ModEntities;
import com.cybevel.atomicimpact.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A MIRV launch: ten warheads thrown up and out in a ring from the origin, and a shove for
 * living entities standing next to the launch.
 */
final class MirvEvent implements BlastEvent {
    private final ServerLevel level;
    private final BlockPos origin;
    private final Vec3 center;
    private final BombType type;
    private final long seed;
    private final RandomSource random;
    private int ticks;
    private boolean finished;

    MirvEvent(ServerLevel level, BlockPos origin, BombType type) {
        this.level = level;
        this.origin = origin.m_7949_();
        this.center = Vec3.m_82512_(origin);
        this.type = type;
        // The seed is drawn once from the level's random and used twice: passed to Fx.start and
        // used to build this event's own RandomSource, so the effects and the ring throw share it.
        this.seed = level.m_213780_().m_188505_();
        this.random = RandomSource.m_216335_(seed);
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
        // This is true only while ticks is below 300. It turns false one tick before finished is
        // set, because finishing needs ticks to pass 300.
        return ticks < 300;
    }

    @Override
    public void abort() {
        finished = true;
    }

    @Override
    public void tick(int blockBudget, int scanBudget) {
        if (finished) return;
        // ticks is 0 on the first call, so the chunk hold is placed in the same tick as the
        // launch, before launch() runs.
        if (ticks % BlastChunks.REFRESH == 0) BlastChunks.hold(level, origin, type);
        // ticks is raised right after this check, so launch() runs exactly once.
        if (ticks == 0) launch();

        ticks++;
        if (ticks > 300) finished = true;
    }

    private void launch() {
        Fx.start(level, center, type, type.radius(), seed);
        level.m_5594_(null, origin, ModSounds.MIRV_LAUNCH.get(), SoundSource.BLOCKS, 8.0F, 1.0F);
        // Launch particles at the pad.
        level.m_8767_(ParticleTypes.f_123812_, center.f_82479_, center.f_82480_ + 0.5, center.f_82481_, 1, 0, 0, 0, 0);
        level.m_8767_(ParticleTypes.f_123778_, center.f_82479_, center.f_82480_ + 1.0, center.f_82481_, 40, 1.5, 0.5, 1.5, 0.05);

        // The warheads: a ring throw, radially out and up, with jitter.
        int n = BombType.MIRV_WARHEADS;
        double phase = random.m_188500_() * Math.PI * 2.0;
        for (int i = 0; i < n; i++) {
            // Warheads are evenly spaced from a random start angle, and each is shifted by up to
            // 0.2 rad to either side.
            double ang = phase + i * Math.PI * 2.0 / n + (random.m_188500_() - 0.5) * 0.4;
            double out = 0.6 + random.m_188500_() * 0.9;
            double up = 2.4 + random.m_188500_() * 0.45;
            WarheadEntity warhead = new WarheadEntity(ModEntities.MIRV_WARHEAD.get(), level);
            warhead.m_6034_(center.f_82479_, center.f_82480_ + 1.0, center.f_82481_);
            // This sets the velocity outright rather than adding to it: 0.6 to 1.5 horizontally
            // and 2.4 to 2.85 upward.
            warhead.m_20334_(Math.cos(ang) * out, up, Math.sin(ang) * out);
            level.m_7967_(warhead);
        }

        // Push living entities near the launch away from it. Creative and spectator players are skipped.
        AABB box = new AABB(center, center).m_82400_(6.0);
        for (Entity e : level.m_6249_((Entity) null,
                box, x -> x instanceof LivingEntity && x.m_6084_())) {
            if (e instanceof Player p
                    && (p.m_7500_() || p.m_5833_())) continue;
            Vec3 away = e.m_20182_().m_82546_(center);
            // Clamping the length to 0.5 avoids dividing by zero at the center. An entity 0.3
            // blocks away gets a horizontal push of 0.3/0.5*1.2 = 0.72 instead of the full 1.2.
            double len = Math.max(0.5, away.m_82553_());
            e.m_20256_(e.m_20184_().m_82520_(
                    away.f_82479_ / len * 1.2, 0.6, away.f_82481_ / len * 1.2));
            // This marks the entity so its changed velocity is sent to clients.
            e.f_19864_ = true;
        }
    }
}
