package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.blast.HellShape;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.client.particle.NukeCloudParticle;
import com.cybevel.atomicimpact.client.particle.ParticleSprites;
import com.cybevel.atomicimpact.network.DetonationFxPacket;
import com.cybevel.atomicimpact.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * The client side of a hell detonation started by a {@link DetonationFxPacket}: traces the crack network and the pit
 * rim from {@link HellShape} onto the real ground, drives the rising tremor, the opening burst and the fading
 * aftermath, and supplies the red sky and gloom around the gate.
 */
public final class ClientHell {

    /** Ticks until the gate is fully open. */
    private static final int OPEN_TICKS = BombType.DAMNATION_RISE_TICKS;
    /** Past this the aftermath is over and this object expires on the next tick. */
    private static final int AGONY_END = OPEN_TICKS + BombType.DAMNATION_AFTER_TICKS;

    public final double x, y, z;
    public final int radius;
    final HellShape shape;

    private final RandomSource rand;
    private final double soundSpeed;
    private int age;
    private boolean gone;

    /** Live lightning bolts, each {seed, tick struck, x, z}; dropped 10 ticks after they strike. */
    final List<double[]> bolts = new ArrayList<>();

    /** Ground cracks, one per fissure, each point {x, groundY, z, distance} traced off the real terrain. */
    private final List<float[][]> cracks = new ArrayList<>();
    private float[][] rim;
    /** Tick the subterranean growl comes up at. */
    private final int growlTick;

    ClientHell(DetonationFxPacket packet) {
        this.x = packet.x;
        this.y = packet.y;
        this.z = packet.z;
        // The floor of 24 keeps the shape a minimum size and every radius-based distance ratio
        // below finite.
        this.radius = Math.max(24, packet.radius);
        this.shape = new HellShape(packet.x, packet.z, radius, packet.seed);
        rand = RandomSource.m_216335_(packet.seed ^ 0x4E11L);
        // Dividing by 20 turns a per-second speed into blocks per tick. The floor of 1 bounds the
        // thunder delay. For example, 340 gives 17, so a bolt 170 blocks away is heard 10 ticks
        // later.
        soundSpeed = Math.max(1.0, packet.soundSpeed / 20.0);
        growlTick = 125;
    }

    public double time(float partialTick) {
        return age + partialTick;
    }

    /** 0 .. 1 while the gate rises, holding at 1 once open. */
    public double rise(float partialTick) {
        return Mth.m_14008_(time(partialTick) / OPEN_TICKS, 0.0, 1.0);
    }

    /** Ticks since the gate opened (negative while rising). */
    public double sinceOpen(float partialTick) {
        return time(partialTick) - OPEN_TICKS;
    }

    public boolean isGone() {
        return gone;
    }

    void discard() {
        this.gone = true;
    }

    List<float[][]> cracks() {
        return cracks;
    }

    float[][] rim() {
        return rim;
    }

    /**
     * Red sky wash near the gate: builds up with the rise, holds for 160 ticks after the opening, then fades out by the
     * end of the aftermath.
     */
    double skyRed(Vec3 viewer) {
        // Full strength within 3 radii, falling to zero at 9 radii. For radius 24 that is full
        // within 72 blocks and none past 216.
        double near = Mth.m_14008_(1.5 - viewer.m_82554_(new Vec3(x, y, z)) / (radius * 6.0), 0.0, 1.0);
        double since = sinceOpen(0);
        if (since < 0) {
            return near * 0.9 * Math.pow(rise(0), 1.3);
        }
        double after = AGONY_END - OPEN_TICKS;
        // After 160 ticks it fades linearly to zero at AGONY_END. This relies on the aftermath
        // being longer than 160 ticks, or the divisor is zero or negative.
        return near * (since < 160 ? 1.0 : Math.max(0.0, 1.0 - (since - 160) / (after - 160)));
    }

    /** Darkening near the gate: light while rising, strongest at the opening, fading out over the aftermath. */
    double gloom(Vec3 viewer) {
        double near = Mth.m_14008_(1.5 - viewer.m_82554_(new Vec3(x, y, z)) / (radius * 6.0), 0.0, 1.0);
        double since = sinceOpen(0);
        if (since < 0) {
            return near * 0.3 * rise(0);
        }
        // Fades linearly from 0.75 at the opening to zero at AGONY_END.
        return near * 0.75 * Math.max(0.0, 1.0 - since / (AGONY_END - OPEN_TICKS));
    }

