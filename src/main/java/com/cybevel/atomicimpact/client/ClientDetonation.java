/*
 * Turns one detonation packet into client-side particles, sky and screen values, and sound cues.
 * The constructor fixes geometry, timing, spawn budgets, streak arcs and colours from the packet's
 * seed and bomb style. tick() returns false once the detonation is done. Until then it fires
 * one-shot cues, rescales particle density against a shared budget and calls the spawner for the
 * current blast time. There are two clocks: age counts ticks since creation, and blastTime
 * subtracts the delayed-charge window, so negative values mean the charge is still burning. The
 * geometry methods (cloud, cap, stem, billow, shock radius, drift, colours) are pure functions of
 * blast time, exposed for the particles built with this instance. litSky, dust, ash, the divine
 * glare and radiance, and playArrivalSounds supply values and cues for screen and audio effects.
 */
package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.blast.TectonicPlan;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.client.particle.NukeCloudParticle;
import com.cybevel.atomicimpact.client.particle.ParticleSprites;
import com.cybevel.atomicimpact.config.AIClientConfig;
import com.cybevel.atomicimpact.config.Cfg;
import com.cybevel.atomicimpact.network.DetonationFxPacket;
import com.cybevel.atomicimpact.radiation.RadiationZone;
import com.cybevel.atomicimpact.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side lifecycle, particle spawning and sound cues for one detonation.
 */
public final class ClientDetonation {
    /**
     * Blast centre in world coordinates, copied from the packet; particle positions, viewer
     * distances and sound origins are all measured from here.
     */
    public final double x;
    public final double y;
    public final double z;
    /**
     * Never below 4, so the many divisions by radius (radius * 12.0, radius * 2.5 and so on) have
     * a positive divisor even for a zero or negative packet radius.
     */
    public final int radius;
    public final BombType type;
    public final BombType.Style style;
    /** ticks between creation and the blast itself */
    private final int preTicks;

    // visual scale (blast radius -> block-unit sizes)
    private final double capFinalHeight;
    /**
     * Final torus radius of the mushroom cap, 0.7 or 0.85 of the visual scale; capMajor grows
     * toward it.
     */
    private final double capRadius;
    /**
     * Largest fireball radius in blocks; it drives fireball growth, smoke delay, fire-burst size,
     * streak speed and width, and the flash length.
     */
    private final double fireballMax;
    private final double stemRadius;
    /** lifetime scale of the smoke puffs */
    private final int smokeTicks;
    /** cloud-time advanced per blast tick: a fixed ~560 spread over {@link #smokeTicks} */
    private final double cloudSpeed;
    /** cloud-time per tick for the fire colours, capped at 2.5 */
    private final double fireSpeed;
    /** ticks the smoke column waits behind the fireball */
    private final double smokeDelay;

    // blast geometry
    private final double soundSpeedPerTick;
    /**
     * Last blast tick at which ash() can be non-zero; it also stretches the default lifetime.
     */
    private final int falloutTicks;
    private final float falloutRadius;
    private final double windCos, windSin; // wind blows TOWARD this horizontal direction
    /** the wind angle itself */
    private final float windYaw;

    // state
    private final RandomSource rand;
    /**
     * Kept for the streak stream, the lazily built TectonicPlan and seed(), so each client derives
     * the same shapes from one packet value.
     */
    private final long seed;
    private TectonicPlan tectonic; // fault-line plan, built lazily
    /**
     * Ground-level effects (shock ring, surge, dust, rubble, frost front, divine motes) spawn only
     * when this is true: the config switch is on and the viewer was not farAway at creation.
     */
    private final boolean groundFx;
    /**
     * Fixed at creation: the viewer was farther than eight radii. Later viewer movement does not
     * change it.
     */
    private final boolean farAway;
    /**
     * Tick count after which tick() discards this detonation; it includes preTicks only for the
     * default styles.
     */
    private final int lifetimeTicks;
    /**
     * Flash tint picked once per style and returned by glowColor without copying, so a caller
     * writing into it would change every later read.
     */
    private final float[] glowRgb;
    private int age; // ticks since created (incl. the delayed blast window)
    /**
     * Set by discard(); once true, tick() returns false at once without spawning.
     */
    private boolean discarded;
    private boolean shockArrived; // one-shot: play the arrival beat when the shell reaches the player
    /**
     * One-shot flag for the ground tremor. It is tested before the air-shell flag in tick, and its
     * front runs three times faster, so it is reached first.
     */
    private boolean tremorArrived;
    /**
     * Fractional spawn accumulators. Each phase adds a per-tick rate, emits one particle per whole
     * unit and keeps the remainder. A rate of 2.4 per tick therefore yields 2 or 3 particles a
     * tick and the right total over the phase.
     */
    private double accCondensation, accCap, accDome, accStem, accSurge, accShock, accDust;
    private double accSpecial,
            accEmber;
    /** per streak: {azimuth, elevation, speed, life, width} */
    private final float[][] streaks;
    /** streak gravity in blocks per tick squared */
    public static final double STREAK_G = 0.04;
    // ---- staged rubble (crater fill first, then the swept ring) ----
    private int rubbleLeft;
    /**
     * Rubble count fixed in the constructor; it is 0 unless every rubble condition there holds, in
     * which case throwRubble never runs.
     */
    private int rubbleTotal;
    /**
     * Outer radius of the ring already swept for rubble; throwRubble only throws from beyond it,
     * so no area is used twice.
     */
    private double rubbleFront;
    // ---- client-wide particle budget ----
    /** density slider × particle setting × blast size */
    private final double baseDensity;
    /**
     * Working density, recomputed in tick() as baseDensity times the distance and budget factor;
     * spawn rates read this value.
     */
    private double density;
    /** this blast's count in the shared particle registry */
    private int ownPuffs;
    /**
     * True while the shared budget is over 0.85 full and this blast holds more than its fair
     * share; updated only on ticks when the sprites are ready.
     */
    private boolean overShare;

    /**
     * Builds all derived state from the packet once. viewer is the viewer position at creation and
     * only feeds farAway, groundFx and the rubble count.
     */
    ClientDetonation(DetonationFxPacket packet, Vec3 viewer) {
        x = packet.x;
        y = packet.y;
        z = packet.z;
        radius = Math.max(4, packet.radius);
        type = BombType.byOrdinal(packet.tier);
        style = type.style();
        preTicks = type.preTicks();
        // The packet speed is per second; dividing by 20 gives blocks per tick, floored at 1 so
        // arrival-time divisions stay finite. A soundSpeed of 340 gives 17 blocks per tick.
        soundSpeedPerTick = Math.max(1.0, packet.soundSpeed / 20.0);
        falloutTicks = packet.falloutTicks;
        falloutRadius = packet.falloutRadius;
        windYaw = packet.windYaw;
        // Wind direction stored as a unit vector, so driftX and driftZ only multiply it by the
        // carry distance.
        windCos = Math.cos(packet.windYaw);
        windSin = Math.sin(packet.windYaw);
        // Main random stream seeded from the packet. Spawning consumes it, so its draws depend on
        // the order of calls and ticks.
        rand = RandomSource.m_216335_(packet.seed);
        seed = packet.seed;
        // Visual scale in blocks that all size fields below derive from; radius 100 with
        // visualScale 1.0 gives scale 100.
        double scale = radius * type.visualScale();
        boolean divine = style == BombType.Style.DIVINE;
        double heightScale = style == BombType.Style.THERMOBARIC ? 0.9 : 2.2;
        // THERMOBARIC clouds climb to 0.9 of scale, others to 2.2; with scale 100 that is 220
        // blocks before the m_14008_ call with 30 and 520.
        capFinalHeight = Mth.m_14008_(heightScale * scale, 30, 520);
        capRadius = (style == BombType.Style.THERMOBARIC ? 0.7 : 0.85) * scale;
        // Example: scale 100 gives fireballMax 42 for THERMOBARIC, 45 for DIRTY and 30 for the
        // rest.
        fireballMax = (style == BombType.Style.THERMOBARIC ? 0.42 : style == BombType.Style.DIRTY ? 0.45 : 0.3) * scale;
        stemRadius = 0.15 * scale;
        // DIVINE always lives 640 ticks. Otherwise the value is 130 + 1.15 × scale (245 for scale
        // 100), passed through m_14008_ with 110 and 420.
        smokeTicks = divine ? 640 : (int) Mth.m_14008_(130 + scale * 1.15, 110, 420);
        // Maps a whole smoke life onto about 560 cloud-ticks. Curves keyed to cloud-time (cap
        // growth at 170 and 220, heat at 260, wind after 200) therefore finish proportionally
        // whatever the blast size. smokeTicks 245 gives about 2.29 per tick.
        cloudSpeed = 560.0 / smokeTicks;
        fireSpeed = Math.min(cloudSpeed, 2.5);
        // Non-explosive types start smoke with no delay. For explosives it is 0.3 of the same
        // bounded value fireLife uses for non-DIVINE styles: fireballMax 30 gives 50 + 45 = 95,
        // and times 0.3 that is 28.5 ticks.
        smokeDelay = type.isExplosive() ? Mth.m_14008_(50 + fireballMax * 1.5, 40, 300) * 0.3 : 0;

        Minecraft mc = Minecraft.m_91087_();
        double statusFactor = 1.0;
        // Particle setting: DECREASED halves and MINIMAL quarters both density and the rubble
        // count; any other value leaves them at full.
        ParticleStatus status = mc.f_91066_.m_231929_().m_231551_();
        if (status == ParticleStatus.DECREASED) {
            statusFactor = 0.5;
        } else if (status == ParticleStatus.MINIMAL) {
            statusFactor = 0.25;
        }
        // Config density times the status factor times a scale/90 term; scale 90 makes that last
        // term 1.0.
        baseDensity = Cfg.get(AIClientConfig.PARTICLE_DENSITY, 1.0) * statusFactor
                * Mth.m_14008_(scale / 90.0, 0.5, 1.6);
        density = baseDensity;

        double viewerDist = viewer.m_82554_(new Vec3(x, y, z));
        // Example: radius 50 makes any viewer beyond 400 blocks farAway.
        farAway = viewerDist > radius * 8.0;
        groundFx = Cfg.get(AIClientConfig.ENABLE_GROUND_DUST, true) && !farAway;
        // Rubble is planned only for non-DIVINE explosives, with ground effects on and the viewer
        // within 360 blocks; otherwise rubbleTotal stays 0.
        if (groundFx && type.isExplosive() && !divine && viewerDist < 360) {
            // Radius 100 gives 500 before the m_14008_ call. The rimScale + 0.3 factor is capped
            // at 1 by Math.min, so it can only reduce that figure.
            double rubble = Mth.m_14008_(radius * 5.0, 50, 900) * Math.min(1.0, type.rimScale() + 0.3)
                    * statusFactor;
            if (style == BombType.Style.THERMOBARIC) rubble *= 0.5;
            rubbleTotal = (int) rubble;
            rubbleLeft = rubbleTotal;
        }

        // Fixed-lifetime styles end after their own counts on age. The default outlasts
        // falloutTicks by at least 200 blast-ticks, so the whole ash window passes before discard.
        lifetimeTicks = switch (style) {
            case MIRV -> 200;
            case TECTONIC -> 1240;
            case GRAVITY -> 580;
            case CRYO -> 420;
            case CLUSTER -> 120;
            default -> preTicks + Math.max(5200, falloutTicks + 200);
        };

        if (type.isExplosive()) {
            // Streak counts per style; DIVINE gets none, so its streaks array is empty.
            int n = switch (style) {
                case DIVINE -> 0;
                case NUCLEAR, ANTIMATTER -> 30;
                case THERMOBARIC -> 22;
                case IMPACT -> 16;
                default -> 12;
            };
            // own seeded stream so the streak set is the same on every client
            RandomSource sr = RandomSource.m_216335_(seed ^ 0x57ea4L);
            // Drawing streaks from sr leaves rand untouched, so the main stream's later draws do
            // not depend on how many streaks a style has.
            streaks = new float[n][];
            // Launch speed grows with the square root of fireballMax: fireballMax 30 gives speedK
            // ≈ 3.01.
            double speedK = Math.sqrt(fireballMax) * 0.55;
            for (int i = 0; i < n; i++) {
                float az = sr.m_188501_() * (float) (Math.PI * 2);
                // Elevation is 22 degrees plus up to 58 more by the draw; a draw of 0.5 gives 51
                // degrees.
                float el = (float) Math.toRadians(22 + sr.m_188501_() * 58);
                float speed = (float) (speedK * (0.45 + sr.m_188501_() * 0.65));
                float life = 35 + sr.m_188503_(55);
                // Width follows fireballMax but never drops below 0.35 blocks; fireballMax 30 with
                // a draw of 0.5 gives 1.05.
                float width = (float) Math.max(0.35, fireballMax * 0.035 * (0.5 + sr.m_188501_()));
                streaks[i] = new float[] {az, el, speed, life, width};
            }
        } else {
            streaks = new float[0][];
        }

        // Only ANTIMATTER, THERMOBARIC and IMPACT differ; every other style gets the default warm
        // orange.
        glowRgb = switch (style) {
            case ANTIMATTER -> new float[] {
                0.80f, 0.45f, 1.00f
            }; // annihilation violet
            case THERMOBARIC -> new float[] {
                1.0f, 0.45f, 0.12f
            }; // deflagration orange
            case IMPACT -> new float[] {
                0.60f, 0.85f, 1.00f
            };
            default -> new float[] {
                1.0f, 0.52f, 0.18f
            };
        };
    }

