/*
 * Client-side effects for a meteor: incoming starts a sound that tracks one meteor, and trail
 * spawns flame particles behind it plus an occasional smoke puff. Both share one random source for
 * jitter. trail returns early if the level is null or ParticleSprites.ready() is false, because it
 * reads the fire and smoke sprite sets that ClientModEvents stores during particle registration.
 * ClientFx.particleScale() sets how many particles are spawned and how often smoke appears. The
 * meteor's size sets particle spread and size, and the sound's loudness and pitch.
 */
package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.client.particle.NukeCloudParticle;
import com.cybevel.atomicimpact.client.particle.ParticleSprites;
import com.cybevel.atomicimpact.entity.MeteorEntity;
import com.cybevel.atomicimpact.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/** Client-side meteor fx: approach sound + fiery trail. */
public final class ClientMeteors {
    /**
     * Shared by trail and IncomingSound for position, size, lifetime and pitch jitter.
     */
    private static final RandomSource RNG = RandomSource.m_216327_();

    private ClientMeteors() {
    }

    /**
     * Each call builds a new IncomingSound, so calling it twice for one meteor plays two
     * overlapping sounds.
     */
    public static void incoming(MeteorEntity meteor) {
        Minecraft.m_91087_().m_91106_().m_120367_(new IncomingSound(meteor));
    }

    public static void trail(MeteorEntity meteor, Vec3 pos, Vec3 velocity) {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null || !ParticleSprites.ready()) {
            return;
        }
        float size = meteor.size();
        float budget = ClientFx.particleScale();
        // Unit vector pointing against the motion, scaled by 0.15 below, so flames drift backward
        // at the same rate whatever the meteor's speed.
        Vec3 back = velocity.m_82541_().m_82490_(-1.0);
        // Budget above 0.3 gives three flames per call, otherwise one; for example, 0.25 gives
        // one.
        int flames = budget > 0.3f ? 3 : 1;
        for (int i = 0; i < flames; i++) {
            double t = RNG.m_188500_();
            // Offsets pos backward along velocity by t, so flames spread along the stretch the
            // meteor just crossed instead of piling up at its head.
            Vec3 p = pos.m_82549_(velocity.m_82490_(-t));
            // Position jitter is centred by the 0.5 and scaled by size, so a size-2 meteor spreads
            // flames twice as wide as a size-1 meteor.
            mc.f_91061_.m_107344_(new NukeCloudParticle(level, ParticleSprites.fire, null, true,
                    p.f_82479_ + (RNG.m_188500_() - 0.5) * size, p.f_82480_ + (RNG.m_188500_() - 0.5) * size,
                    p.f_82481_ + (RNG.m_188500_() - 0.5) * size,
                    back.f_82479_ * 0.15, back.f_82480_ * 0.15, back.f_82481_ * 0.15,
                    1.4f * size + RNG.m_188501_(), 8 + RNG.m_188503_(8),
                    1f, 0.72f, 0.3f, 0.95f));
        }
        // a streak of smoke in its wake, from the head of the tail (cheap: occasional)
        if (RNG.m_188501_() < 0.6f * budget + 0.2f) {
            // Chance is 0.6 * budget + 0.2: budget 0 still gives 0.2 and budget 1 gives 0.8. Smoke
            // starts at the head with slight sideways drift, rises 0.01, and outlives the flames
            // (60 versus 8 base).
            mc.f_91061_.m_107344_(new NukeCloudParticle(level, ParticleSprites.smoke, null, false,
                    pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    (RNG.m_188500_() - 0.5) * 0.04, 0.01, (RNG.m_188500_() - 0.5) * 0.04,
                    1.1f * size + RNG.m_188501_() * 0.6f, 60 + RNG.m_188503_(50),
                    0.58f, 0.55f, 0.52f, 0.5f).growth(2.6f));
        }
    }

    /** Approach sound that follows the meteor until it is removed. */
    private static final class IncomingSound extends AbstractTickableSoundInstance {
        /**
         * Kept so each tick can follow the meteor and stop once it is gone.
         */
        private final MeteorEntity meteor;

        IncomingSound(MeteorEntity meteor) {
            super(ModSounds.METEOR_INCOMING.get(), SoundSource.BLOCKS, SoundInstance.m_235150_());
            this.meteor = meteor;
            this.f_119578_ = false;
            float size = meteor.size();
            // Size 1 gives 0.8; from about size 1.57 upward the volume stays capped at 1.0.
            this.f_119573_ = Math.min(1.0f, 0.45f + 0.35f * size); // bigger rocks sound louder
            // Clamped to 0.55..1.4 before the jitter is added, so the result can reach about 1.48.
            // Size 0 gives 1.3, size 1 gives 1.05, and size 3 hits the 0.55 floor.
            this.f_119574_ = Math.max(0.55f, Math.min(1.4f, 1.3f - 0.25f * size)) + RNG.m_188501_() * 0.08f; // and lower
            // Seeded from the meteor so the first playback already starts at its location.
            this.f_119575_ = meteor.m_20185_();
            this.f_119576_ = meteor.m_20186_();
            this.f_119577_ = meteor.m_20189_();
            this.f_119580_ = Attenuation.LINEAR;
        }

        @Override
        public void m_7788_() {
            // Tested before copying so a removed meteor's position is not read again; otherwise
            // the three position fields are refreshed on every call.
            if (meteor.m_213877_()) {
                m_119609_();
                return;
            }
            f_119575_ = meteor.m_20185_();
            f_119576_ = meteor.m_20186_();
            f_119577_ = meteor.m_20189_();
        }
    }
}
