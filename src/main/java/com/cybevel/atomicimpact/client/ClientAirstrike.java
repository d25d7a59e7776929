package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.blast.AirstrikePlan;
import com.cybevel.atomicimpact.client.particle.NukeCloudParticle;
import com.cybevel.atomicimpact.client.particle.ParticleSprites;
import com.cybevel.atomicimpact.network.DetonationFxPacket;
import com.cybevel.atomicimpact.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/** Client state for a bomber formation flying over its target (see {@link com.cybevel.atomicimpact.blast.AirstrikePlan}). */
public final class ClientAirstrike {

    public final AirstrikePlan plan;
    private final RandomSource rand;
    /** Whole ticks since the strike began; {@link #time(float)} adds the partial tick. */
    private int age;
    private boolean gone;
    private EngineSound engines;

    ClientAirstrike(DetonationFxPacket packet) {
        int maxY = Minecraft.m_91087_().f_91073_ == null ? 320 : Minecraft.m_91087_().f_91073_.m_151558_();
        // A radius below 12 is raised to 12. With no level loaded, 320 is used as the height cap.
        this.plan = new AirstrikePlan(packet.seed, Math.max(12, packet.radius), packet.x, packet.y, packet.z, maxY);
        // XORing the seed keeps this stream from matching one seeded directly with packet.seed.
        this.rand = RandomSource.m_216335_(packet.seed ^ 0xF1ACL);
    }

    public double time(float pt) {
        return age + pt;
    }

    public boolean isGone() {
        return gone;
    }

    void discard() {
        gone = true;
        if (engines != null) engines.end();
    }

    /** False once the flight is fully over (the instance should be discarded). */
    boolean tick(Minecraft mc) {
        if (gone) return false;
        age++;
        // The instance outlives the plan by 20 ticks before it is discarded.
        if (age > plan.totalTicks + 20) {
            discard();
            return false;
        }
        // The engine sound is created once, on the first tick that reaches here.
        if (engines == null) {
            engines = new EngineSound(this);
            mc.m_91106_().m_120367_(engines);
        }
        ClientLevel level = mc.f_91073_;
        // Returning true keeps the strike ageing even while no trails can be spawned.
        if (level == null || mc.f_91074_ == null || !ParticleSprites.ready()) return true;
        float s = ClientFx.particleScale();
        // Trails spawn only on every third tick, counted after the increment.
        if (age % 3 != 0) return true;

        // Each bomber's four engine exhausts, streaming behind it.
        for (int p = 0; p < AirstrikePlan.PLANES; p++) {
            for (int e = 0; e < 4; e++) {
                // Each exhaust spawns with chance 0.55*s + 0.1, so 0.65 at s = 1 and still 0.1 at
                // s = 0.
                if (rand.m_188501_() > 0.55f * s + 0.1f) continue;
                // This gives -4.6, -9.6, 4.6 and 9.6 for e = 0..3, two exhausts on each side.
                double lat = (e < 2 ? -1 : 1) * (e % 2 == 0 ? 4.6 : 9.6);
                // The exhaust sits 1.5 behind along (fx, fz) and lat across along (-fz, fx).
                double ex = plan.x(p, age) - plan.fx * 1.5 - plan.fz * lat;
                double ez = plan.z(p, age) - plan.fz * 1.5 + plan.fx * lat;
                double ey = plan.y(p, age) - 0.3;
                mc.f_91061_.m_107344_(new NukeCloudParticle(level, ParticleSprites.smoke, null, false,
                        ex, ey, ez,
                        -plan.fx * 0.3, 0, -plan.fz * 0.3,
                        0.6f + rand.m_188501_() * 0.5f, 25 + rand.m_188503_(20),
                        0.2f, 0.19f, 0.18f, 0.45f)
                        .growth(2.2f));
            }
        }
        return true;
    }

    /** The formation centroid at {@code t} — the engine sound's position. */
    Vec3 formation(double t) {
        double sx = 0;
        double sz = 0;
        for (int p = 0; p < AirstrikePlan.PLANES; p++) {
            sx += plan.x(p, t);
            sz += plan.z(p, t);
        }
        // Altitude is plane 0's rather than an average.
        return new Vec3(sx / AirstrikePlan.PLANES, plan.y(0, t), sz / AirstrikePlan.PLANES);
    }

    /** Engine drone: swells as the formation closes in, fades as it leaves, dies when it's gone. */
    private static final class EngineSound extends AbstractTickableSoundInstance {
        private final ClientAirstrike strike;
        private boolean ending;
        private float fade = 1.0f;
        private double lastDist = -1;

        EngineSound(ClientAirstrike strike) {
            super(ModSounds.BOMBER_ENGINES.get(), SoundSource.BLOCKS, SoundInstance.m_235150_());
            this.strike = strike;
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119573_ = 0.01f;
            this.f_119580_ = Attenuation.NONE; // volume follows the distance, computed in the tick
            this.f_119582_ = false;
        }

        void end() {
            ending = true;
        }

        @Override
        public void m_7788_() {
            if (ending) {
                // At 0.05 per tick the fade takes 20 ticks from 1 to 0.
                fade -= 0.05f;
                if (fade <= 0) {
                    this.m_119609_();
                    return;
                }
            }
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null) return;
            Vec3 eye = mc.f_91074_.m_146892_();
            Vec3 pos = strike.formation(strike.age);
            // Pull the drone's *position* in toward the player so distant flybys stay clearly audible from
            // the correct side (the engine drone should read as "over there"), while the volume still
            // tracks the real separation.
            Vec3 dir = pos.m_82546_(eye);
            double realDist = dir.m_82553_();
            // The position is capped at 12 from the eye along the true direction, so at 100 away
            // the offset is scaled by 0.12. Near zero the eye is used to avoid dividing by ~0.
            Vec3 soundPos = realDist < 1.0e-3 ? eye : eye.m_82549_(dir.m_82490_(Math.min(realDist, 12.0) / realDist));
            this.f_119575_ = soundPos.f_82479_;
            this.f_119576_ = soundPos.f_82480_;
            this.f_119577_ = soundPos.f_82481_;
            // Full volume at 69 or less, silent at 529 or more; e.g. 299 gives base 0.5 and volume
            // about 0.354 before fade.
            double base = Mth.m_14008_(1.15 - realDist / 460.0, 0.0, 1.0);
            this.f_119573_ = (float) (Math.pow(base, 1.5) * fade);
            // A touch of doppler as it closes in.
            double closing = lastDist < 0 ? 0 : lastDist - realDist;
            lastDist = realDist;
            // Closing 0 gives 0.95, closing 4 gives 1.33 clamped to 1.2, and receding 14 gives
            // 0.475 clamped to 0.75.
            this.f_119574_ = (float) Mth.m_14008_(0.95 * (14.0 / Math.max(6.0, 14.0 - closing)), 0.75, 1.2);
        }

        @Override
        public boolean m_7784_() {
            return true; // keep ticking even if the volume is momentarily ~0
        }
    }
}