    public int age() {
        return age;
    }

    /** age measured from detonation (negative while the delayed charge burns down) */
    public double blastTime() {
        // Example: preTicks 60 and age 45 give -15; the blast tick is the one where age equals
        // preTicks.
        return age - preTicks;
    }

    /** age measured from creation */
    public double preTime() {
        return age;
    }

    public boolean isDiscarded() {
        return discarded;
    }

    /** puff lifecycle hooks */
    public void puffAdded() {
        // Counted per detonation so tick() can compare this blast's usage with
        // ClientFx.fairShare().
        ownPuffs++;
    }

    public void puffRemoved() {
        // Floors at 0, so an extra removal never makes the count negative.
        ownPuffs = Math.max(0, ownPuffs - 1);
    }

    int ownPuffs() {
        return ownPuffs;
    }

    public boolean overShare() {
        return overShare;
    }

    void discard() {
        discarded = true;
    }

    /** cloud-time: blast time past the smoke delay, scaled by {@code cloudSpeed} */
    public double cloudTime(double t) {
        // Example: smokeDelay 28.5 and cloudSpeed 2.29 at blast time 50 give (50 − 28.5) × 2.29 ≈
        // 49.2 cloud-ticks. Any time before the delay gives 0.
        return Math.max(0, t - smokeDelay) * cloudSpeed;
    }

    /** mid-mass of the fireball */
    public double blastCenterY() {
        // The fireball's middle sits 0.3 fireballMax above the ground point; sparks launch around
        // this height.
        return y + fireballMax * 0.3;
    }

    /** cloud-time of the fire phase (slower than smoke) */
    public double fireTime(double t) {
        // Unlike cloudTime it ignores smokeDelay, so fire colours start moving from the blast
        // tick.
        return Math.max(0, t) * fireSpeed;
    }

    public int smokeTicks() {
        return smokeTicks;
    }

    public float[][] streaks() {
        return streaks;
    }

    /**
     * Position of streak {@code i} at {@code t} blast-ticks: a ballistic arc launched from the
     * fireball's edge. Writes xyz into {@code out}; false outside its life or once it has fallen
     * below the ground.
     */
    public boolean streakAt(int i, double t, double[] out) {
        float[] st = streaks[i];
        // st[3] is the streak's life. Times before the blast or past the life give no position and
        // leave out untouched.
        if (t < 0 || t > st[3]) return false;
        double h = st[2] * Math.cos(st[1]) * t; // horizontal travel
        // Example: speed 1 at 45 degrees and t 10 gives 7.07 − 2 = 5.07 blocks above baseY.
        double up = st[2] * Math.sin(st[1]) * t - 0.02 * t * t; // climb minus gravity
        double baseY = y + fireballMax * 0.35;
        // The arc starts half a fireball radius out along the azimuth, at the fireball's edge
        // rather than its centre.
        out[0] = x + Math.cos(st[0]) * (h + fireballMax * 0.5);
        out[1] = baseY + up;
        out[2] = z + Math.sin(st[0]) * (h + fireballMax * 0.5);
        // Also false once the point sinks more than 4 blocks below the blast height; out is still
        // written in that case.
        return out[1] > y - 4;
    }

    // ---- DIVINE timeline ----
    /** focus point the inhale streams toward */
    public double implodeY() {
        // DIVINE gathers six blocks above the ground point, every other style one block above.
        return style == BombType.Style.DIVINE ? y + 6 : y + 1;
    }

    /** ticks the fireball lingers */
    public double fireLife() {
        boolean divine = style == BombType.Style.DIVINE;
        // For non-DIVINE styles this is the value that smokeDelay multiplies by 0.3; DIVINE allows
        // up to 360 here.
        return Mth.m_14008_(50 + fireballMax * 1.5, 40, divine ? 360 : 300);
    }

    /** charge amount, ticks 0-130: 0 = nothing gathering, 1 = fully gathered */
    public double inhale() {
        // Rises linearly with age from creation over DIVINE_INHALE_TICKS; every other style
        // reports 0.
        return style != BombType.Style.DIVINE ? 0 : Mth.m_14008_((double) age / BombType.DIVINE_INHALE_TICKS, 0, 1);
    }

    /** DIVINE's frozen moment: from tick 130 until the blast */
    public boolean timeStopped() {
        // True from the inhale-end tick until blastTime reaches 0.
        return style == BombType.Style.DIVINE && age >= BombType.DIVINE_INHALE_TICKS && blastTime() < 0;
    }

    /** 0..1 stillness fade over ticks 130-230 */
    public double stillness(float partialTick) {
        // Does not check the style: it only measures age past DIVINE_INHALE_TICKS over
        // DIVINE_FREEZE_TICKS, with partialTick added for smooth frames.
        return Mth.m_14008_((age + partialTick - BombType.DIVINE_INHALE_TICKS) / (double) BombType.DIVINE_FREEZE_TICKS, 0, 1);
    }

    /** radiance felt by the viewer: 0..1, only while gathering */
    double divineRadiance(Vec3 viewer) {
        // Zero once the inhale ends, and zero for any other style.
        if (style != BombType.Style.DIVINE || age >= BombType.DIVINE_INHALE_TICKS) return 0;
        double dist = viewer.m_82554_(new Vec3(x, y, z));
        double k = inhale();
        // The 2.2 power keeps radiance faint early: half charged (k 0.5) gives about 0.22, before
        // the distance term of 1.4 − dist / 12 radii.
        return Math.pow(k, 2.2) * Mth.m_14008_(1.4 - dist / (radius * 12.0), 0, 1);
    }

    /**
     * On-screen glare from the divine light source (blast + 0.25*r), fading with view angle,
     * distance and time.
     */
    double divineGlare(Vec3 viewer, Vec3 look) {
        double t = blastTime();
        // Glare lasts only the first 260 ticks after a DIVINE blast.
        if (style != BombType.Style.DIVINE || t < 0 || t > 260) return 0;
        Vec3 source = new Vec3(x, y + radius * 0.25, z);
        Vec3 to = source.m_82546_(viewer);
        double dist = to.m_82553_();
        double near = Mth.m_14008_(1.5 - dist / (radius * 14.0), 0, 1);
        // Returns before normalising when the viewer is at the source, which avoids dividing by
        // nearly zero.
        if (near <= 0 || dist < 1e-3) return near;
        // Dot product of the look vector with the unit direction to the source; it is negative
        // when looking away.
        double facing = Mth.m_14008_(look.m_82526_(to.m_82490_(1.0 / dist)), 0, 1);
        // quick rise, long slow tail
        double env = Mth.m_14008_(t / 25.0, 0, 1) * Math.exp(-t / 75.0);
        // Cubing facing narrows the glare to near-direct views, while 0.3 remains off-axis; facing
        // 0.5 yields 0.3875 of near × env.
        return near * env * (0.3 + 0.7 * facing * facing * facing);
    }

    /** styles with a mushroom column */
    public boolean mushroom() {
        return style == BombType.Style.NUCLEAR
                || style == BombType.Style.ANTIMATTER
                || style == BombType.Style.DIVINE;
    }

    /** cap height: climbs asymptotically to {@code capFinalHeight} above the base */
    public double capHeight(double t) {
        // The cap starts 0.12 radius above ground. After 170 cloud-ticks it has made about 63% of
        // its climb, after 510 about 95%.
        return y + 0.12 * radius + capFinalHeight * (1 - Math.exp(-cloudTime(t) / 170.0));
    }

    /** fireball centre height: the cap for mushrooms, otherwise just above ground (THERMOBARIC adds the billow lift) */
    public double fireballHeight(double t) {
        if (mushroom()) return capHeight(t);
        // Non-mushroom fireballs sit 0.6 of their current radius above ground, plus 0.6 of the
        // billow lift for THERMOBARIC.
        return y + fireballRadius(t) * 0.6 + (style == BombType.Style.THERMOBARIC ? billowLift(t) * 0.6 : 0);
    }

    /** billow radius, growing from 0.75 to 1.6 × fireballMax */
    public double billowRadius(double t) {
        // Example: fireballMax 30 at 90 cloud-ticks gives 30 × (0.75 + 0.85 × 0.632) ≈ 38.6.
        return fireballMax * (0.75 + 0.85 * (1 - Math.exp(-cloudTime(t) / 90.0)));
    }

    /** the billow's climb above ground, up to 1.3 × fireballMax */
    public double billowLift(double t) {
        return fireballMax * 1.3 * (1 - Math.exp(-cloudTime(t) / 220.0));
    }

    public double fireballMax() {
        return fireballMax;
    }

    /** cap torus major radius: starts at 30% and grows toward capRadius */
    public double capMajor(double t) {
        // Example: capRadius 85 at 220 cloud-ticks gives 85 × (0.3 + 0.7 × 0.632) ≈ 63.1.
        double grow = 0.3 + 0.7 * (1 - Math.exp(-cloudTime(t) / 220.0));
        return capRadius * grow;
    }

    public double capTube(double t) {
        // The tube is a fixed 0.42 of the major radius, so the cap thickens as it spreads.
        return capMajor(t) * 0.42;
    }

    /** spin: brisk while young, eases toward a slow churn */
    public double capOmega(double t) {
        // Multiplied by cloudSpeed capped at 2, so long-lived clouds with small cloudSpeed spin
        // slower per tick, and short ones at most twice the base rate.
        return (0.035 * Math.exp(-cloudTime(t) / 900.0) + 0.004) * Math.min(cloudSpeed, 2.0);
    }

    /** stem top — sits inside the cap's underside */
    public double stemTop(double t) {
        // With capTube at 0.42 capMajor, this is 0.231 capMajor below the cap centre.
        return capHeight(t) - capTube(t) * 0.55;
    }

    public double stemRadius() {
        return stemRadius;
    }

    /** stem rise rate, slowing with cloud-time */
    public double stemRise(double t) {
        // A rate per blast tick, scaled by cloudSpeed so the stem keeps pace with the cloud-time
        // clock.
        return (0.0045 * Math.exp(-cloudTime(t) / 1200.0) + 0.0004) * cloudSpeed;
    }

    /** fireball radius: eases to fireballMax within a few ticks */
    public double fireballRadius(double t) {
        // Uses real blast time, not cloud-time: 1 − e^(−t/5) reaches 63% at t 5 and 95% at t 15.
        return fireballMax * (1 - Math.exp(-Math.max(0, t) / 5));
    }

    /** fire heat, fading with cloud-time; 0 before the blast */
    public double heat(double t) {
        // Example: 260 cloud-ticks leave e^−1 ≈ 0.37 heat.
        return t < 0 ? 0.0 : Math.exp(-cloudTime(t) / 260.0);
    }

    public double driftX(double t) {
        // Both drift axes use the same carry distance, so the cloud moves straight downwind.
        return windCos * windDistance(cloudTime(t));
    }

    public double driftZ(double t) {
        return windSin * windDistance(cloudTime(t));
    }

    /** downwind unit vector */
    public double windX() {
        return windCos;
    }

    public double windZ() {
        return windSin;
    }

    /** wind carry: nothing for the first 200 cloud-ticks, then 0.03 blocks per cloud-tick */
    private static double windDistance(double ct) {
        // Example: 300 cloud-ticks give 100 × 0.03 = 3 blocks of drift.
        return Math.max(0, ct - 200) * 0.03;
    }

    // ---- the shared clock: the sound speed drives shell, ring, shake ----
    public double shockRadius(double t) {
        // Grows linearly from shockOrigin: at 17 blocks per tick, blast time 10 gives 170 blocks.
        // It is 0 before the blast.
        return Math.max(0, t - shockOrigin()) * soundSpeedPerTick;
    }

    public long seed() {
        return seed;
    }

    public double shockRadius() {
        // Same value as shockRadius(blastTime()), taken from the current age.
        return Math.max(0, blastTime() - shockOrigin()) * soundSpeedPerTick;
    }

    public double shockOrigin() {
        // The shell starts on the blast tick itself; tick() compares blastTime() against this for
        // the flash and arrival checks.
        return 0;
    }

