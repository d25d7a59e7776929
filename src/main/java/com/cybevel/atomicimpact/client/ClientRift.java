/*
 * Runs one detonation's rift effect on the client, with age advancing by one each time tick is
 * called. For the first RIFT_CHARGE_TICKS ticks particles gather at an eye 7 blocks above the
 * site, and a single burst follows when age reaches the charge. After that, a ground ring expands
 * outward with sparkles while the rift is open. open and skyGlow turn the same age into smooth
 * values that other renderers can read. The rift discards itself 300 ticks after the charge ends.
 */
package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.network.DetonationFxPacket;
import com.cybevel.atomicimpact.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side rift effect at a detonation site: a charge-up, a burst, then an expanding
 * ring of particles along the ground. Randomness is seeded from the packet.
 */
public final class ClientRift {

    public final double x, y, z;
    public final int radius;
    private final RandomSource rand;
    private int age;
    private boolean gone;

    ClientRift(DetonationFxPacket p) {
        this.x = p.x;
        this.y = p.y;
        this.z = p.z;
        // The radius is raised to at least 6 so the ring and the distance falloffs never collapse.
        this.radius = Math.max(6, p.radius);
        // Seeding from the packet gives every client that receives it the same particle sequence.
        this.rand = RandomSource.m_216335_(p.seed ^ 0x41F7L);
    }

    /** Smooth animation time in ticks (supports partial ticks). */
    public double time(float pt) { return age + pt; }

    /** Height of the rift's eye above the detonation point. */
    public double eyeY() { return y + 7.0; }

    /**
     * Openness over time: charges up to 1, swells to 1.6 just after the charge,
     * then fades out to 0.
     */
    public float open(float pt) {
        double t = time(pt);
        double charge = BombType.RIFT_CHARGE_TICKS;
        // The charge curve rises as (t/C)^1.6, slow at first, giving about 0.33 at half the
        // charge.
        if (t < charge) return (float) Math.pow(t / charge, 1.6);
        double after = t - charge;
        // Over 8 ticks this climbs along a quarter sine to 1.6, for example about 1.42 at 4 ticks.
        // It then falls linearly to 0 over 70 ticks, reaching 0 at 78 ticks after the charge.
        if (after < 8.0) return (float) (1.0 + 0.6 * Math.sin(after / 8.0 * Math.PI * 0.5));
        return (float) Math.max(0.0, 1.6 * (1.0 - (after - 8.0) / 70.0));
    }

    public boolean isGone() { return gone; }

    void discard() { gone = true; }

    /** Sky-glow strength as seen from the given position. */
    double skyGlow(Vec3 cam) {
        double charge = BombType.RIFT_CHARGE_TICKS;
        // The life factor ramps up over 40 ticks starting at half the charge. It falls from C +
        // 140 to zero at C + 260.
        double life = Mth.m_14008_((age - charge * 0.5) / 40.0, 0, 1)
                * Mth.m_14008_((charge + 260.0 - age) / 120.0, 0, 1);
        double d = Math.hypot(cam.f_82479_ - x, cam.f_82481_ - z);
        // Distance is horizontal. The glow is full within the radius and fades to 0 at radius + 3
        // × radius + 60; with radius 20 that point is 140 blocks out. The peak is 0.6.
        return 0.6 * life * Mth.m_14008_(1.0 - (d - radius) / (radius * 3.0 + 60.0), 0, 1);
    }