    boolean tick(Minecraft mc) {
        if (gone) {
            return false;
        }
        age++;
        // age keeps advancing even on ticks that skip the effects below, so the timeline never
        // stalls.
        if (age > AGONY_END) {
            discard();
            return false;
        }
        ClientLevel level = mc.f_91073_;
        // The object stays alive without a level, player or sprites, but one-shot events keyed to
        // an exact age are lost if they fall on such a tick.
        if (level == null || mc.f_91074_ == null || !ParticleSprites.ready()) {
            return true;
        }
        // Cracks are traced off the real terrain on the first pass and refreshed every 60 ticks while the gate rises.
        if (cracks.isEmpty() || age % 60 == 0 && age < OPEN_TICKS) {
            traceCracks(level);
        }
        Vec3 eye = mc.f_91074_.m_146892_();
        double dist = eye.m_82554_(new Vec3(x, y, z));
        float scale = ClientFx.particleScale();
        // age is already 1 here, so this is the first tick this object runs.
        if (age == 1) {
            ClientFx.playFrom(ModSounds.HELL_RISE.get(), new Vec3(x, y, z), radius * 3.0 + 120, 1.0f, 1.0f);
        }
        if (age == growlTick && dist < radius * 5.0) {
            float v = (float) Mth.m_14008_(1.1 - dist / (radius * 5.0), 0.35, 1.0);
            ClientFx.playSound(ModSounds.HELL_GROWL.get(), v, 0.8f, new Vec3(x, y - 30, z));
        }
        // b[1] is the tick the bolt struck, so bolts live for 10 ticks.
        bolts.removeIf(b -> age - b[1] > 10.0);
        if (age < OPEN_TICKS) {
            // k runs from just above 0 up to just below 1 during the rise.
            double k = (double) age / OPEN_TICKS;
            // The crescendo: ground tremor growing with the rise, harder up close.
            ClientFx.rumble((float) (Mth.m_14008_(1.3 - dist / (radius * 3.0), 0.0, 1.0) * (0.08 + 0.55 * k * k)));
            crackFx(level, k, scale);
            geysers(mc, level, k, scale);
            // Late in the rise, the occasional lightning strike.
            if (k > 0.55 && rand.m_188501_() < (k - 0.55) * 0.12) {
                strike(mc, level, eye);
            }
            return true;
        }
        if (age == OPEN_TICKS) {
            open(mc, level, dist, scale);
        }
        // This runs on the opening tick as well, with since = 0.
        aftermath(mc, level, eye, dist, scale, age - OPEN_TICKS);
        return true;
    }

    /**
     * Traces every fissure in 3-block steps and the pit rim at 121 evenly spaced angles onto the current ground height.
     */
    private void traceCracks(ClientLevel level) {
        cracks.clear();
        for (int i = 0; i < shape.fissures; i++) {
            List<float[]> pts = new ArrayList<>();
            // Points sit every 3 blocks along the fissure. If the start lies past the length, the
            // crack is empty. The fourth value is the distance h.
            for (double h = shape.fissureStart(i); h <= shape.fissureLength(i); h += 3.0) {
                double[] p = shape.fissurePoint(i, h);
                pts.add(new float[] {(float) p[0], (float) ground(level, p[0], p[1]), (float) p[1], (float) h});
            }
            cracks.add(pts.toArray(new float[0][]));
        }
        // 121 points, because j = n repeats angle 2π and closes the ring back onto its first
        // point.
        int n = 120;
        rim = new float[n + 1][];
        for (int j = 0; j <= n; j++) {
            double a = Math.PI * 2 * j / n;
            double r = shape.pitEdge(a);
            double px = x + Math.cos(a) * r;
            double pz = z + Math.sin(a) * r;
            rim[j] = new float[] {(float) px, (float) ground(level, px, pz), (float) pz};
        }
    }