    // ---- shared palettes ----
    public void fireColor(double t, float[] out) {
        // keyframes {fire-time, r, g, b}
        float[][] keys;
        // Builds the style's keyframe table on each call and writes one interpolated colour into
        // out.
        switch (style) {
            case THERMOBARIC -> {
                keys = new float[][] {
                    {0, 1.00f, 0.94f, 0.66f}, {8, 1.00f, 0.66f, 0.20f}, {40, 0.95f, 0.36f, 0.06f
                    }, {110, 0.40f, 0.14f, 0.05f}, {200, 0.13f, 0.11f, 0.10f}
                };
            }
            case ANTIMATTER -> {
                keys = new float[][] {
                    {0, 1.00f, 0.97f, 1.00f},
                    {10, 0.95f, 0.78f, 1.00f}, // white→violet
                    {35, 0.78f, 0.38f, 0.98f},
                    {110, 0.62f, 0.30f, 0.70f},
                    {200, 0.34f, 0.27f, 0.40f}
                };
            }
            case DIRTY -> {
                keys = new float[][] {
                    {0, 1.00f, 0.86f, 0.50f}, {5, 1.00f, 0.55f, 0.15f}, {20, 0.55f, 0.22f, 0.08f},
                    {45, 0.18f, 0.16f, 0.15f}, {200, 0.15f, 0.14f, 0.13f}
                };
            }
            case IMPACT -> {
                keys = new float[][] {
                    {0, 1.00f, 1.00f, 1.00f},
                    {8, 0.82f, 0.95f, 1.00f}, // blue-white
                    {30, 0.50f, 0.78f, 1.00f},
                    {80, 0.45f, 0.50f, 0.62f},
                    {200, 0.36f, 0.36f, 0.40f}
                };
            }
            default -> {
                keys = new float[][] { // white flash → deep orange → grey
                    {0, 1.00f, 0.98f, 0.93f},
                    {10, 1.00f, 0.86f, 0.52f},
                    {35, 1.00f, 0.60f, 0.22f},
                    {110, 0.88f, 0.33f, 0.10f},
                    {200, 0.40f, 0.29f, 0.23f}
                };
            }
        }
        // Keys are in fire-time, so the palette runs faster for short-lived clouds: fireSpeed 2.29
        // reaches fire-time 35 after about 15 blast ticks.
        float tt = (float) fireTime(t);
        // Finds the first key at or after tt. Past the last key the final segment is still chosen,
        // so the loop always returns from inside.
        for (int i = 1; i < keys.length; i++) {
            if (tt <= keys[i][0] || i == keys.length - 1) {
                // Fraction across the chosen segment: the default palette at fire-time 20 falls
                // between keys 10 and 35, giving (20 − 10) / 25 = 0.4.
                float k = Mth.m_14036_((tt - keys[i - 1][0]) / (keys[i][0] - keys[i - 1][0]), 0.0f, 1.0f);
                out[0] = Mth.m_14179_(k, keys[i - 1][1], keys[i][1]);
                out[1] = Mth.m_14179_(k, keys[i - 1][2], keys[i][2]);
                out[2] = Mth.m_14179_(k, keys[i - 1][3], keys[i][3]);
                return;
            }
        }
    }

    /**
     * side picks between the style's dark (r0,g0,b0) and light (r1,g1,b1) triples, tint scales the
     * result, and the colour goes into out.
     */
    public void smokeColor(float side, float tint, float[] out) {
        float r0, g0, b0, r1, g1, b1;
        switch (style) {
            case THERMOBARIC -> {
                r0 = 0.12f;
                g0 = 0.11f;
                b0 = 0.10f;
                r1 = 0.32f;
                g1 = 0.30f;
                b1 = 0.28f;
            }
            case ANTIMATTER -> {
                r0 = 0.20f;
                g0 = 0.16f;
                b0 = 0.25f;
                r1 = 0.52f;
                g1 = 0.46f;
                b1 = 0.60f; // violet-tinged
            }
            case IMPACT -> {
                r0 = 0.36f;
                g0 = 0.37f;
                b0 = 0.42f;
                r1 = 0.78f;
                g1 = 0.80f;
                b1 = 0.84f; // pale
            }
            case DIRTY -> {
                r0 = 0.17f;
                g0 = 0.16f;
                b0 = 0.15f;
                r1 = 0.42f;
                g1 = 0.40f;
                b1 = 0.38f; // dirty grey
            }
            default -> {
                r0 = 0.20f;
                g0 = 0.16f;
                b0 = 0.14f;
                r1 = 0.50f;
                g1 = 0.46f;
                b1 = 0.42f;
            }
        }
        out[0] = Mth.m_14179_(side, r0, r1) * tint;
        out[1] = Mth.m_14179_(side, g0, g1) * tint;
        out[2] = Mth.m_14179_(side, b0, b1) * tint;
    }

    public void dustColor(float tint, float[] out) {
        // Same for every style; only tint changes the ground dust colour.
        out[0] = 0.50f * tint;
        out[1] = 0.45f * tint;
        out[2] = 0.38f * tint; // ground dust
    }

    /** per-type flash tint */
    public float[] glowColor() {
        return glowRgb;
    }

    /** @return false once discarded */
    boolean tick(Minecraft mc) {
        // Returns false without any further work, the same result as the end-of-life return.
        if (discarded) return false;
        ClientLevel level = mc.f_91073_;
        // Without a level or the mc.f_91074_ entity, this returns false before age advances;
        // discarded stays unset here.
        if (level == null || mc.f_91074_ == null) return false;

        // age starts at 0, so this fires once, on the second tick of the detonation.
        if (age == 1) playBuildUpSounds(mc);
        // One-shot, because age passes DIVINE_INHALE_TICKS exactly once.
        if (style == BombType.Style.DIVINE && age == BombType.DIVINE_INHALE_TICKS) ClientFx.beginTimeStop(this);
        // once, on the blast tick
        boolean explosive = type.isExplosive();
        // Exact equality holds only on the tick where age equals preTicks, because age is
        // incremented after these checks.
        if (explosive && blastTime() == shockOrigin()) {
            if (style == BombType.Style.DIVINE) ClientFx.endTimeStop();
            ClientFx.onFlash(this);
        }
        // the ground tremor runs ahead of the air shell at 3x; only felt beyond 1.5 radii
        if (explosive && !tremorArrived && blastTime() >= shockOrigin()) {
            // Distance from the viewer position taken from mc.f_91074_ to the blast centre,
            // recomputed each tick so a moving viewer is tracked.
            double dist = mc.f_91074_.m_146892_().m_82554_(new Vec3(x, y, z));
            // Example: at 17 blocks per tick, a viewer 510 blocks away feels the tremor at blast
            // time 10 and the air shell at 30.
            if (shockRadius() * 3 >= dist) {
                tremorArrived = true;
                // The flag is set even inside 1.5 radii, so close viewers get no tremor at all
                // rather than a late one.
                if (dist > radius * 1.5) ClientFx.onGroundTremor(this, dist);
            }
        }
        // air-shell arrival beat — one-shot
        if (explosive && !shockArrived && blastTime() >= shockOrigin()) {
            double dist = mc.f_91074_.m_146892_().m_82554_(new Vec3(x, y, z));
            // Checked every tick, so the cue fires on the first tick the shell radius reaches the
            // viewer, with the distance at that moment.
            if (shockRadius() >= dist) {
                shockArrived = true;
                ClientFx.onShockwaveArrival(this, dist);
            }
        }

        // Nothing spawns until the sprite sets are ready, but age still advances, so an early
        // stretch of the timeline can pass without particles.
        if (ParticleSprites.ready()) {
            double dist = mc.f_91074_.m_146892_().m_82554_(new Vec3(x, y, z));
            // Detail by distance in radii: radius 50 seen from 400 blocks gives 200/400 = 0.5. The
            // divisor is at least 1 when the viewer stands at the centre.
            double lod = Mth.m_14008_(radius * 4.0 / Math.max(1, dist), 0.3, 1.0);
            // fair share: this blast thins its own spawns once it uses more than its share
            float share = ClientFx.fairShare();
            // usage is the fraction of the fair share this blast holds; a share under 1 counts as
            // 1.
            double usage = ownPuffs / Math.max(1f, share), fair;
            // Below 60% there is no thinning and above 100% a flat 0.05; in between it is linear,
            // so usage 0.8 gives 1 − 0.5 × 0.95 = 0.525.
            if (usage < 0.6) fair = 1;
            else if (usage > 1) fair = 0.05;
            else fair = Mth.m_14008_(1 - (usage - 0.6) / 0.4 * 0.95, 0.05, 1);
            overShare = ClientFx.budgetFill() > 0.85f && usage > 1;
            // the global pool throttles every blast equally on top of its own share
            double k = lod * Math.min(fair, ClientFx.hardScale());
            density = baseDensity * k;
            // thinner spawns get bigger puffs, capped at 1.9x
            puffBoost = (float) Mth.m_14008_(1 / Math.sqrt(Math.max(0.05, k)), 1, 1.9);
            spawn(mc, level);
            // Rubble runs only while some is left, so detonations whose constructor left
            // rubbleTotal at 0 never throw any.
            if (rubbleLeft > 0) throwRubble(level);
        }
        // Discards once age passes lifetimeTicks, so the last spawning tick has age equal to
        // lifetimeTicks.
        if (++age > lifetimeTicks) { // raised after the tests, so that a blast with no charge has its t == 0
            discard();
            return false;
        }
        return true;
    }

    /** size multiplier for puffs, raised when the density is thinned */
    private float puffBoost = 1.0f;