    boolean tick(Minecraft mc) {
        if (gone) return false;
        age++;
        final int charge = BombType.RIFT_CHARGE_TICKS;
        // Returning false reports the rift as finished. Age keeps advancing even while no level or
        // player exists, so the effect still expires on schedule.
        if (age > charge + 300) { discard(); return false; }
        ClientLevel level = mc.f_91073_;
        if (level == null || mc.f_91074_ == null) return true;
        Vec3 eye = mc.f_91074_.m_146892_();
        double dist = eye.m_82554_(new Vec3(x, y, z));

        if (age == 1) {
            // The opening sound plays once, on the first tick, audible out to 6 radii plus 120
            // blocks.
            ClientFx.playFrom(ModSounds.RIFT_OPEN.get(), new Vec3(x, y, z),
                    radius * 6.0 + 120.0, 1.0f, 1.0f);
        }

        float particleScale = ClientFx.particleScale();
        double ey = eyeY();

        if (age < charge) {
            // Charge-up: particles around the rift's eye, growing with time.
            double k = (double) age / charge;
            // The count grows from about 3 to 17 particles per tick across the charge, scaled by
            // the particle setting. The +1 keeps at least one.
            int n = (int) ((3 + 14 * k) * particleScale) + 1;
            for (int i = 0; i < n; i++) {
                double ang = rand.m_188500_() * Math.PI * 2.0;
                double rr = 2.0 + rand.m_188500_() * (4.0 + radius * 0.4);
                level.m_7106_(ParticleTypes.f_123760_, x, ey, z,
                        Math.cos(ang) * rr, (rand.m_188500_() - 0.4) * rr * 0.6, Math.sin(ang) * rr);
            }
            // Rumble reaches 0.25 × k at the site and fades to nothing at 3 radii from the
            // player's eye.
            float rumble = (float) (Mth.m_14008_(1.0 - dist / (radius * 3.0), 0, 1) * 0.25 * k);
            ClientFx.rumble(rumble);
        } else if (age == charge) {
            // Burst at the end of the charge.
            level.m_6485_(ParticleTypes.f_123747_, true, x, ey, z, 0, 0, 0);
            for (int i = 0; i < (int) (60 * particleScale) + 10; i++) {
                double[] v = unit();
                double sp = 0.3 + rand.m_188500_() * 0.6;
                level.m_7106_(ParticleTypes.f_123789_, x, ey, z, v[0] * sp, v[1] * sp, v[2] * sp);
            }
            float jolt = (float) Mth.m_14008_(1.0 - dist / (radius * 4.0), 0, 1);
            // A 40-tick shake hits players within 4 radii, stronger the closer they are.
            if (jolt > 0f) ClientFx.addShake(0.9f * jolt, 40);
        } else {
            // Expanding ring of particles along the ground.
            double front = Math.min(radius * 1.05, (age - charge) * BombType.RIFT_SPREAD_SPEED);
            if (front < radius * 1.04) {
                int n = (int) (front * 0.9 * particleScale) + 2;
                for (int i = 0; i < n; i++) {
                    double ang = rand.m_188500_() * Math.PI * 2.0;
                    double px = x + Math.cos(ang) * front;
                    double pz = z + Math.sin(ang) * front;
                    BlockPos bp = BlockPos.m_274561_(px, y, pz);
                    // If the check on bp passes, particles sit 0.3 above the MOTION_BLOCKING
                    // heightmap; otherwise they fall back to the detonation height.
                    double py = level.m_46805_(bp)
                            ? level.m_6924_(Heightmap.Types.MOTION_BLOCKING, bp.m_123341_(), bp.m_123343_()) + 0.3
                            : y;
                    ParticleOptions dust = switch (rand.m_188503_(5)) {
                        case 0 -> ParticleTypes.f_123784_;
                        case 1 -> ParticleTypes.f_123785_;
                        case 2 -> ParticleTypes.f_123746_;
                        case 3 -> ParticleTypes.f_123755_;
                        default -> ParticleTypes.f_123790_;
                    };
                    level.m_7106_(dust, px, py, pz, (rand.m_188500_() - 0.5) * 0.05,
                            0.05 + rand.m_188500_() * 0.1, (rand.m_188500_() - 0.5) * 0.05);
                }
                double near = Mth.m_14008_(1.0
                        - Math.abs(Math.hypot(eye.f_82479_ - x, eye.f_82481_ - z) - front) / 12.0, 0, 1);
                ClientFx.rumble((float) (near * 0.35));
            }
            // Sparkles while the rift is open.
            float o = open(0);
            if (o > 0.05f) {
                int n = (int) (6 * o * particleScale) + 1;
                for (int i = 0; i < n; i++) {
                    double ang = rand.m_188500_() * Math.PI * 2.0;
                    double rr = 1.0 + rand.m_188500_() * 3.0;
                    level.m_7106_(ParticleTypes.f_123789_, x + Math.cos(ang) * rr * 0.4,
                            ey + (rand.m_188500_() - 0.5) * 4.0 * o, z + Math.sin(ang) * rr * 0.4,
                            Math.cos(ang) * 0.15, 0.02, Math.sin(ang) * 0.15);
                }
            }
        }
        return true;
    }

    private double[] unit() {
        // A uniform height in [−1, 1] with a uniform azimuth gives directions spread evenly over
        // the unit sphere.
        double yy = rand.m_188500_() * 2.0 - 1.0;
        double th = rand.m_188500_() * Math.PI * 2.0;
        double r = Math.sqrt(1.0 - yy * yy);
        return new double[]{Math.cos(th) * r, yy, Math.sin(th) * r};
    }
}
