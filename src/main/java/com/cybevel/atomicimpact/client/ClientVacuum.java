package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.network.DetonationFxPacket;
import com.cybevel.atomicimpact.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * One in-progress vacuum / false-vacuum event, mirrored from a
 * {@link DetonationFxPacket}. The wall radius comes from
 * {@link BombType#vacuumWall}.
 */
public final class ClientVacuum {
    public final double x, y, z;
    public final int radius;
    final long seed;

    private final RandomSource rand;
    private int age;
    private boolean gone;

    // Phase boundaries, in ticks.
    static final int NUCLEATE = BombType.VACUUM_NUCLEATE_TICKS;
    static final int EXPAND_END = NUCLEATE + BombType.VACUUM_EXPAND_TICKS;
    static final int BANG = 1150;
    static final int END = 1700;

    /**
     * The effect's minimum radius, so the bubble is never drawn right against the viewer. For
     * example, a packet radius of 5 is raised to 16.
     */
    ClientVacuum(DetonationFxPacket p) {
        this.x = p.x;
        this.y = p.y;
        this.z = p.z;
        // A smaller bubble would put the wall right against the viewer; the
        // effect always spans at least this wide.
        this.radius = Math.max(16, p.radius);
        this.seed = p.seed;
        // Seeded from the packet seed, so one event always produces the same particle sequence.
        this.rand = RandomSource.m_216335_(p.seed ^ 0x5EEDL);
    }

    /** Tick-based age interpolated to the frame. */
    public double time(float pt) {
        return age + pt;
    }

    /**
     * Distance of the bubble wall from the origin, in blocks; zero from the
     * bang on.
     */
    public double wall(float pt) {
        double t = time(pt);
        // From the bang on, a zero wall makes inside() false and turns off the inside-the-bubble
        // glitch override.
        if (t >= BANG) return 0;
        return BombType.vacuumWall(t, radius);
    }

    /** 0..1 progress of the nucleation (first 180 ticks of the event). */
    public double nucleation(float pt) {
        return Mth.m_14008_(time(pt) / NUCLEATE, 0, 1);
    }

    public boolean isGone() {
        return gone;
    }

    void discard() {
        this.gone = true;
    }

    // ── What the player sees ────────────────────────────────────────────────

    /** 1 close to the vacuum, falling to 0 at 1.5 × radius × maxDist. */
    private double near(Vec3 cam, double maxDist) {
        // Example: with radius 16 and maxDist 8 the scale is 128, so this is 1 up to 64 blocks
        // away and 0 from 192 blocks on.
        return Mth.m_14008_(1.5 - cam.m_82554_(new Vec3(x, y, z)) / (radius * maxDist), 0, 1);
    }

    /** End-sky amount: kindles during nucleation, holds, fades out after the bang. */
    double skyGlow(Vec3 cam) {
        // Whole ticks only: the screen tints step once per tick and are not interpolated.
        double t = time(0);
        double shape;
        if (t < NUCLEATE) shape = 0.6 * Math.pow(t / NUCLEATE, 1.5);
        else if (t < BANG) shape = 0.85;
        else shape = Math.max(0, 0.85 * (1.0 - (t - BANG) / 300.0));
        return near(cam, 8) * shape;
    }

    /** Ash until the bang, then clear. */
    double gloom(Vec3 cam) {
        double t = time(0);
        double shape;
        if (t < NUCLEATE) shape = 0.4 * (t / NUCLEATE);
        else if (t < BANG) shape = 0.55;
        else shape = Math.max(0, 0.55 * (1.0 - (t - BANG) / 200.0));
        return near(cam, 8) * shape;
    }

    /**
     * Reality-glitch strength: rises through nucleation, pulses as the wall
     * starts out, climbs toward the bang and clears after.
     */
    float glitch(Vec3 cam) {
        double t = time(0);
        double near = near(cam, 6);

        double shape;
        if (t < NUCLEATE) {
            double e = t / NUCLEATE;
            shape = 0.15 + 0.85 * e * e;
        } else if (t < EXPAND_END) {
            // The pulse lasts only the first 20 ticks after nucleation ends.
            double pulse = (t - NUCLEATE) < 20 ? 0.8 : 0;
            shape = 0.18 + pulse;
        } else if (t < BANG) {
            // Reaches 1.0 seventy ticks after the expansion ends.
            shape = 0.3 + 0.7 * (t - EXPAND_END) / 70.0;
        } else {
            // Clears 60 ticks after the bang.
            shape = Math.max(0, 1.0 - (t - BANG) / 60.0);
        }
        // Inside the bubble the glitch is at full strength.
        double wall = wall(0);
        if (wall > 0 && cam.m_82554_(new Vec3(x, y, z)) < wall) shape = 1.0;
        return (float) (shape * near);
    }

    /** Whether the viewer is inside the bubble wall. */
    boolean inside(Vec3 cam, float pt) {
        double w = wall(pt);
        // Compares squared distances, so no square root is needed.
        return w > 0 && cam.m_82531_(x, y, z) < w * w;
    }

    /**
     * Returns false once the event is over. Age advances before every check, so the first tick
     * sees age 1. Each cue below matches one exact age, so it fires only once.
     */
    boolean tick(Minecraft mc) {
        if (gone) return false;
        age++;
        if (age > END) {
            discard();
            return false;
        }
        ClientLevel level = mc.f_91073_;
        // Age keeps advancing with no level or player, so any cue due on those ticks is skipped,
        // not delayed.
        if (level == null || mc.f_91074_ == null) return true;

        Vec3 cam = mc.f_91074_.m_146892_();
        double d = cam.m_82554_(new Vec3(x, y, z));
        float loud = (float) Mth.m_14008_(1.4 - d / (radius * 10.0), 0.25, 1.0);
        float pmod = ClientFx.particleScale();

        // Sound and shake cues at the phase boundaries.
        if (age == 1) {
            // The audible range grows with the bubble: 224 blocks at the minimum radius of 16.
            ClientFx.playFrom(ModSounds.VACUUM_NUCLEATE.get(), new Vec3(x, y, z),
                    radius * 4.0 + 160, 1f, 1f);
        }
        if (age == NUCLEATE) {
            ClientFx.playFrom(ModSounds.VACUUM_EXPAND.get(), new Vec3(x, y, z),
                    radius * 5.0 + 200, 1f, 1f);
            ClientFx.addShake((float) Mth.m_14008_(1.2 - d / (radius * 4.0), 0.1, 0.9), 40);
        }
        // The collapse sound starts 49 ticks before the bang.
        if (age == BANG - 49) {
            ClientFx.playFrom(ModSounds.VACUUM_COLLAPSE.get(), new Vec3(x, y, z),
                    radius * 6.0 + 300, 1f, 1f);
        }
        if (age == BANG) {
            ClientFx.vacuumFlash((float) Mth.m_14008_(1.3 - d / (radius * 10.0), 0.3, 0.95));
            ClientFx.addShake((float) Mth.m_14008_(1.5 - d / (radius * 4.0), 0.2, 1.2), 70);
            // The long settling rumble: a small, long tail after the bang.
            ClientFx.addShake((float) Mth.m_14008_(0.6 - d / (radius * 8.0), 0.05, 0.4), 220);
        }

        // Nucleation: a growing rumble, motes around the viewer and sparks
        // drawn in toward the origin.
        double proximity = Mth.m_14008_(1.3 - d / (radius * 3.0), 0, 1);
        // Nucleation returns early, so the wall and after-collapse effects never overlap with it.
        if (age < NUCLEATE) {
            double e = (double) age / NUCLEATE;
            ClientFx.rumble((float) (proximity * (0.04 + 0.30 * e * e)));
            if (proximity > 0) {
                // The +1 keeps at least one mote when the particle scale rounds the count to zero.
                int motes = (int) ((3 + 14 * e) * pmod) + 1;
                for (int i = 0; i < motes; i++) {
                    level.m_7106_(ParticleTypes.f_123789_,
                            cam.f_82479_ + (rand.m_188500_() - 0.5) * 30,
                            cam.f_82480_ - 3 + rand.m_188500_() * 6,
                            cam.f_82481_ + (rand.m_188500_() - 0.5) * 30,
                            0, 0.05 + rand.m_188500_() * 0.10, 0);
                }
            }
            for (int i = 0, n = (int) (6 * pmod) + 1; i < n; i++) {
                double[] u = unit();
                // Sparks start 4 to 16 blocks out. Their velocity points at the origin and grows
                // with distance, from 0.24 to 0.96 blocks per tick.
                double r = 4 + rand.m_188500_() * 12;
                level.m_7106_(ParticleTypes.f_123810_,
                        x + u[0] * r, y + u[1] * r, z + u[2] * r,
                        -u[0] * r * 0.06, -u[1] * r * 0.06, -u[2] * r * 0.06);
            }
            return true;
        }

        // ── Post-nucleation: the expanding wall, then the collapse ──────────
        double w = wall(0);
        // The wall is zero from the bang on, which sends the post-bang ticks to the fading-spark
        // branch.
        if (w > 0) {
            double toWall = Math.abs(d - w);
            // Rumble peaks as the wall passes the viewer.
            ClientFx.rumble((float) Mth.m_14008_((0.5 - toWall / (radius * 1.5)) * 0.8, 0.03, 0.55));
            // Wall particles are spawned only within 90 blocks of the wall, so distant viewers pay
            // nothing.
            if (toWall < 90) {
                Vec3 out = cam.m_82492_(x, y, z).m_82541_();
                for (int i = 0, n = (int) (6 * pmod) + 1; i < n; i++) {
                    // Mostly radial, scattered around the viewer's direction.
                    double[] u = unit();
                    Vec3 dir = new Vec3(out.f_82479_ + u[0] * 0.5, out.f_82480_ + u[1] * 0.5,
                            out.f_82481_ + u[2] * 0.5).m_82541_();
                    double px = x + dir.f_82479_ * w, py = y + dir.f_82480_ * w, pz = z + dir.f_82481_ * w;
                    // Two in three wall particles are the bright kind.
                    boolean bright = rand.m_188503_(3) > 0;
                    level.m_7106_(bright ? ParticleTypes.f_123810_ : ParticleTypes.f_123789_,
                            px, py, pz, dir.f_82479_ * 0.05, dir.f_82480_ * 0.05 + 0.02, dir.f_82481_ * 0.05);
                }
            }
        } else if (age > BANG && age < BANG + 400) {
            // After the collapse: fading sparks throughout the former bubble.
            double fade = 1.0 - (age - BANG) / 400.0;
            for (int i = 0, n = (int) (8 * fade * pmod) + 1; i < n; i++) {
                double[] u = unit();
                // The cube root spreads the sparks evenly through the bubble's volume instead of
                // bunching them at the centre.
                double r = radius * Math.cbrt(rand.m_188500_());
                level.m_7106_(rand.m_188499_() ? ParticleTypes.f_123810_ : ParticleTypes.f_175830_,
                        x + u[0] * r, y + u[1] * r, z + u[2] * r, 0, 0.01, 0);
            }
        }
        return true;
    }

    /** Random unit vector, uniform on the sphere. */
    private double[] unit() {
        // A uniform height plus a uniform angle gives a uniform point on the sphere.
        double yy = rand.m_188500_() * 2 - 1;
        double th = rand.m_188500_() * Math.PI * 2;
        double xy = Math.sqrt(1 - yy * yy);
        return new double[]{xy * Math.cos(th), yy, xy * Math.sin(th)};
    }
}