    /**
     * Dispatches on style. The named styles return through their own spawners, and SINGULARITY and
     * ORBITAL spawn nothing. Every other style falls through to the shared fireball, ground and
     * column phases below.
     */
    private void spawn(Minecraft mc, ClientLevel level) {
        double t = blastTime();
        SpriteSet smoke = ParticleSprites.smoke;
        SpriteSet dust = ParticleSprites.dust;
        SpriteSet spark = ParticleSprites.spark;

        final boolean mushroom = mushroom();
        switch (style) {
            case CLUSTER -> {
                spawnCluster(mc, level, t);
                return;
            }
            case MIRV -> {
                spawnMirv(mc, level, t);
                return;
            }
            case TECTONIC -> {
                spawnTectonic(mc, level, t);
                return;
            }
            case SINGULARITY -> {
                return;
            } // no particles for this style
            case ORBITAL -> {
                return;
            } // no particles for this style
            case GRAVITY -> {
                spawnGravity(mc, level, t);
                return;
            }
            case DIVINE -> {
                spawnDivine(mc, level, t, spark, dust);
                return;
            }
            case CRYO -> {
                spawnCryo(mc, level, t);
                return;
            }
            default -> {} // the shared blast below: mushroom column, thermo billow, weapon palettes
        }
        // Before the blast only ANTIMATTER and THERMOBARIC spawn anything here; other styles
        // return until blast time 0.
        if (t < 0) { // charge-up before the blast
            if (style == BombType.Style.ANTIMATTER) {
                // 22 per tick at density 1, with density capped at 1.5 for the rate. Leftover
                // fractions carry into accSpecial's post-blast use.
                accSpecial += 22 * Math.min(1.5, density);
                while (accSpecial >= 1) {
                    accSpecial -= 1;
                    double[] u = randomUnit();
                    add(
                            mc,
                            new NukeCloudParticle(
                                    level,
                                    spark,
                                    this,
                                    8,
                                    u[0],
                                    u[1] * 0.6,
                                    u[2],
                                    radius * (0.5 + rand.m_188500_() * 0.5),
                                    0.5f + rand.m_188501_() * 0.6f,
                                    80));
                }
            } else if (style == BombType.Style.THERMOBARIC) {
                // the fuel cloud spreading before ignition
                accSpecial += 18 * Math.min(1.5, density);
                while (accSpecial >= 1) {
                    accSpecial -= 1;
                    // The lifetime preTicks − age + 6 equals −t + 6, so each fuel puff lives until
                    // six ticks after ignition.
                    add(
                            mc,
                            new NukeCloudParticle(
                                    level,
                                    smoke,
                                    this,
                                    10,
                                    rand.m_188500_() * Math.PI * 2,
                                    0.5 + rand.m_188500_() * radius * 0.12,
                                    0,
                                    Math.sqrt(rand.m_188500_()),
                                    0.7f + rand.m_188501_() * 0.6f,
                                    preTicks - age + 6));
                }
            }
            return;
        }

        // The phase windows below are fractions of smokeTicks, so the whole sequence stretches
        // with cloud life.
        double S = smokeTicks;
        // Runs on blast times 0 and 1, so the fire burst is spawned twice.
        if (t <= 1) {
            spawnFireBurst(mc, level, ParticleSprites.fire, mushroom);
        }
        // sparks thrown from the fireball
        if (t <= 3) {
            // Example: density 1 gives 46 sparks per tick for each of blast times 0 to 3.
            int sparks = (int) (40 * Math.min(1.5, density)) + 6;
            // Sparks start on a shell at 0.8 of the fireball radius, using at least t 1 because
            // fireballRadius(0) is 0.
            double sr = fireballRadius(Math.max(1, t)) * 0.8;
            for (int i = 0; i < sparks; i++) {
                double[] u = randomUnit();
                // Non-mushroom styles throw sparks only into the upper half.
                if (!mushroom) u[1] = Math.abs(u[1]);
                // Spark speed scales with fireballMax/15, so a 30-block fireball throws them about
                // twice as fast as a 15-block one.
                double sp = (0.6 + rand.m_188500_() * 1.8) * Mth.m_14008_(fireballMax / 15.0, 0.4, 3.0);
                add(
                        mc,
                        new NukeCloudParticle(
                                        level,
                                        spark,
                                        this,
                                        false,
                                        x + u[0] * sr,
                                        blastCenterY() + u[1] * sr,
                                        z + u[2] * sr,
                                        u[0] * sp,
                                        u[1] * sp + 0.1,
                                        u[2] * sp,
                                        (float) Mth.m_14008_(fireballMax * 0.02, 0.2, 2.5),
                                        14 + rand.m_188503_(20),
                                        1f,
                                        0.85f,
                                        0.6f,
                                        1f)
                                .glowing()
                                .buoyancy(-0.03f));
            }
        }
        // smoke trails left along the streak arcs
        if (t >= 2 && (age & 1) == 0 && streaks.length > 0) {
            // Trails come every other tick (even age); one scratch array is reused for every
            // streak.
            double[] at = new double[3];
            double keep = Math.min(1.0, density);
            for (int i = 0; i < streaks.length; i++) {
                // A streak is skipped whenever the draw exceeds density, thinning trails below
                // density 1 without changing the streak set.
                if (rand.m_188500_() > keep) continue;
                if (!streakAt(i, t, at)) continue;
                float w = streaks[i][4], life = streaks[i][3];
                // Trail grey brightens from 0.16 toward 0.36 as the streak ages through its life;
                // halfway through gives 0.26.
                float g = (float) (0.16 + 0.20 * Math.min(1, t / life));
                add(
                        mc,
                        new NukeCloudParticle(
                                level,
                                smoke,
                                this,
                                false,
                                at[0],
                                at[1],
                                at[2],
                                0,
                                0,
                                0,
                                w * 2.2f + 0.5f,
                                50 + rand.m_188503_(40),
                                g,
                                g * 0.96f,
                                g * 0.92f,
                                0.75f)
                        .growth(2.4f));
            }
        }
        // condensation shell around the young mushroom
        if (mushroom && t >= 6 && t <= 24) {
            // Adds 110/18 per tick at density 1 across the 19 ticks of t 6..24.
            accCondensation += 110 * density / 18.0;
            while (accCondensation >= 1) {
                accCondensation -= 1;
                double[] u = randomUnit();
                add(mc, new NukeCloudParticle(level, smoke, this, 1, u[0], u[1], u[2], t, 0.9f + rand.m_188501_() * 0.5f, 26 + rand.m_188503_(20)));
            }
        }
        if (style == BombType.Style.ANTIMATTER && t <= 6) {
            // A burst at 320/6 per tick per unit of capped density over blast times 0..6. It
            // shares accSpecial with the charge-up, so leftover fractions carry over.
            accSpecial += 320 * Math.min(1.5, density) / 6.0;
            while (accSpecial >= 1) {
                accSpecial -= 1;
                double[] u = randomUnit();
                add(mc, new NukeCloudParticle(level, spark, this, 9, u[0], u[1], u[2], 0, 1.4f + rand.m_188501_() * 1.2f, 46));
            }
        }
        // ---- ground interaction ----
        // shock ring kicked up at the base
        if (groundFx && t >= 1 && t <= 10) {
            // Shock ring at 46 puffs per tick over blast times 1..10; density is capped at 1.5 for
            // this rate.
            accShock += 460 * Math.min(1.5, density) / 10.0;
            // Puff life follows how long the shell takes to cross three radii, capped at 160:
            // radius 100 at 17 blocks per tick gives 17 + 4 = 21 ticks.
            int life = (int) Math.min(160, radius * 3.0 / soundSpeedPerTick) + 4;
            while (accShock >= 1) {
                accShock -= 1;
                add(
                        mc,
                        new NukeCloudParticle(
                                level,
                                smoke,
                                this,
                                6,
                                rand.m_188500_() * Math.PI * 2,
                                0.5 + rand.m_188500_() * 3.5,
                                0,
                                -rand.m_188500_() * 4.0,
                                1.6f + rand.m_188501_() * 1.4f,
                                life));
            }
        }
        // base surge riding behind the shock front
        double surgeEnd = Math.min(200, S * 0.5);
        if (groundFx && t >= 2 && t <= surgeEnd) {
            // Mushrooms get 900 surge puffs per unit density over the window, other styles 600;
            // dividing by surgeEnd − 2 spreads them evenly across it.
            accSurge += (mushroom ? 900 : 600) * density / (surgeEnd - 2.0);
            // The surge rides the shock front but stops spreading at 1.6 radii.
            double front = Math.min(shockRadius(), radius * 1.6);
            while (accSurge >= 1) {
                accSurge -= 1;
                double phi = rand.m_188500_() * Math.PI * 2;
                double r0 = front * (0.7 + rand.m_188500_() * 0.3);
                // Lift grows from half to one and a half times its base as t nears surgeEnd.
                double lift = rand.m_188500_() * radius * 0.08 * (0.5 + t / surgeEnd);
                // Outward speed is the lesser of half the shock speed and 0.016 radii per tick,
                // decaying as e^(−t/80).
                double speed = Math.min(soundSpeedPerTick * 0.5, radius * 0.016)
                        * (0.6 + rand.m_188500_() * 0.4) * Math.exp(-t / 80.0);
                add(
                        mc,
                        new NukeCloudParticle(
                                level, dust, this, 5, phi, r0, lift, speed, (0.9f + rand.m_188501_() * 0.6f) * puffBoost, endLife(t, 0.6, 0.95)));
            }
        }
        // lingering ground dust inside the swept area
        if (groundFx && t >= 15 && t <= S * 0.5) {
            // Four dust puffs per tick at density 1 over blast times 15..S/2.
            accDust += 4 * density;
            double reach = radius * 1.7;
            while (accDust >= 1) {
                accDust -= 1;
                double ang = rand.m_188500_() * Math.PI * 2;
                // The square-root radius fills the disc evenly, but never beyond the shock front
                // (at least 8 blocks), so dust only appears where the shock has passed.
                double r = Math.min(Math.sqrt(rand.m_188500_()) * reach, Math.max(8, shockRadius()));
                add(
                        mc,
                        new NukeCloudParticle(
                                level,
                                dust,
                                this,
                                7,
                                rand.m_188500_(),
                                rand.m_188500_(),
                                Math.cos(ang) * r,
                                Math.sin(ang) * r,
                                (3f + rand.m_188501_() * 5f) * puffBoost,
                                endLife(t, 0.7, 1.0)));
            }
        }

        // ---- mushroom column, delayed behind the fireball ----
        double tc = t - smokeDelay;
        // CAP — the torus
        double cEnd = S * 0.45;
        // The column phases run on tc, blast time minus smokeDelay, so cap, dome and stem appear
        // only after the fireball's head start.
        if (mushroom && tc >= 3 && tc <= cEnd) {
            // About 1000 cap puffs per unit density over tc 3..0.45 smokeTicks; smokeTicks 245
            // gives 1000/107.25 ≈ 9.3 per tick.
            accCap += 1000 * density / (cEnd - 3.0);
            while (accCap >= 1) {
                accCap -= 1;
                double phi = rand.m_188500_() * 2 * Math.PI, pol = rand.m_188500_() * 2 * Math.PI;
                double rho = 0.55 + rand.m_188500_() * 0.5;
                add(
                        mc,
                        new NukeCloudParticle(
                                level, smoke, this, 2, phi, pol, rho, 0, (0.55f + rand.m_188501_() * 0.35f) * puffBoost, endLife(tc, 0.72, 1.0)));
            }
        }
        // DOME — uniform fill of a unit sphere
        if (mushroom && tc >= S * 0.08 && tc <= cEnd) {
            // The dome fill starts at 0.08 smokeTicks, later than the cap, and totals about 380
            // per unit density.
            accDome += 380 * density / (cEnd - S * 0.08);
            while (accDome >= 1) {
                accDome -= 1;

                double px, py, pz;
                // Rejection sampling: points outside the unit sphere are redrawn, about 1.9 tries
                // per point on average for even draws.
                do {
                    px = rand.m_188500_() * 2 - 1;
                    py = rand.m_188500_() * 2 - 1;
                    pz = rand.m_188500_() * 2 - 1;
                } while (px * px + py * py + pz * pz > 1);
                add(
                        mc,
                        new NukeCloudParticle(
                                level, smoke, this, 3, px, py, pz, 0, (0.55f + rand.m_188501_() * 0.3f) * puffBoost, endLife(tc, 0.72, 1.0)));
            }
        }
        // STEM — fewer puffs when the viewer is far away
        if (mushroom && tc >= 6 && tc <= S * 0.50) {
            // Far viewers get 360 stem puffs per unit density instead of 480.
            long puffs = farAway ? 360 : 480;
            accStem += puffs * density / (S * 0.50 - 6.0);
            while (accStem >= 1) {
                accStem -= 1;
                double phi = rand.m_188500_() * 2 * Math.PI;
                double rho = Math.sqrt(rand.m_188500_());
                // most puffs low on the stem, a minority spread higher
                double h = rand.m_188501_() < 0.6f ? rand.m_188500_() * 0.12 : rand.m_188500_() * rand.m_188500_() * 0.6;
                add(
                        mc,
                        new NukeCloudParticle(
                                level, smoke, this, 4, phi, h, rho, 0, (0.75f + rand.m_188501_() * 0.5f) * puffBoost, endLife(tc, 0.62, 0.92)));
            }
        }

        // ---- THERMOBARIC billow ----
        if (style == BombType.Style.THERMOBARIC && tc >= 2 && tc <= S * 0.35) {
            // Shares accCap with the mushroom cap. mushroom() is false for THERMOBARIC, so only
            // one of the two loops ever feeds it for a given blast.
            accCap += 620 * density / (S * 0.35 - 2.0);
            while (accCap >= 1) {
                accCap -= 1;
                double elev = Math.sqrt(rand.m_188500_());
                add(
                        mc,
                        new NukeCloudParticle(
                                level,
                                smoke,
                                this,
                                13,
                                rand.m_188500_() * Math.PI * 2,
                                elev,
                                0.35 + rand.m_188500_() * 0.65,
                                0,
                                (0.7f + rand.m_188501_() * 0.5f) * puffBoost,
                                endLife(tc, 0.70, 1.0)));
            }
        }

        // ---- DIRTY cloud body ----
        if (style == BombType.Style.DIRTY && tc >= 0 && tc <= S * 0.50) {
            // Shares accStem with the stem loop; DIRTY is not a mushroom style, so the two never
            // run for the same blast.
            accStem += 600 * density / (S * 0.50);
            while (accStem >= 1) {
                accStem -= 1;
                add(
                        mc,
                        new NukeCloudParticle(
                                level,
                                smoke,
                                this,
                                11,
                                rand.m_188500_() * Math.PI * 2,
                                rand.m_188500_() * 0.05,
                                Math.sqrt(rand.m_188500_()),
                                0,
                                (0.35f + rand.m_188501_() * 0.3f) * puffBoost,
                                endLife(tc, 0.7, 1.0)));
            }
        }
    }

    /** flash duration in ticks, scaled with the fireball */
    public double flashTicks() {
        // Example: fireballMax 30 gives 3 + 3.6 = 6.6 ticks.
        return Mth.m_14008_(3 + fireballMax * 0.12, 3, 24);
    }

    /** the initial fireball: expanding, burning fire puffs */
    private void spawnFireBurst(Minecraft mc, ClientLevel level, SpriteSet fire, boolean mushroom) {
        // Tiny fireballs are sized as if at least 1.5 blocks for this burst.
        double fb = Math.max(1.5, fireballMax);
        double k = Math.min(1.5, density);
        // Example: fb 30 at density 1 gives 18 + 150 = 168, halved to 84, plus 4 = 88 fire puffs
        // per call.
        int n = (int) (Mth.m_14008_(18 + fb * 5, 18, 520) * k * 0.5) + 4;
        // Base burn duration: fb 30 gives 9 + 13.5 = 22.5 ticks.
        double burnBase = Mth.m_14008_(9 + fb * 0.45, 9, 70);
        // The start height sits at most 3 blocks above the ground point.
        double baseY = y + Math.min(fb * 0.12, 3);
        for (int i = 0; i < n; i++) {
            double[] u = randomUnit();
            // Puffs head upward only, flatter for non-mushroom styles (0.75) than for mushrooms
            // (0.9).
            u[1] = Math.abs(u[1]) * (mushroom ? 0.9 : 0.75);
            double start = fb * 0.12 * rand.m_188500_();
            double sp = fb * (0.05 + 0.11 * rand.m_188500_());
            float size = (float) Math.max(0.6, fb * (0.20 + 0.24 * rand.m_188500_()));
            double burn = burnBase * (0.7 + 0.6 * rand.m_188500_());
            // Life is burn × (1.8 + 0.6 × draw), so the burn/life fraction passed to burning() is
            // 1/(1.8 + 0.6 × draw). Draws of 0 and 1 give about 0.56 and 0.42.
            int life = (int) (burn * (1.8 + rand.m_188500_() * 0.6));
            add(
                    mc,
                    new NukeCloudParticle(
                                    level,
                                    fire,
                                    this,
                                    true,
                                    x + u[0] * start,
                                    baseY + u[1] * start,
                                    z + u[2] * start,
                                    u[0] * sp,
                                    u[1] * sp + 0.02,
                                    u[2] * sp,
                                    size,
                                    life,
                                    1,
                                    1,
                                    1,
                                    0.95f)
                            .burning((float) (burn / life))
                            .drag(0.8f)
                            .growth(0.9f)
                            .buoyancy((float) (0.004 + fb * 0.0004)));
        }
    }

