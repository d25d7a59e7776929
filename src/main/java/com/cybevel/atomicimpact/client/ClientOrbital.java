package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.client.particle.NukeCloudParticle;
import com.cybevel.atomicimpact.client.particle.ParticleSprites;
import com.cybevel.atomicimpact.network.DetonationFxPacket;
import com.cybevel.atomicimpact.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * Client state and render-hook data for one orbital strike: a charge-up at the
 * impact point, then a beam boring into the ground.
 */
public final class ClientOrbital {
    public final double x;
    public final double y;
    public final double z;
    public final int radius;
    /** World-space radius of the bright core the shaft renders at. */
    public final double shaftRadius;
    private final RandomSource rand;

    private int age;
    private boolean gone;

    ClientOrbital(DetonationFxPacket pkt) {
        this.x = pkt.x;
        this.y = pkt.y;
        this.z = pkt.z;
        this.radius = pkt.radius;
        // For example, radius 50 gives a core radius of 7.0.
        this.shaftRadius = 3.0 + pkt.radius * 0.08;
        this.rand = RandomSource.m_216335_(pkt.seed);
    }

    public int age() {
        return age;
    }

    /** Ticks since the beam fired; negative while still charging. */
    public double beamTime(float partialTicks) {
        return age + partialTicks - BombType.ORBITAL_CHARGE_TICKS;
    }

    /** 0..1 beam brightness: a quick rise, then a fade-out between 100 and 125 beam ticks. */
    public float beamPower(float partialTicks) {
        double t = beamTime(partialTicks);
        if (t < 0) {
            return 0;
        }
        // Rise with time constant 2.5 ticks: about 0.63 at t = 2.5 and 0.95 at t = 7.5.
        double up = 1 - Math.exp(-t / 2.5);
        // Full brightness until beam tick 100, then a linear fade to zero at 125; at t = 112.5
        // this factor is 0.5.
        double down = Mth.m_14008_((125.0 - t) / 25.0, 0.0, 1.0);
        return (float) (up * down);
    }

    /** Deepest depth the boring reached, in blocks. */
    public double boreDepth(float partialTicks) {
        // Five blocks per beam tick: 20 ticks bores 100 blocks.
        return Math.max(0.0, beamTime(partialTicks)) * 5.0;
    }

    public boolean isGone() {
        return gone;
    }

    void discard() {
        gone = true;
    }

    boolean tick(Minecraft mc) {
        if (gone) {
            return false;
        }
        // Age advances before the level check, so the charge timing keeps running while no level
        // or player exists.
        age++;
        ClientLevel level = mc.f_91073_;
        if (level == null || mc.f_91074_ == null) {
            return false;
        }
        // Sound volume falls off with distance from the strike.
        double dist = mc.f_91074_.m_146892_().m_82554_(new Vec3(x, y, z));
        // Full volume within 2.4 × radius, never below 0.15; for radius 50 that is full up to 120
        // blocks and the floor from 460 on.
        float near = (float) Mth.m_14008_(1.3 - dist / (radius * 8.0), 0.15, 1.0);
        // Age is already 1 on the first tick, so the charge sound plays once, on the first tick.
        if (age == 1) {
            ClientFx.playSound(ModSounds.ORBITAL_CHARGE.get(), near, 1.0f, new Vec3(x, y + 30, z));
        }
        // This is the tick where beamTime first reaches zero.
        if (age == BombType.ORBITAL_CHARGE_TICKS) {
            ClientFx.playSound(ModSounds.ORBITAL_BEAM.get(), near, 1.0f, new Vec3(x, y + 30, z));
        }
        // Whole ticks only, so the phase checks below agree with the age-based sound triggers.
        double t = beamTime(0.0f);
        if (t < 0) {
            // Charge-up: sparks rising from the impact point.
            if (age % 2 == 0) {
                level.m_7106_(ParticleTypes.f_175834_,
                        x + (rand.m_188500_() - 0.5) * 0.4, y + 0.1, z + (rand.m_188500_() - 0.5) * 0.4,
                        0, 0.03, 0);
            }
        } else if (t <= BombType.ORBITAL_BEAM_TICKS && ParticleSprites.ready()) {
            // Sparks inside the glowing shaft — only while it is still lit.
            for (int i = 0; i < 6; i++) {
                double ang = rand.m_188500_() * Math.PI * 2;
                double r = shaftRadius * (0.8 + rand.m_188500_() * 0.6);
                double py = y + rand.m_188500_() * 60;
                mc.f_91061_.m_107344_(new NukeCloudParticle(level, ParticleSprites.spark, null, false,
                        x + Math.cos(ang) * r, py, z + Math.sin(ang) * r,
                        Math.cos(ang) * 0.05, 0.4 + rand.m_188500_() * 0.6, Math.sin(ang) * 0.05,
                        0.3f + rand.m_188501_() * 0.4f, 30 + rand.m_188503_(20),
                        0.7f, 0.92f, 1.0f, 1.0f).glowing());
            }
            // Smoke kicked up at the hole.
            for (int i = 0; i < 3; i++) {
                double ang = rand.m_188500_() * Math.PI * 2;
                double v = 0.4 + rand.m_188500_() * 0.6;
                level.m_7106_(ParticleTypes.f_123756_, x + Math.cos(ang) * shaftRadius, y + 0.5,
                        z + Math.sin(ang) * shaftRadius, Math.cos(ang) * v, 0.6, Math.sin(ang) * v);
            }
            // rumble through the earth while it bores
            ClientFx.rumble((float) (0.35 * Mth.m_14008_(1.0 - dist / (radius * 4.0), 0, 1)));
        }
        // Removal waits until beam tick 140, well after brightness reaches zero at 125.
        if (t > 140.0) {
            discard();
            return false;
        }
        return true;
    }
}