    private double ground(ClientLevel level, double px, double pz) {
        BlockPos col = BlockPos.m_274561_(px, y, pz);
        // An unloaded column falls back to the blast height.
        if (!level.m_46805_(col)) {
            return y;
        }
        // Lifted 0.1 so effects sit just above the surface.
        return level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, col.m_123341_(), col.m_123343_()) + 0.1;
    }

    /**
     * Smoke and sparks welling up along the cracks while the gate rises, reaching further along each crack as k climbs,
     * plus sparks off the rim late in the rise.
     */
    private void crackFx(ClientLevel level, double k, float scale) {
        Minecraft mc = Minecraft.m_91087_();
        // At scale 1 this is 3 per tick early, rising to 21 as k nears 1.
        int n = (int) ((2 + 18 * k) * scale) + 1;
        for (int c = 0; c < n && !cracks.isEmpty(); c++) {
            float[][] pts = cracks.get(rand.m_188503_(cracks.size()));
            // The reachable part of the crack grows with k and covers the whole crack from k =
            // 0.8. It is zero only for an empty crack, which the next check skips.
            int reach = (int) Math.ceil(pts.length * Math.min(1.0, k * 1.25));
            if (reach <= 0) {
                continue;
            }
            float[] p = pts[rand.m_188503_(reach)];
            double px = p[0] + (rand.m_188500_() - 0.5) * 2.0;
            double pz = p[2] + (rand.m_188500_() - 0.5) * 2.0;
            if (rand.m_188503_(3) == 0) {
                mc.f_91061_.m_107344_(new NukeCloudParticle(
                        level, ParticleSprites.smoke, null, false,
                        px, p[1], pz,
                        0, 0.05 + rand.m_188500_() * 0.06, 0,
                        0.8f + rand.m_188501_() * 1.6f, 50 + rand.m_188503_(50),
                        0.12f, 0.09f, 0.08f, 0.75f));
            } else {
                mc.f_91061_.m_107344_(new NukeCloudParticle(
                        level, ParticleSprites.spark, null, false,
                        px, p[1], pz,
                        (rand.m_188500_() - 0.5) * 0.05, 0.08 + rand.m_188500_() * 0.12, (rand.m_188500_() - 0.5) * 0.05,
                        0.10f + rand.m_188501_() * 0.12f, 25 + rand.m_188503_(25),
                        1.0f, 0.35f + rand.m_188501_() * 0.3f, 0.08f, 1.0f)
                        .glowing().buoyancy(0.002f).growth(0.0f));
            }
            if (rand.m_188503_(10) == 0) {
                level.m_7106_(ParticleTypes.f_123756_, px, p[1] + 0.2, pz, 0, 0, 0);
            }
        }
        // Sparks off the rim.
        if (k > 0.55 && rim != null) {
            // About 1 spark just past k = 0.55, up to about 14 at k = 1 with scale 1.
            int m = (int) ((k - 0.55) * 30 * scale) + 1;
            for (int i = 0; i < m; i++) {
                float[] p = rim[rand.m_188503_(rim.length)];
                mc.f_91061_.m_107344_(new NukeCloudParticle(
                        level, ParticleSprites.spark, null, false,
                        p[0], p[1], p[2],
                        0, 0.1 + rand.m_188500_() * 0.15, 0,
                        0.12f + rand.m_188501_() * 0.1f, 20 + rand.m_188503_(20),
                        1.0f, 0.3f, 0.06f, 1.0f)
                        .glowing().buoyancy(0.003f).growth(0.0f));
            }
        }
    }

    /**
     * The opening: a near or far sound, a shake by distance, a fire ring blown outward from the pit edge, particles
     * thrown up from the crater floor, three lightning strikes and a column of fire out of the pit.
     */
    private void open(Minecraft mc, ClientLevel level, double dist, float scale) {
        if (dist < radius * 3.0) {
            ClientFx.playFrom(ModSounds.HELL_OPEN.get(), new Vec3(x, y, z), radius * 5.0 + 150, 1.0f, 1.0f);
        } else {
            ClientFx.playFrom(ModSounds.HELL_FAR.get(), new Vec3(x, y, z), radius * 10.0 + 300, 1.0f, 1.0f);
        }
        // Clamped to 0.3..0.95, so even a distant viewer gets some flash.
        ClientFx.hellFlash((float) Mth.m_14008_(1.3 - dist / (radius * 10.0), 0.3, 0.95));
        // A hard jolt plus a long weaker shake, both scaled by distance.
        float jolt = (float) Mth.m_14008_(1.4 - dist / (radius * 3.0), 0.0, 1.2);
        if (jolt > 0) {
            ClientFx.addShake(jolt, 80);
            ClientFx.addShake(jolt * 0.35f, 260);
        }

        // The pit's edge bursts into flame all the way around.
        int ring = (int) (220 * scale) + 40;
        for (int i = 0; i < ring; i++) {
            double ang = rand.m_188500_() * Math.PI * 2;
            double r0 = shape.pitEdge(ang) + rand.m_188500_() * 3.0;
            double px = x + Math.cos(ang) * r0;
            double pz = z + Math.sin(ang) * r0;
            double v = 1.6 + rand.m_188500_() * 1.2;
            int life = 30 + rand.m_188503_(25);
            mc.f_91061_.m_107344_(new NukeCloudParticle(
                    level, ParticleSprites.fire, null, true,
                    px, y + 1.0, pz,
                    Math.cos(ang) * v, 0.05 + rand.m_188500_() * 0.15, Math.sin(ang) * v,
                    (float) (2.5 + rand.m_188500_() * 3.0), life,
                    1, 1, 1, 1)
                    .burning(0.75f).drag(0.93f).growth(1.4f).buoyancy(0.004f));
        }
        // The crater floor thrown upward.
        for (int i = 0; i < (int) (90 * scale) + 20; i++) {
            double ang = rand.m_188500_() * Math.PI * 2;
            // The square root spreads the points evenly over the disc's area instead of bunching
            // them at the centre.
            double r0 = Math.sqrt(rand.m_188500_()) * shape.pitRadius * 0.7;
            double out = 0.3 + rand.m_188500_() * 0.9;
            level.m_7106_(ParticleTypes.f_123756_,
                    x + Math.cos(ang) * r0, y - 2.0, z + Math.sin(ang) * r0,
                    Math.cos(ang) * out, 1.2 + rand.m_188500_() * 1.4, Math.sin(ang) * out);
        }
        for (int i = 0; i < 3; i++) {
            // mc.f_91074_ is non-null here because tick() returned early otherwise.
            strike(mc, level, mc.f_91074_.m_146892_());
        }

        // The column of fire rising out of the whole pit.
        double pr = shape.pitRadius;
        int fire = (int) (260 * scale) + 30;
        for (int i = 0; i < fire; i++) {
            double ang = rand.m_188500_() * Math.PI * 2;
            double r = Math.sqrt(rand.m_188500_()) * pr * 0.8;
            double up = 0.6 + rand.m_188500_() * 1.8;
            int burn = 20 + rand.m_188503_(30);
            // life is always at least twice burn, so the burning share passed below is at most
            // 0.5.
            int life = burn * 2 + rand.m_188503_(60);
            mc.f_91061_.m_107344_(new NukeCloudParticle(
                    level, ParticleSprites.fire, null, true,
                    x + Math.cos(ang) * r, y - rand.m_188500_() * 6.0, z + Math.sin(ang) * r,
                    Math.cos(ang) * 0.1, up, Math.sin(ang) * 0.1,
                    (float) (2.0 + rand.m_188500_() * pr * 0.08), life,
                    1, 1, 1, 1)
                    .burning((float) burn / life).drag(0.95f).growth(1.6f).buoyancy(0.01f));
        }
    }

    /**
     * After the opening: crater smoke, embers and flames, ash falling around a viewer over the gate, the odd eruption
     * and lightning strike, all fading out over the aftermath.
     */
    private void aftermath(Minecraft mc, ClientLevel level, Vec3 eye, double dist, float scale, int since) {
        double after = AGONY_END - OPEN_TICKS;
        // Falls linearly from 1 at the opening to 0 at AGONY_END.
        double fade = Math.max(0.0, 1.0 - since / after);
        double pr = shape.pitRadius;

        if (dist < radius * 10.0) {
            // Smoke rolling up out of the crater.
            int smoke = (int) ((since < 200 ? 8 : 3) * fade * scale) + (rand.m_188500_() < fade ? 1 : 0);
            for (int i = 0; i < smoke; i++) {
                double ang = rand.m_188500_() * Math.PI * 2;
                double r = Math.sqrt(rand.m_188500_()) * pr * 0.85;
                float g = 0.06f + rand.m_188501_() * 0.06f;
                mc.f_91061_.m_107344_(new NukeCloudParticle(
                        level, ParticleSprites.smoke, null, false,
                        x + Math.cos(ang) * r, y - 4, z + Math.sin(ang) * r,
                        0, 0.25 + rand.m_188500_() * 0.25, 0,
                        (float) (3.0 + rand.m_188500_() * pr * 0.06), 120 + rand.m_188503_(100),
                        g, g, g, 0.85f)
                        .buoyancy(0.004f).growth(2.2f));
            }
            // Embers drifting up out of the pit.
            int embers = (int) (10 * fade * scale) + 1;
            for (int i = 0; i < embers; i++) {
                double ang = rand.m_188500_() * Math.PI * 2;
                double r = Math.sqrt(rand.m_188500_()) * pr;
                mc.f_91061_.m_107344_(new NukeCloudParticle(
                        level, ParticleSprites.spark, null, false,
                        x + Math.cos(ang) * r, y - rand.m_188500_() * 10, z + Math.sin(ang) * r,
                        (rand.m_188500_() - 0.5) * 0.05, 0.15 + rand.m_188500_() * 0.25, (rand.m_188500_() - 0.5) * 0.05,
                        0.12f + rand.m_188501_() * 0.15f, 60 + rand.m_188503_(80),
                        1.0f, 0.30f + rand.m_188501_() * 0.35f, 0.05f, 1.0f)
                        .glowing().buoyancy(0.002f).growth(0.0f));
            }
            // An occasional particle somewhere in the bowl.
            if (rand.m_188500_() < fade) {
                double ang = rand.m_188500_() * Math.PI * 2;
                double r = rand.m_188500_() * pr;
                level.m_7106_(ParticleTypes.f_123746_,
                        x + Math.cos(ang) * r, y + rand.m_188500_() * 4, z + Math.sin(ang) * r,
                        0, 0.08, 0);
            }
        }
        // Ash falling around a viewer standing over the gate.
        if (Math.hypot(eye.f_82479_ - x, eye.f_82481_ - z) < radius * 1.3 && fade > 0.05) {
            int ash = (int) (6 * fade * scale) + 1;
            for (int i = 0; i < ash; i++) {
                level.m_7106_(rand.m_188499_() ? ParticleTypes.f_123783_ : ParticleTypes.f_123790_,
                        eye.f_82479_ + (rand.m_188500_() - 0.5) * 30, eye.f_82480_ + 4 + rand.m_188500_() * 10, eye.f_82481_ + (rand.m_188500_() - 0.5) * 30,
                        0, -0.02, 0);
            }
        }
        // Now and then an eruption somewhere in the pit.
        if (dist < radius * 8.0 && rand.m_188500_() < fade * (since < 300 ? 0.12 : 0.05)) {
            double ang = rand.m_188500_() * Math.PI * 2;
            double r0 = Math.sqrt(rand.m_188500_()) * pr * 0.8;
            eruption(mc, level, x + Math.cos(ang) * r0, y - 6, z + Math.sin(ang) * r0, 1.0 + rand.m_188500_() * 1.5, scale);
        }
        // Lightning thinning out as it fades.
        if (rand.m_188500_() < fade * fade * (since < 400 ? 0.06 : 0.025)) {
            strike(mc, level, eye);
        }
        // A small burst of particles from one spot in the pit.
        if (dist < radius * 6.0 && rand.m_188500_() < fade * 0.5) {
            double ang = rand.m_188500_() * Math.PI * 2;
            double r0 = Math.sqrt(rand.m_188500_()) * pr * 0.9;
            for (int i = 0; i < 4; i++) {
                level.m_7106_(rand.m_188499_() ? ParticleTypes.f_123745_ : ParticleTypes.f_123746_,
                        x + Math.cos(ang) * r0 + rand.m_188583_(), y - 4 + rand.m_188500_() * 8, z + Math.sin(ang) * r0 + rand.m_188583_(),
                        0, 0.15 + rand.m_188500_() * 0.20, 0);
            }
        }
    }

    /**
     * During the rise, an eruption now and then from a point along the reached part of a crack, more often and
     * stronger as k climbs.
     */
    private void geysers(Minecraft mc, ClientLevel level, double k, float scale) {
        // The chance per tick rises from 0.08 to about 0.58 as k nears 1.
        if (cracks.isEmpty() || rand.m_188500_() > 0.08 + 0.5 * k * k) {
            return;
        }
        float[][] pts = cracks.get(rand.m_188503_(cracks.size()));
        int reach = (int) Math.ceil(pts.length * Math.min(1.0, k * 1.25));
        if (reach <= 0) {
            return;
        }
        float[] p = pts[rand.m_188503_(reach)];
        eruption(mc, level, p[0], p[1], p[2], 0.35 + k * 0.9, scale);
    }

    /**
     * A fire geyser from a single point: a burst of burning jets scaled by power, plus a few particles thrown up with it.
     */
    private void eruption(Minecraft mc, ClientLevel level, double px, double py, double pz, double power, float scale) {
        // For example, power 1 at scale 1 gives 40 jets.
        int n = (int) ((10 + 26 * power) * scale) + 4;
        for (int i = 0; i < n; i++) {
            int burn = 10 + rand.m_188503_(14);
            // As in the fire column, burn / life stays at or below 0.5.
            int life = burn * 2 + rand.m_188503_(25);
            mc.f_91061_.m_107344_(new NukeCloudParticle(
                    level, ParticleSprites.fire, null, true,
                    px + rand.m_188583_() * 0.6, py, pz + rand.m_188583_() * 0.6,
                    rand.m_188583_() * 0.06 * power, (0.5 + rand.m_188500_() * 0.9) * power, rand.m_188583_() * 0.06 * power,
                    (float) (0.9 + rand.m_188500_() * 1.4 * power), life,
                    1, 1, 1, 1)
                    .burning((float) burn / life).drag(0.94f).growth(1.3f).buoyancy(0.006f));
        }
        for (int i = 0; i < (int) (8 * power) + 2; i++) {
            level.m_7106_(ParticleTypes.f_123756_, px, py + 0.5, pz, rand.m_188583_() * 0.3, 0.8 + rand.m_188500_() * power, rand.m_188583_() * 0.3);
        }
        level.m_7106_(ParticleTypes.f_123755_, px, py + 2.0, pz, 0, 0.3, 0);
    }

    /**
     * A lightning bolt somewhere over the gate: recorded for rendering, with thunder delayed by distance over the sound
     * speed (you see it before you hear it) and a small shake.
     */
    private void strike(Minecraft mc, ClientLevel level, Vec3 eye) {
        double ang = rand.m_188500_() * Math.PI * 2;
        // The square root spreads strikes evenly over a disc of 0.85 radii.
        double d = radius * 0.85 * Math.sqrt(rand.m_188500_());
        double bx = x + Math.cos(ang) * d;
        double bz = z + Math.sin(ang) * d;
        // The bolt seed stays below 2^30, so it is held exactly as a double.
        bolts.add(new double[] { rand.m_188503_(1 << 30), age, bx, bz });

        Vec3 at = new Vec3(bx, y + 20, bz);
        double far = eye.m_82554_(at);
        if (far < radius * 6.0) {
            float v = (float) Mth.m_14008_(1.2 - far / (radius * 6.0), 0.15, 1.0);
            // The delay is capped at 60 ticks however far the viewer is.
            int delay = (int) Math.min(60, far / soundSpeed);
            float pitch = 0.5f + rand.m_188501_() * 0.2f;
            // v, pitch and at are fixed now; the scheduled sound plays them later unchanged.
            ClientFx.schedule(delay, () -> ClientFx.playSound(SoundEvents.f_12090_, v, pitch, at));
        }
        // Up to 0.4 within 0.4 radii of the strike point, none past 2 radii.
        ClientFx.addShake((float) Mth.m_14008_(0.5 - far / (radius * 4.0), 0.0, 0.4), 12);
    }
}