    /**
     * DIVINE: the inhale, a frozen moment of still motes around the player, then embers rising
     * near the player after the blast.
     */
    private void spawnDivine(Minecraft mc, ClientLevel level, double t, SpriteSet spark, SpriteSet dust) {
        // Until the inhale ends only spawnInhale runs, and t is not consulted.
        if (age < BombType.DIVINE_INHALE_TICKS) {
            spawnInhale(mc, level, spark, dust);
            return;
        }
        // Motes and embers are placed around the mc.f_91074_ entity, so nothing spawns without it.
        if (mc.f_91074_ == null) return;
        double d = Math.min(1.5, density);
        if (t < 0) {
            if (age == BombType.DIVINE_INHALE_TICKS) { // one-shot: motes hanging still around the player
                // One-shot on the inhale-end tick: 280 motes at density 1, with zero velocity,
                // buoyancy and growth so they hang still.
                for (int i = 0; i < (int) (260 * d) + 20; i++) {
                    double px = mc.f_91074_.m_20185_() + (rand.m_188500_() - 0.5) * 60;
                    // The vertical spread is lopsided: (draw − 0.3) × 30 places motes from 9
                    // blocks below to 21 above for draws of 0 and 1.
                    double py = mc.f_91074_.m_20186_() + (rand.m_188500_() - 0.3) * 30;
                    double pz = mc.f_91074_.m_20189_() + (rand.m_188500_() - 0.5) * 60;
                    add(
                            mc,
                            new NukeCloudParticle(
                                            level,
                                            spark,
                                            this,
                                            false,
                                            px,
                                            py,
                                            pz,
                                            0,
                                            0,
                                            0,
                                            0.08f + rand.m_188501_() * 0.12f,
                                            110,
                                            1,
                                            1,
                                            1,
                                            1)
                                    .glowing()
                                    .buoyancy(0f)
                                    .growth(0f));
                }
            }
            return;
        }
        // embers rising near the player, thinning out over 600 ticks
        if (t < 600) {
            // The ember rate falls linearly from 10 per tick at density 1 to nothing at blast time
            // 600.
            accEmber += 10 * d * (1 - t / 600.0);
            while (accEmber >= 1) {
                accEmber -= 1;
                double ex = mc.f_91074_.m_20185_() + (rand.m_188500_() - 0.5) * 70;
                double ez = mc.f_91074_.m_20189_() + (rand.m_188500_() - 0.5) * 70;
                // near the ground
                double ey = groundY(level, ex, ez) + rand.m_188500_() * 4;
                boolean cool = rand.m_188499_();
                add(
                        mc,
                        new NukeCloudParticle(
                                        level,
                                        spark,
                                        this,
                                        false,
                                        ex,
                                        ey,
                                        ez,
                                        (rand.m_188500_() - 0.5) * 0.01,
                                        0.04,
                                        (rand.m_188500_() - 0.5) * 0.01,
                                        0.10f + rand.m_188501_() * 0.14f,
                                        120 + rand.m_188503_(100),
                                        cool ? 0.92f : 1f,
                                        cool ? 0.96f : 1f,
                                        1f,
                                        1f)
                                .glowing()
                                .buoyancy(0.0015f)
                                .growth(0f));
            }
        }
    }

    /** DIVINE's gathering: sparks pulled inward, ground motes streaming to the focus, a growing rumble. */
    private void spawnInhale(Minecraft mc, ClientLevel level, SpriteSet spark, SpriteSet dust) {
        double k = inhale();
        // ramps up with the square of the charge
        accSpecial += (6 + 90 * k * k) * Math.min(1.5, density);
        // Sparks come at (6 + 90 k²) per tick times capped density: half charged gives 28.5 per
        // tick, fully charged 96.
        while (accSpecial >= 1) {
            accSpecial -= 1;
            double[] u = randomUnit();
            add(
                    mc,
                    new NukeCloudParticle(
                            level,
                            spark,
                            this,
                            8,
                            u[0],
                            u[1] * 0.7,
                            u[2],
                            20 + rand.m_188500_() * radius * 0.35,
                            0.5f + rand.m_188501_() * 0.9f,
                            90));
        }
        // ground motes streaming inward and up toward the focus point
        if (groundFx && rand.m_188501_() < 0.3 + 0.7 * k) {
            // Each burst has 2 to 12 motes depending on charge, with density capped at 1. Bursts
            // happen when the draw falls under 0.3 + 0.7 k.
            int n = (int) (2 + 10 * k * Math.min(1.0, density));
            double focusY = implodeY();
            for (int i = 0; i < n; i++) {
                double ang = rand.m_188500_() * Math.PI * 2;
                // The spawn ring widens with charge, from 6..26 blocks at the start to 6..76 at
                // full charge.
                double r = 6 + rand.m_188500_() * (20 + 50 * k);
                double px = x + Math.cos(ang) * r, pz = z + Math.sin(ang) * r;
                double py = groundY(level, px, pz) + 0.3;
                double sp = 0.15 + 0.5 * k; // accelerating inward
                double dx = x - px, dy = focusY - py, dz = z - pz;
                // The length is at least 1, so motes within a block of the focus move slower
                // rather than faster.
                double len = Math.max(1, Math.sqrt(dx * dx + dy * dy + dz * dz));
                add(
                        mc,
                        new NukeCloudParticle(
                                        level,
                                        spark,
                                        this,
                                        false,
                                        px,
                                        py,
                                        pz,
                                        dx / len * sp,
                                        dy / len * sp + 0.05,
                                        dz / len * sp,
                                        0.12f + rand.m_188501_() * 0.18f,
                                        50 + rand.m_188503_(30),
                                        1,
                                        1,
                                        1,
                                        1)
                                .glowing()
                                .buoyancy(0f)
                                .growth(0f));
            }
        }
        double dist = mc.f_91074_.m_146892_().m_82554_(new Vec3(x, y, z));
        // Rumble is pushed every inhale tick. It is scaled by 1.2 − dist / 4 radii and grows with
        // the square of the charge.
        ClientFx.rumble((float) (Mth.m_14008_(1.2 - dist / (radius * 4.0), 0, 1) * (0.1 + 0.7 * k * k)));
    }

    /** arrival: only the far sound, and only beyond 6 radii */
    private void playDivineArrival(double nd) {
        // Within six radii nothing plays here.
        if (nd >= 6) {
            // Volume eases down from 1 at six radii; 26 radii gives 1 − 20/40 = 0.5.
            float v = (float) Mth.m_14008_(1.0 - (nd - 6) / 40.0, 0.35, 1.0);
            playSound(ModSounds.DIVINE_FAR.get(), v, 1.0f, true);
        }
    }

    boolean hearsJudgmentAtOnce(double dist) {
        // Uses the same six-radius threshold as playDivineArrival.
        return dist < radius * 6;
    }

    /**
     * CRYO: a cold burst at the blast, a frost front racing out along the ground, and ash
     * drifting down over the area.
     */
    private void spawnCryo(Minecraft mc, ClientLevel level, double t) {
        // Nothing happens before the blast; everything else is keyed to blast time.
        if (t < 0) return;
        SpriteSet smoke = ParticleSprites.smoke;
        SpriteSet spark = ParticleSprites.spark;
        double d = Math.min(1.5, density);
        Vec3 eye = mc.f_91074_.m_146892_();
        double dist = eye.m_82554_(new Vec3(x, y, z));
        // Runs once, on the blast tick.
        if (t == 0) { // the blast moment: flash, the cold burst, the sound delayed by distance
            level.m_6485_(ParticleTypes.f_123747_, true, x, y + 1.5, z, 0, 0, 0);
            // 150 cold puffs at density 1, thrown upward only.
            for (int i = 0; i < (int) (140 * d) + 10; i++) {
                double[] u = randomUnit();
                u[1] = Math.abs(u[1]) * 0.7;
                double sp = 0.2 + rand.m_188500_() * 0.7;
                add(
                        mc,
                        new NukeCloudParticle(
                                        level,
                                        smoke,
                                        this,
                                        false,
                                        x,
                                        y + 1.0,
                                        z,
                                        u[0] * sp,
                                        u[1] * sp,
                                        u[2] * sp,
                                        2f + rand.m_188501_() * 2.5f,
                                        40 + rand.m_188503_(50),
                                        0.86f,
                                        0.93f,
                                        1f,
                                        0.75f)
                                .growth(1.4f));
            }
            // The sound waits for the shell travel time, at most 60 ticks: 340 blocks away at 17
            // blocks per tick gives 20.
            int delay = (int) Math.min(60, dist / soundSpeedPerTick);
            // Volume is 1.3 − dist / 5 radii before the m_14008_ call with 0.1 and 1.
            float v = (float) Mth.m_14008_(1.3 - dist / (radius * 5.0), 0.1, 1);
            ClientFx.schedule(
                    delay,
                    () -> playSound(ModSounds.CRYO_BLAST.get(), v, 0.95f + rand.m_188501_() * 0.1f, false));
        }
        // the frost front travelling outward at 1.3 blocks per tick
        double front = Math.min(radius, t * BombType.CRYO_FRONT_SPEED);
        // Spawning continues until the nominal front has run two blocks past the radius, while
        // front itself stays at the radius.
        boolean racing = t * BombType.CRYO_FRONT_SPEED <= radius + 2;
        if (racing && groundFx) {
            // The count grows with the front radius, keeping the ring's spacing as it widens:
            // front 50 at density 1 gives 37.
            int n = (int) (front * 0.7 * d) + 2;
            for (int i = 0; i < n; i++) {
                double ang = rand.m_188500_() * Math.PI * 2;
                double px = x + Math.cos(ang) * front, pz = z + Math.sin(ang) * front;
                // Frost sits 0.4 to 1.9 blocks above the surface height read at each point.
                double py = groundY(level, px, pz) + 0.4 + rand.m_188500_() * 1.5;
                double out = 0.52;
                add(
                        mc,
                        new NukeCloudParticle(
                                        level,
                                        smoke,
                                        this,
                                        false,
                                        px,
                                        py,
                                        pz,
                                        Math.cos(ang) * out,
                                        0.02,
                                        Math.sin(ang) * out,
                                        1.4f + rand.m_188501_() * 1.8f,
                                        30 + rand.m_188503_(25),
                                        0.88f,
                                        0.94f,
                                        1f,
                                        0.55f)
                                .growth(1.2f));
                // Puffs passing the m_188503_(3) test also get a glowing spark half a block above.
                if (rand.m_188503_(3) == 0)
                    add(
                            mc,
                            new NukeCloudParticle(
                                            level,
                                            spark,
                                            this,
                                            false,
                                            px,
                                            py + 0.5,
                                            pz,
                                            (rand.m_188500_() - 0.5) * 0.1,
                                            0.04 + rand.m_188500_() * 0.06,
                                            (rand.m_188500_() - 0.5) * 0.1,
                                            0.15f + rand.m_188501_() * 0.15f,
                                            16 + rand.m_188503_(16),
                                            0.75f,
                                            0.92f,
                                            1f,
                                            1f)
                                    .glowing());
            }
            // shake as the front passes the player
            double pd = Math.hypot(eye.f_82479_ - x, eye.f_82481_ - z);
            // Uses horizontal distance only; the shake is added on each tick the ring is within
            // 1.56 blocks of the viewer inside the radius.
            if (Math.abs(pd - front) < 1.56 && pd < radius) ClientFx.addShake(0.35f, 14);
        }
        // ash drifting down over the frozen area, fading out between ticks 200 and 260
        if (t < BombType.CRYO_TICKS && !farAway) {
            // Full strength until blast time 200, then a linear fall over 60 ticks toward
            // CRYO_TICKS.
            double fall = t < 200 ? 1 : (BombType.CRYO_TICKS - t) / 60.0;
            int n = (int) (14 * d * fall) + 1;
            for (int i = 0; i < n; i++) {
                double ang = rand.m_188500_() * Math.PI * 2;
                // The square-root radius covers the disc evenly out to the front, or at least 4
                // blocks.
                double r = Math.sqrt(rand.m_188500_()) * Math.max(4, front);
                double px = x + Math.cos(ang) * r, pz = z + Math.sin(ang) * r;
                level.m_7106_(
                        ParticleTypes.f_175821_,
                        px,
                        y + 8 + rand.m_188500_() * 14,
                        pz,
                        (rand.m_188500_() - 0.5) * 0.05,
                        -0.08 - rand.m_188500_() * 0.06,
                        (rand.m_188500_() - 0.5) * 0.05);
            }
        }
    }

    /** CLUSTER: a single burst on the blast tick — smoke, sparks, an explosion particle, sound and a close-range shake. */
    private void spawnCluster(Minecraft mc, ClientLevel level, double t) {
        // Only the blast tick spawns anything, and only once.
        if (t != 0) return;
        SpriteSet smoke = ParticleSprites.smoke, spark = ParticleSprites.spark;
        double d = Math.min(1.5, density);
        // 28 smoke and 34 spark particles at density 1, all thrown upward from one block above the
        // ground point.
        for (int i = 0; i < (int) (24 * d) + 4; i++) {
            double[] u = randomUnit();
            double sp = 0.08 + rand.m_188500_() * 0.25;
            add(
                    mc,
                    new NukeCloudParticle(
                            level,
                            smoke,
                            this,
                            false,
                            x,
                            y + 1.0,
                            z,
                            u[0] * sp,
                            Math.abs(u[1]) * sp,
                            u[2] * sp,
                            1.0f + rand.m_188501_() * 1.4f,
                            40 + rand.m_188503_(40),
                            0.50f,
                            0.49f,
                            0.47f,
                            0.8f));
        }
        for (int i = 0; i < (int) (30 * d) + 4; i++) {
            double[] u = randomUnit();
            double sp = 0.30 + rand.m_188500_() * 0.50;
            add(
                    mc,
                    new NukeCloudParticle(
                                    level,
                                    spark,
                                    this,
                                    false,
                                    x,
                                    y + 1.0,
                                    z,
                                    u[0] * sp,
                                    Math.abs(u[1]) * sp,
                                    u[2] * sp,
                                    0.12f + rand.m_188501_() * 0.12f,
                                    8 + rand.m_188503_(10),
                                    1,
                                    0.80f,
                                    0.45f,
                                    1)
                            .glowing());
        }
        level.m_7106_(ParticleTypes.f_123813_, x, y + 1, z, 0, 0, 0);
        ClientFx.playSound(
                ModSounds.CLUSTER_RELEASE.get(), 1f, 0.95f + rand.m_188501_() * 0.1f, new Vec3(x, y + 1, z));
        double dist = mc.f_91074_.m_146892_().m_82554_(new Vec3(x, y, z));
        // Shake only within 20 blocks, falling linearly from 0.4 at the centre to 0 at 20.
        if (dist < 20) ClientFx.addShake((float) (0.4 * (1 - dist / 20)), 12);
    }

    /** MIRV: a smoke and fire burst on the blast tick, then a rising column of smoke for 26 ticks. */
    private void spawnMirv(Minecraft mc, ClientLevel level, double t) {
        SpriteSet smoke = ParticleSprites.smoke, fire = ParticleSprites.fire;
        double d = Math.min(1.5, density);
        // Unlike CLUSTER, the counts here have no +4 floor, so a very low density can spawn no
        // burst particles.
        if (t == 0) {
            for (int i = 0; i < (int) (50 * d); i++) {
                double ang = rand.m_188500_() * Math.PI * 2, v = 0.2 + rand.m_188500_() * 0.5;
                add(
                        mc,
                        new NukeCloudParticle(
                                level,
                                smoke,
                                this,
                                false,
                                x,
                                y + 0.5,
                                z,
                                Math.cos(ang) * v,
                                0.05 + rand.m_188500_() * 0.15,
                                Math.sin(ang) * v,
                                2f + rand.m_188501_() * 2.5f,
                                120 + rand.m_188503_(120),
                                0.78f,
                                0.76f,
                                0.73f,
                                0.85f));
            }
            for (int i = 0; i < (int) (24 * d); i++) {
                double ang = rand.m_188500_() * Math.PI * 2, v = 0.1 + rand.m_188500_() * 0.3;
                add(
                        mc,
                        new NukeCloudParticle(
                                level,
                                fire,
                                this,
                                true,
                                x,
                                y + 0.5,
                                z,
                                Math.cos(ang) * v,
                                0.1 + rand.m_188500_() * 0.3,
                                Math.sin(ang) * v,
                                1.2f + rand.m_188501_() * 1.2f,
                                20 + rand.m_188503_(15),
                                1,
                                0.8f,
                                0.4f,
                                0.95f));
            }
        }
        // smoke column climbing 2.3 blocks per tick
        if (t >= 0 && t < 26) {
            // Column puffs sit t × 2.3 blocks up with up to 3 blocks of jitter, about 58 to 60
            // blocks by blast time 25. Below density 0.25 no column puffs spawn.
            for (int i = 0; i < (int) (4 * d); i++) {
                double h = t * 2.3 + rand.m_188500_() * 3;
                add(
                        mc,
                        new NukeCloudParticle(
                                level,
                                smoke,
                                this,
                                false,
                                x + (rand.m_188500_() - 0.5) * 2,
                                y + 1 + h,
                                z + (rand.m_188500_() - 0.5) * 2,
                                (rand.m_188500_() - 0.5) * 0.05,
                                0.02,
                                (rand.m_188500_() - 0.5) * 0.05,
                                1.6f + rand.m_188501_() * 1.6f,
                                160 + rand.m_188503_(120),
                                0.85f,
                                0.84f,
                                0.82f,
                                0.8f));
            }
        }
    }

    private TectonicPlan tectonic() {
        // Built on first use only, from seed and radius, so every later call sees the same plan.
        if (tectonic == null) tectonic = TectonicPlan.of(seed, radius);
        return tectonic;
    }

    /** ground height at a position; the blast's own y for unloaded chunks */
    private double groundY(ClientLevel level, double px, double pz) {
        BlockPos pos = BlockPos.m_274561_(px, y, pz);
        // When the m_46805_ check fails, the blast height is used instead of the heightmap.
        if (!level.m_46805_(pos)) return y;
        return level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.m_123341_(), pos.m_123343_());
    }

    /**
     * TECTONIC: dust rings rolling outward with the quake waves, dust and crumbs along the
     * fracture lines, and a rumble that fades with distance.
     */
    private void spawnTectonic(Minecraft mc, ClientLevel level, double t) {
        // Active only over blast times 0..360.
        if (t < 0 || t > 360) return;
        SpriteSet dust = ParticleSprites.dust;
        double d = Math.min(1.5, density);
        Vec3 eye = mc.f_91074_.m_146892_();
        // Horizontal distance to the viewer; height is ignored, so waves are matched in the ground
        // plane.
        double playerDist = Math.sqrt((eye.f_82479_ - x) * (eye.f_82479_ - x) + (eye.f_82481_ - z) * (eye.f_82481_ - z));
        float shake = 0.0f;
        // the waves: dust rings rolling outward, weaker for later waves and further out
        for (int w = 0; w < TectonicPlan.waveCount(); w++) {
            double front = TectonicPlan.waveRadius(w, t);
            // Waves not yet started (negative radius) or already past the radius are skipped.
            if (front < 0 || front > radius) continue;
            // Example: wave 2 halfway out gives (1 − 0.14) × 0.5 = 0.43.
            double amp = (1.0 - w * 0.07) * (1 - front / radius);
            // Front 50 at density 1 with amp 0.43 gives 6 + 1 = 7 puffs around the ring.
            int n = (int) (front * 0.30 * d * amp) + 1;
            for (int i = 0; i < n; i++) {
                double ang = rand.m_188500_() * Math.PI * 2;
                double px = x + Math.cos(ang) * front, pz = z + Math.sin(ang) * front;
                double py = groundY(level, px, pz) + 0.3;
                double out = 0.03 + rand.m_188500_() * 0.06;
                add(
                        mc,
                        new NukeCloudParticle(
                                level,
                                dust,
                                this,
                                false,
                                px,
                                py,
                                pz,
                                Math.cos(ang) * out,
                                0.06 + rand.m_188500_() * 0.12,
                                Math.sin(ang) * out,
                                1.4f + rand.m_188501_() * 2.4f,
                                70 + rand.m_188503_(80),
                                0.62f,
                                0.55f,
                                0.46f,
                                0.7f));
                // Ring puffs passing the m_188503_(3) test also kick a crumb from the block below,
                // lifted by 0.25 + 0.3 amp.
                if (rand.m_188503_(3) == 0) groundCrumb(level, px, py - 1, pz, 0.25 + 0.3 * amp);
            }
            // Within 2.64 blocks of a front the shake rises, keeping the strongest wave's value
            // for this tick.
            if (Math.abs(front - playerDist) < 2.64) {
                shake = Math.max(shake, (float) (0.35 + 0.65 * amp));
                // The rumble sound plays only within 1.3 radii, and again on each tick a front
                // stays in range.
                if (playerDist < radius * 1.3)
                    playSound(ModSounds.NUKE_RUMBLE.get(),
                            (float) Mth.m_14008_(0.40 + amp * 0.6, 0.3, 1), 0.7f + rand.m_188501_() * 0.1f, true);
            }
        }
        // the fractures: heavy dust at the growing tip, an occasional puff along finished cracks
        TectonicPlan plan = tectonic();
        // One pass per fracture line; plan.reach gives how far each crack has run at t.
        for (int i = 0; i < plan.length.length; i++) {
            double reach = plan.reach(i, t);
            if (reach <= 0) continue;
            // A crack still short of its full length counts as growing and gets heavy tip dust.
            boolean growing = reach < plan.length[i];
            // Growing cracks get 7 puffs at density 1; finished ones get at most one, by the
            // m_188503_(4) test.
            int n = growing ? (int) (6 * d) + 1 : (rand.m_188503_(4) == 0 ? 1 : 0);
            for (int k = 0; k < n; k++) {
                // Growing cracks spawn within 3 blocks behind the tip; finished ones anywhere
                // along their length.
                double s = growing ? Math.max(0, reach - rand.m_188500_() * 3) : rand.m_188500_() * reach;
                double a = plan.angle(i, s);
                double off = (rand.m_188500_() - 0.5) * plan.width(i, s); // spread across the crack width
                // Rotates (s along, off across) by the crack angle at s, so puffs follow curving
                // cracks.
                double px = x + Math.cos(a) * s - Math.sin(a) * off;
                double pz = z + Math.sin(a) * s + Math.cos(a) * off;
                double py = groundY(level, px, pz) + 0.2;
                add(
                        mc,
                        new NukeCloudParticle(
                                level,
                                dust,
                                this,
                                false,
                                px,
                                py,
                                pz,
                                (rand.m_188500_() - 0.5) * 0.05,
                                0.1 + rand.m_188500_() * 0.2,
                                (rand.m_188500_() - 0.5) * 0.05,
                                1.8f + rand.m_188501_() * 2.5f,
                                90 + rand.m_188503_(90),
                                0.58f,
                                0.52f,
                                0.44f,
                                0.75f));
                if (growing && rand.m_188503_(2) == 0) groundCrumb(level, px, py - 1, pz, 0.5);
            }
        }
        double near = Mth.m_14008_(1.0 - playerDist / (radius * 2.5), 0, 1);
        // Base rumble of 0.32 near the centre, fading out by 2.5 radii, plus up to 0.9 more from a
        // passing wave's shake.
        ClientFx.rumble((float) (near * 0.32 + shake * near * 0.9));
    }

    /** One falling-dust particle from the block at (px,py,pz), if it's loaded, solid and dry. */
    private void groundCrumb(ClientLevel level, double px, double py, double pz, double up) {
        BlockPos pos = BlockPos.m_274561_(px, py, pz);
        if (!level.m_46805_(pos)) return;
        BlockState state = level.m_8055_(pos);
        // Returns early, with no particle, on either of the two state checks.
        if (state.m_60795_()) return;
        if (!state.m_60819_().m_76178_()) return; // the block holds fluid
        // Block-textured particle using the block's own state, spawned one block above the sampled
        // position with up as the base vertical speed.
        level.m_7106_(
                new BlockParticleOption(ParticleTypes.f_123794_, state),
                px,
                py + 1,
                pz,
                (rand.m_188500_() - 0.5) * 0.3,
                up + rand.m_188500_() * 0.3,
                (rand.m_188500_() - 0.5) * 0.3);
    }

    /**
     * GRAVITY: sparks lifting from the ground and circling the rim while the field builds, the
     * slam at tick 190, then a dust wash across the bowl.
     */
    private void spawnGravity(Minecraft mc, ClientLevel level, double t) {
        // Active only over blast times 0..340.
        if (t < 0 || t > 340) return;
        SpriteSet spark = ParticleSprites.spark, dust = ParticleSprites.dust, smoke = ParticleSprites.smoke;
        double d = Math.min(1.5, density);
        // Build-up phase: runs every tick until the slam tick.
        if (t < BombType.GRAVITY_SLAM_TICK) {
            // sparks lifting out of the ground, the field widening over time
            double field = Mth.m_14008_(0.25 + t / 110.0, 0, 1);
            // The field reach widens from 0.25 to the full radius by blast time about 82.
            for (int i = 0; i < (int) (10 * d) + 1; i++) {
                double ang = rand.m_188500_() * Math.PI * 2;
                // The square-root spread covers the current field disc evenly.
                double r = radius * field * Math.sqrt(rand.m_188500_());
                double px = x + Math.cos(ang) * r, pz = z + Math.sin(ang) * r;
                double py = groundY(level, px, pz) + rand.m_188500_() * 30;
                boolean cyan = rand.m_188499_();
                // Horizontal velocity (−sin, cos) × 0.04 is tangent to the circle, so lifted
                // sparks swirl around the centre.
                add(
                        mc,
                        new NukeCloudParticle(
                                        level,
                                        spark,
                                        this,
                                        false,
                                        px,
                                        py,
                                        pz,
                                        -Math.sin(ang) * 0.04,
                                        0.10 + rand.m_188500_() * 0.2,
                                        Math.cos(ang) * 0.04,
                                        0.25f + rand.m_188501_() * 0.3f,
                                        40 + rand.m_188503_(40),
                                        cyan ? 0.55f : 0.75f,
                                        cyan ? 0.9f : 0.55f,
                                        1f,
                                        0.95f)
                                .glowing());
            }
            // sparks along the rim, with a slowly advancing phase
            double spin = t * 0.03;
            for (int i = 0; i < (int) (6 * d) + 1; i++) {
                double ang = spin + rand.m_188500_() * Math.PI * 2;
                // Rim sparks sit exactly one radius out, 1 to 5 blocks above the ground there.
                double px = x + Math.cos(ang) * radius, pz = z + Math.sin(ang) * radius;
                double py = groundY(level, px, pz) + 1 + rand.m_188500_() * 4;
                add(
                        mc,
                        new NukeCloudParticle(
                                        level,
                                        spark,
                                        this,
                                        false,
                                        px,
                                        py,
                                        pz,
                                        0,
                                        0.05,
                                        0,
                                        0.35f,
                                        30,
                                        0.6f,
                                        0.8f,
                                        1f,
                                        0.9f)
                                .glowing());
            }
            // On build-up ticks passing the m_188503_(2) test, one vanilla particle rises at 0.2
            // somewhere over the field.
            if (rand.m_188503_(2) == 0)
                level.m_7106_(
                        ParticleTypes.f_123789_,
                        x + (rand.m_188500_() - 0.5) * radius,
                        y + rand.m_188500_() * 20,
                        z + (rand.m_188500_() - 0.5) * radius,
                        0,
                        0.2,
                        0);
        }
        // An exact-equality one-shot on the slam tick.
        if (t == BombType.GRAVITY_SLAM_TICK) { // the slam
            Vec3 eye = mc.f_91074_.m_146892_();
            double dist = eye.m_82554_(new Vec3(x, y, z));
            // 1.2 − dist / 5 radii reaches 0 at six radii, so the slam's shake vanishes beyond
            // that.
            double near = Mth.m_14008_(1.2 - dist / (radius * 5.0), 0, 1);
            playSound(
                    ModSounds.GRAVITY_SLAM.get(),
                    (float) Mth.m_14008_(0.3 + near, 0.3, 1),
                    1f,
                    true);
            // Shake of up to 0.9 that lasts 70 ticks.
            ClientFx.addShake((float) (0.9 * near), 70);
        }
        // The wash covers blast times 202..230; every third particle uses the smoke sprite instead
        // of dust.
        if (t >= 202 && t <= 230) { // the dust wash out to the bowl edge
            for (int i = 0; i < (int) (14 * d); i++) {
                double ang = rand.m_188500_() * Math.PI * 2;
                double r = radius * Math.sqrt(rand.m_188500_());
                double px = x + Math.cos(ang) * r, pz = z + Math.sin(ang) * r;
                double py = groundY(level, px, pz) + 0.5;
                add(
                        mc,
                        new NukeCloudParticle(
                                level,
                                i % 3 == 0 ? smoke : dust,
                                this,
                                false,
                                px,
                                py,
                                pz,
                                Math.cos(ang) * 0.15,
                                0.05 + rand.m_188500_() * 0.12,
                                Math.sin(ang) * 0.15,
                                2f + rand.m_188501_() * 3,
                                120 + rand.m_188503_(120),
                                0.6f,
                                0.54f,
                                0.46f,
                                0.75f));
            }
        }
    }

    /**
     * Staged rubble: for the first 6 ticks blocks are thrown out of the crater; after that the
     * rest is thrown from the ring the shock front has newly swept, in proportion to its area.
     */
    private void throwRubble(ClientLevel level) {
        // Uses blastTime directly; nothing is thrown before the blast.
        double t = blastTime();
        if (t < 0) return;
        // ClientFx.particleScale throttles every quota, floored at 0.15 so the quota stays
        // positive under pressure.
        double budget = Math.max(0.15, ClientFx.particleScale()); // pool pressure throttles rubble
        // 45% of the rubble comes from the crater, the rest from the swept ring.
        int ejecta = (int) (rubbleTotal * 0.45); // the crater's share
        int quota;
        double r0, r1;
        boolean fromCrater;
        if (t <= 6) { // crater phase
            // The crater share is spread over blast times 0..6, seven ticks. Radius 100 with
            // rubbleTotal 500 gives ceil(225/7) = 33 per tick at full budget.
            quota = (int) Math.ceil(ejecta / 7.0 * budget);
            r0 = 0; r1 = radius * 0.4;
            fromCrater = true;
        } else {
            // Ring phase: the area swept between 0.35 and 1.4 radii.
            double extent = radius * 1.4;
            double front = Math.min(extent, shockRadius());
            double inner = Math.max(radius * 0.35, rubbleFront);
            // With no newly swept area, it returns; once the front has hit the outer limit, the
            // rest is dropped so later ticks skip throwRubble.
            if (front <= inner) {
                if (front >= extent) rubbleLeft = 0;
                return;
            }
            // proportional to the newly swept area
            double share = (front * front - inner * inner) / Math.max(1, extent * extent - (radius * 0.35) * (radius * 0.35));
            quota = (int) Math.ceil((rubbleTotal - ejecta) * share * budget);
            // Advancing rubbleFront makes the next tick start where this one ended.
            rubbleFront = front;
            r0 = inner;
            r1 = front;
            fromCrater = false;
        }
        // Never more than what is left or what ClientRubble.room() allows.
        quota = Math.min(quota, Math.min(rubbleLeft, ClientRubble.room()));
        // Rubble speed scale from radius/90; radius 90 gives 1.
        double sizeK = Mth.m_14008_(radius / 90.0, 0.60, 1.40);
        // Up to three tries per wanted block, since a try can fail the chunk check or
        // ClientRubble.toss.
        for (int attempt = 0; attempt < quota * 3 && quota > 0; attempt++) {
            double ang = rand.m_188500_() * Math.PI * 2;
            // Taking the square root of a mix of squared radii spreads picks evenly over the
            // annulus r0..r1.
            double r = Math.sqrt(r0 * r0 + rand.m_188500_() * (r1 * r1 - r0 * r0));
            int bx = Mth.m_14107_(x + Math.cos(ang) * r), bz = Mth.m_14107_(z + Math.sin(ang) * r);
            if (!level.m_46805_(new BlockPos(bx, 0, bz))) continue;
            // The heightmap gives the first free height, so minus one is the surface block itself.
            int by = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, bx, bz) - 1
                    - (fromCrater ? rand.m_188503_(3) : 0); // crater picks up to 2 blocks below the surface
            BlockState state = level.m_8055_(new BlockPos(bx, by, bz));
            double out, up;
            if (fromCrater) {
                // edge runs from 0 at the centre to 1 at the crater rim, so the outward factor
                // goes from 0.6 to 1.2.
                double edge = r / Math.max(1, r1); // outer blocks are thrown further
                out = (0.8 + 1.4 * rand.m_188500_()) * (0.6 + 0.6 * edge) * sizeK;
                up = (1.0 + 1.4 * rand.m_188500_()) * Mth.m_14008_(radius / 100.0, 0.7, 1.3);
            } else {
                // Ring blocks lose outward and upward speed linearly toward 1.4 radii; outward
                // speed also scales with type.blastStrength().
                double f = Mth.m_14008_(1 - r / (radius * 1.4), 0, 1);
                out = (0.35 + 1.4 * f) * (0.7 + 0.6 * rand.m_188500_()) * type.blastStrength();
                up = (0.30 + 0.90 * f) * (0.6 + 0.8 * rand.m_188500_());
            }
            // Only a successful toss counts against rubbleLeft and the quota.
            if (ClientRubble.toss(state, bx + 0.5, by + 1.0, bz + 0.5, Math.cos(ang) * out, up, Math.sin(ang) * out)) {
                rubbleLeft--;
                quota--;
            }
        }
    }

    /** remaining puff lifetime: a random fraction (from..to) of smokeTicks minus the elapsed time, at least 20 */
    private int endLife(double t, double from, double to) {
        // Example: smokeTicks 245, range 0.6..0.95, a draw of 0.5 and t 50 give 245 × 0.775 − 50 ≈
        // 139 ticks. Subtracting t makes a puff end near that fraction of smokeTicks on the clock
        // passed in, whenever it was spawned.
        return (int) Math.max(20, smokeTicks * (from + (to - from) * rand.m_188500_()) - t);
    }

    private static void add(Minecraft mc, NukeCloudParticle particle) {
        // Hands the particle to mc.f_91061_; every NukeCloudParticle in this class goes through
        // here, while vanilla ParticleTypes go straight to the level.
        mc.f_91061_.m_107344_(particle);
    }

    /** random unit vector, uniform on the sphere */
    private double[] randomUnit() {
        // A height and an angle drawn evenly give a point spread evenly over the sphere; r keeps
        // the vector at unit length.
        double yy = rand.m_188500_() * 2 - 1;
        double th = rand.m_188500_() * Math.PI * 2;
        double r = Math.sqrt(1 - yy * yy);
        return new double[] {Math.cos(th) * r, yy, Math.sin(th) * r};
    }

    /** how strongly the blast lights the sky for this viewer */
    double litSky(Vec3 viewer) {
        // Each style family has its own sky-light curve keyed to time since the blast; any style
        // not matched below returns 0.
        double since = blastTime() - shockOrigin();
        if (style == BombType.Style.GRAVITY) {
            if (since < 0 || since > 210) return 0;
            double dist = viewer.m_82554_(new Vec3(x, y, z));
            // GRAVITY ramps up over 40 ticks and down over the 20 before 210; at 100 both factors
            // are 1, giving 0.7 times the distance term.
            double ramp = Mth.m_14008_(since / 40.0, 0, 1) * Mth.m_14008_((210 - since) / 20.0, 0, 1);
            return 0.7 * ramp * Mth.m_14008_(1.4 - dist / (radius * 4.0), 0, 1);
        }
        if (style == BombType.Style.CRYO) {
            if (since < 0) return 0;
            double dist = viewer.m_82554_(new Vec3(x, y, z));
            // CRYO glow decays as e^(−since/140), about 0.37 of its start after 140 ticks.
            return 0.7 * Mth.m_14008_(1.3 - dist / (radius * 6.0), 0, 1) * Math.exp(-since / 140.0);
        }
        if (style == BombType.Style.DIVINE) {
            double dist = viewer.m_82554_(new Vec3(x, y, z));
            double reach = Mth.m_14008_(1.6 - dist / (radius * 25.0), 0, 1);
            // DIVINE lights the sky from creation: through the inhale as inhale^1.6, at full reach
            // during the freeze, then decaying as e^(−since/700).
            if (age < BombType.DIVINE_INHALE_TICKS) return reach * Math.pow(inhale(), 1.6);
            if (since < 0) return reach;
            return reach * Math.exp(-since / 700.0);
        }
        // Other types light the sky only when nuclearFlash is set; proximity reaches 0 at 13
        // radii.
        if (type.nuclearFlash() && since >= 0) {
            double dist = viewer.m_82554_(new Vec3(x, y, z));
            double proximity = Mth.m_14008_(1.3 - dist / (radius * 10.0), 0, 1);
            return proximity * Math.exp(-since / 600.0);
        }
        return 0;
    }

    /** dust haze at the viewer, starting once the shock has reached them */
    double dust(Vec3 viewer) {
        // No haze for non-explosive styles other than TECTONIC, nor for DIVINE.
        if ((!type.isExplosive() && style != BombType.Style.TECTONIC) || style == BombType.Style.DIVINE) return 0;
        double dist = viewer.m_82554_(new Vec3(x, y, z));
        double near = Mth.m_14008_(1.0 - dist / (radius * 2.5), 0, 1);
        if (near <= 0) return 0;
        // Ticks the shell needs to reach the viewer; the haze starts only after that.
        double arrival = dist / soundSpeedPerTick;
        double since = blastTime() - shockOrigin() - arrival;
        if (since <= 0) return 0;
        // The haze builds over 40 ticks after arrival.
        double rise = Mth.m_14008_(since / 40.0, 0, 1);
        if (style == BombType.Style.TECTONIC) return 0.4 * near * rise * Math.exp(-since / 900.0);
        // Full haze until 0.6 smokeTicks, then a fade to nothing by 1.1 smokeTicks; smokeTicks 245
        // fades from about 147 to 270.
        double settle = Mth.m_14008_(1.0 - (blastTime() - smokeTicks * 0.6) / (smokeTicks * 0.5), 0, 1);
        return near * rise * settle;
    }

    /** fallout ash at the viewer: from tick 500 until falloutTicks, inside the downwind zone */
    double ash(Vec3 viewer) {
        double t = blastTime();
        // Zero before blast time 500, after falloutTicks, or without a fallout radius.
        if (t < 500 || t > falloutTicks || falloutRadius <= 0) return 0;
        // RadiationZone gives the downwind weight from the centre, radius and wind angle; below
        // 0.02 counts as outside.
        double spatial = RadiationZone.spatialFactor(x, z, falloutRadius, windYaw, viewer.f_82479_, viewer.f_82481_);
        if (spatial < 0.02) return 0;
        // Ramps in over the 400 ticks after 500.
        double rampIn = Mth.m_14008_((t - 500) / 400.0, 0, 1);
        // Fades over falloutTicks, with 12000 as the largest span used; falloutTicks 6000 at t
        // 3000 gives 0.5^1.5 ≈ 0.35.
        double fade = Math.pow(Mth.m_14008_(1.0 - t / Math.min(falloutTicks, 12000), 0, 1), 1.5);
        return spatial * rampIn * fade;
    }

    /** plays from above the blast when directional, otherwise non-positional */
    public void playSound(SoundEvent sound, float volume, float pitch, boolean directional) {
        // Directional sounds come from 0.2 radii above the centre; otherwise a null position is
        // passed.
        ClientFx.playSound(sound, volume, pitch, directional ? new Vec3(x, y + radius * 0.2, z) : null);
    }

    private void playBuildUpSounds(Minecraft mc) {
        // Called once, at age 1, from tick.
        if (mc.f_91074_ == null) return;
        double dist = mc.f_91074_.m_146892_().m_82554_(new Vec3(x, y, z));
        // 1.2 − dist / 4 radii is 1 at 0.8 radii and 0 at 4.8 radii.
        float near = (float) Mth.m_14008_(1.2 - dist / (radius * 4.0), 0, 1);
        // Non-DIVINE charges stay silent when nearly out of range; DIVINE always plays.
        if (near <= 0.05f && style != BombType.Style.DIVINE) return;
        if (style == BombType.Style.DIVINE) {
            // DIVINE's charge plays from six blocks up, the inhale focus height, with a range of
            // 10 radii plus 200.
            ClientFx.playFrom(ModSounds.DIVINE_CHARGE.get(), new Vec3(x, y + 6, z), radius * 10.0 + 200, 1f, 1f);
        } else if (style == BombType.Style.ANTIMATTER) {
            playSound(ModSounds.IMPLOSION.get(), near, 1f, true);
        } else if (style == BombType.Style.THERMOBARIC) {
            playSound(ModSounds.FUEL_DISPERSE.get(), near, 1f, true);
        } else if (style == BombType.Style.TECTONIC) {
            // TECTONIC and GRAVITY keep volumes of at least 0.35 and 0.3 even when far.
            playSound(ModSounds.EARTHQUAKE.get(), Math.max(0.35f, near), 1f, true);
        } else if (style == BombType.Style.GRAVITY) {
            playSound(ModSounds.GRAVITY_HUM.get(), Math.max(0.3f, near), 1f, true);
        }
    }

    /** 0 = small, 1 = large nuclear, 2 = TSAR/MEGA, 3 = DIVINE */
    private int soundClass() {
        // Checked in order, so DIVINE wins over any type, and TSAR or MEGA over the radius test.
        if (style == BombType.Style.DIVINE) return 3;
        if (type == BombType.TSAR || type == BombType.MEGA) return 2;
        // Large means radius over 64 and a style other than DIRTY, THERMOBARIC or IMPACT.
        if (radius > 64 && style != BombType.Style.DIRTY && style != BombType.Style.THERMOBARIC
                && style != BombType.Style.IMPACT) return 1;
        return 0;
    }

    /** the blast sounds when the shock reaches the player, picked by size class and distance in radii */
    void playArrivalSounds(double dist) {
        // Distance in radii picks the band: under 1.6 is near, under 6 is mid, and beyond that is
        // far.
        double nd = dist / radius;
        int size = soundClass();
        if (size == 3) {
            playDivineArrival(nd);
            return;
        }
        // Scales large-blast rumble and mid and far volumes by radius/100: radius 80 gives 0.8.
        float sizeBoost = (float) Mth.m_14008_(radius / 100.0, 0.5, 1.3);
        boolean thermo = style == BombType.Style.THERMOBARIC;
        boolean dirty = style == BombType.Style.DIRTY;
        if (nd < 1.6) {
            // Wind volume is 1.3 − nd/1.6; nd 0.8 gives 0.8.
            float wind = (float) Mth.m_14008_(1.3 - nd / 1.6, 0.4, 1.0);
            switch (size) {
                case 0 -> {
                    SoundEvent bang = thermo ? ModSounds.THERMOBARIC_BLAST.get()
                            : dirty ? ModSounds.DIRTY_BLAST.get()
                            : ModSounds.BLAST_SMALL_NEAR.get();
                    playSound(bang, 1f, 0.97f + rand.m_188501_() * 0.08f, false);
                    playSound(ModSounds.SHOCKWAVE_WIND.get(), wind * 0.55f, 1.15f, true);
                    if (thermo) playSound(ModSounds.NUKE_RUMBLE.get(), 0.55f, 1.1f, false);
                    // Debris rain plays only very close, 16 or more ticks later.
                    if (nd < 0.9) {
                        ClientFx.schedule(16 + rand.m_188503_(10),
                                () -> playSound(ModSounds.DEBRIS_RAIN.get(), 0.55f, 1.15f, false));
                    }
                }
                case 1 -> {
                    playSound(ModSounds.NUKE_BLAST.get(), 1f, 0.95f + rand.m_188501_() * 0.08f, false);
                    playSound(ModSounds.SHOCKWAVE_WIND.get(), wind, 1f, true);
                    playSound(ModSounds.NUKE_RUMBLE.get(), sizeBoost, 0.9f, false);
                    if (nd < 1.3) {
                        ClientFx.schedule(25 + rand.m_188503_(15),
                                () -> playSound(ModSounds.DEBRIS_RAIN.get(), 0.9f, 1f, false));
                    }
                }
                default -> {
                    playSound(ModSounds.BLAST_HUGE_NEAR.get(), 1f, 0.9f + rand.m_188501_() * 0.05f, false);
                    playSound(ModSounds.NUKE_BLAST.get(), 1f, 0.72f, true);
                    playSound(ModSounds.SHOCKWAVE_WIND.get(), 1f, 0.8f, true);
                    playSound(ModSounds.NUKE_RUMBLE.get(), 1f, 0.7f, false);
                    // Huge near blasts layer a second wind gust at 18 ticks and a rumble tail at
                    // 60.
                    ClientFx.schedule(18, () -> playSound(ModSounds.SHOCKWAVE_WIND.get(), 0.9f, 0.65f, false));
                    ClientFx.schedule(30 + rand.m_188503_(15),
                            () -> playSound(ModSounds.DEBRIS_RAIN.get(), 1f, 0.85f, false));
                    ClientFx.schedule(60, () -> playSound(ModSounds.NUKE_RUMBLE.get(), 0.9f, 0.55f, false));
                }
            }
            // In the near band, ANTIMATTER and IMPACT add a crack, pitched higher for IMPACT.
            if (style == BombType.Style.ANTIMATTER || style == BombType.Style.IMPACT) {
                playSound(ModSounds.ANTIMATTER_CRACK.get(), 1f, style == BombType.Style.IMPACT ? 1.25f : 1f, false);
            }
        } else if (nd < 6) {
            // Mid-band volume is 1.15 − (nd − 1.6)/5; nd 4 gives 0.67.
            float v = (float) Mth.m_14008_(1.15 - (nd - 1.6) / 5.0, 0.3, 1.0);
            switch (size) {
                case 0 -> {
                    playSound(thermo ? ModSounds.THERMOBARIC_BLAST.get() : ModSounds.BLAST_SMALL_MID.get(),
                            Math.min(1f, v * 0.9f), (thermo ? 0.8f : 0.95f) + rand.m_188501_() * 0.08f, true);
                    playSound(ModSounds.NUKE_RUMBLE.get(), v * 0.3f, 1f, false);
                }
                case 1 -> {
                    playSound(ModSounds.NUKE_BLAST_MID.get(), Math.min(1f, v * sizeBoost),
                            0.9f + rand.m_188501_() * 0.08f, true);
                    playSound(ModSounds.NUKE_RUMBLE.get(), Math.min(1f, v * 0.8f * sizeBoost), 0.85f, false);
                    playSound(ModSounds.SHOCKWAVE_WIND.get(), Math.min(1f, v * 0.35f), 0.8f, true);
                }
                default -> {
                    playSound(ModSounds.BLAST_HUGE_MID.get(), Math.min(1f, v * 1.2f),
                            0.92f + rand.m_188501_() * 0.05f, true);
                    playSound(ModSounds.NUKE_RUMBLE.get(), Math.min(1f, v), 0.65f, false);
                    playSound(ModSounds.SHOCKWAVE_WIND.get(), Math.min(1f, v * 0.6f), 0.7f, true);
                    ClientFx.schedule(40,
                            () -> playSound(ModSounds.NUKE_RUMBLE.get(), Math.min(1f, v * 0.7f), 0.5f, false));
                }
            }
            if (style == BombType.Style.ANTIMATTER) {
                playSound(ModSounds.ANTIMATTER_CRACK.get(), v * 0.5f, 0.8f, true);
            }
        } else {
            // Far volume eases down from 0.85 at six radii; nd 21 gives 0.35.
            float v = (float) Mth.m_14008_(0.85 - (nd - 6) / 30.0, 0.08, 0.85);
            switch (size) {
                case 0 -> playSound(ModSounds.BLAST_SMALL_FAR.get(), Math.min(1f, v * 0.8f),
                        0.9f + rand.m_188501_() * 0.1f, true);
                case 1 -> {
                    playSound(ModSounds.NUKE_DISTANT.get(), Math.min(1f, v * sizeBoost),
                            0.85f + rand.m_188501_() * 0.1f, true);
                    playSound(ModSounds.NUKE_RUMBLE.get(), Math.min(1f, v * 0.45f * sizeBoost), 0.7f, false);
                }
                default -> {
                    playSound(ModSounds.BLAST_HUGE_FAR.get(), Math.min(1f, v * 1.25f),
                            0.88f + rand.m_188501_() * 0.06f, true);
                    playSound(ModSounds.NUKE_RUMBLE.get(), Math.min(1f, v * 0.8f), 0.55f, false);
                }
            }
        }
        // echoes: one for small blasts, three for large ones, four for the largest
        float echoVolume = (float) Mth.m_14008_(0.8 - nd / 25.0, 0.1, 0.75)
                * (size == 0 ? 0.5f : size == 2 ? 1.25f : 1f);
        // The echo delay grows 4 ticks per radius of distance, up to 80 in all; nd 10 gives 60.
        int echoDelay = 20 + (int) Math.min(60, nd * 4);
        float echoPitch = size == 0 ? 1.15f : size == 2 ? 0.8f : 0.95f;
        ClientFx.schedule(echoDelay,
                () -> playSound(ModSounds.NUKE_ECHO.get(), Math.min(1f, echoVolume), echoPitch, true));
        // Larger classes add trailing echoes at +45 and +110 ticks, each quieter and lower.
        if (size > 0) {
            ClientFx.schedule(echoDelay + 45,
                    () -> playSound(ModSounds.NUKE_ECHO.get(), echoVolume * 0.55f, echoPitch * 0.9f, true));
            ClientFx.schedule(echoDelay + 110,
                    () -> playSound(ModSounds.NUKE_ECHO.get(), echoVolume * 0.3f, echoPitch * 0.8f, true));
        }
        if (size == 2) {
            ClientFx.schedule(echoDelay + 180,
                    () -> playSound(ModSounds.NUKE_ECHO.get(), echoVolume * 0.25f, 0.6f, true));
        }
    }
}
