/*
 * Turns burst and nanite packets into client-side particles, flying rubble, sounds and screen
 * shake. onBurst measures the player's distance to the blast and hands off by kind to one of four
 * builders, which share fireBurst, dirtPlume, rubble and unit; that distance sets each sound's
 * delay and volume and the shake strength, queued through ClientFx.schedule. Lightning also adds a
 * Bolt to a shared list that tick ages and bolts() exposes to a renderer. onNanite keeps one
 * SwarmSound per swarm origin in a map, and reset clears the bolts and ends every swarm sound.
 */
package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.client.particle.NukeCloudParticle;
import com.cybevel.atomicimpact.client.particle.ParticleSprites;
import com.cybevel.atomicimpact.network.BurstFxPacket;
import com.cybevel.atomicimpact.network.NaniteFxPacket;
import com.cybevel.atomicimpact.registry.ModSounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side burst FX. Kinds:
 * <ul>
 *   <li>0 METEOR — heavy ground blast: fire bloom + rolling smoke + dust plume + rubble</li>
 *   <li>1 LIGHTNING — jagged bolt + sparks + grey smoke + rubble + storm flash</li>
 *   <li>3 AIRBURST — fireball + smoke + flash</li>
 *   <li>4 BOMBLET — small scatter blast</li>
 * </ul>
 * Sound of the ground and air bursts is delayed by distance.
 */
public final class ClientBursts {

    /**
     * Precomputed geometry for one strike plus its age; segments are built once in the
     * constructor, and brightness() is read as tick advances age.
     */
    public static final class Bolt {
        /**
         * Matches FLICKER's length, so while a bolt is listed its age stays within 0..7 and
         * brightness always indexes a real entry.
         */
        static final int LIFE = 8;
        /** Brightness per tick of age after the strike. */
        private static final float[] FLICKER = {
                1.0f, 0.55f, 1.0f, 0.35f, 0.85f, 0.5f, 0.25f, 0.1f
        };

        /** Each segment: ax, ay, az, bx, by, bz, width. */
        public final List<float[]> segments = new ArrayList<>();
        /**
         * Starts at 0 and is only advanced by tick().
         */
        int age;

        /** Jagged, forked path from the sky down to {@code ground}. */
        Bolt(Vec3 ground, long seed, float size) {
            // Seeded, so the same seed always rebuilds the same bolt shape.
            RandomSource r = RandomSource.m_216335_(seed);
            // The start point sits up to 9 blocks off in x and z and 46 to 56 blocks above the
            // ground point, so the bolt slants in from the sky.
            Vec3 top = new Vec3(
                    ground.f_82479_ + (r.m_188500_() - 0.5) * 18,
                    ground.f_82480_ + 46 + r.m_188500_() * 10,
                    ground.f_82481_ + (r.m_188500_() - 0.5) * 18);
            // Size 4 gives a width of 0.9 + 1.0 = 1.9; forks get 45% of it.
            float w = 0.9f + size * 0.25f;
            // Six subdivision levels turn 2 points into 65 (64 segments), listed from top to
            // ground.
            List<Vec3> main = jag(r, top, ground, 6, 0.2);
            path(main, w);
            // Two plus a draw below 4, so 2 to 5 forks.
            int forks = 2 + r.m_188503_(4);
            for (int i = 0; i < forks; i++) {
                // With 65 points the index is 1 plus a draw below 45, so forks branch off the
                // upper part of the main path and never from its top point; the max(1, ...) keeps
                // the bound positive for short paths.
                Vec3 from = main.get(1 + r.m_188503_(Math.max(1, (int) (main.size() * 0.7))));
                double ang = r.m_188500_() * Math.PI * 2;
                double len = 8 + r.m_188500_() * 14;
                // Each fork heads 8 to 22 blocks out in a random direction while dropping 6 to 20
                // blocks.
                Vec3 to = from.m_82520_(Math.cos(ang) * len, -(6 + r.m_188500_() * 14), Math.sin(ang) * len);
                // Four levels give 17 points, and the higher roughness makes forks more crooked
                // than the trunk.
                path(jag(r, from, to, 4, 0.28), w * 0.45f);
            }
        }

        /** Midpoint-displacement polyline between two points. */
        private static List<Vec3> jag(RandomSource r, Vec3 a, Vec3 b, int levels, double rough) {
            List<Vec3> pts = new ArrayList<>();
            pts.add(a);
            pts.add(b);
            for (int l = 0; l < levels; l++) {
                List<Vec3> next = new ArrayList<>();
                for (int i = 0; i < pts.size() - 1; i++) {
                    Vec3 p0 = pts.get(i), p1 = pts.get(i + 1);
                    double len = p0.m_82554_(p1);
                    Vec3 mid = p0.m_82549_(p1).m_82490_(0.5).m_82520_(
                            (r.m_188500_() - 0.5) * len * rough * 2,
                            (r.m_188500_() - 0.5) * len * rough * 0.6,
                            (r.m_188500_() - 0.5) * len * rough * 2);
                    // Only the left point and midpoint are added per pair; the last point is
                    // appended once after the loop so shared points are not duplicated.
                    next.add(p0);
                    next.add(mid);
                }
                next.add(pts.get(pts.size() - 1));
                pts = next;
            }
            return pts;
        }

        /**
         * Each consecutive pair becomes one seven-float segment at the given width, so n points
         * add n - 1 segments to the same list shared by trunk and forks.
         */
        private void path(List<Vec3> pts, float width) {
            for (int i = 0; i < pts.size() - 1; i++) {
                Vec3 a = pts.get(i), b = pts.get(i + 1);
                segments.add(new float[]{
                        (float) a.f_82479_, (float) a.f_82480_, (float) a.f_82481_,
                        (float) b.f_82479_, (float) b.f_82480_, (float) b.f_82481_, width
                });
            }
        }

        /**
         * Returns 0 for any age past the table.
         */
        public float brightness() {
            return age < FLICKER.length ? FLICKER[age] : 0f;
        }
    }

    private ClientBursts() {}

    /**
     * One shared random source drives all effects in this class.
     */
    private static final RandomSource RNG = RandomSource.m_216327_();
    /**
     * One live swarm sound per swarm origin, so repeated nanite packets update the same sound
     * instead of stacking new ones.
     */
    private static final Map<BlockPos, SwarmSound> SWARMS = new HashMap<>();

    /** Continuous, pitched nanite chewing for one active swarm. */
    private static final class SwarmSound extends AbstractTickableSoundInstance {
        /**
         * Ticks since the last feed; past 10 the volume eases to zero, past 60 the sound stops
         * itself.
         */
        private int quiet;
        /**
         * Volume goal from the latest feed, between 0.3 and 1.0.
         */
        private float target;

        SwarmSound(BlockPos origin) {
            super(ModSounds.NANITE_SWARM.get(), SoundSource.BLOCKS, SoundInstance.m_235150_());
            this.f_119578_ = true;
            this.f_119579_ = 0;
            // Starts quiet at 0.05 so the tick fades it in toward target instead of jumping.
            this.f_119573_ = 0.05f;
            this.f_119575_ = origin.m_123341_() + 0.5;
            this.f_119576_ = origin.m_123342_() + 0.5;
            this.f_119577_ = origin.m_123343_() + 0.5;
            this.f_119580_ = SoundInstance.Attenuation.LINEAR;
        }

        /**
         * Stops the sound immediately; reset uses it.
         */
        void end() {
            m_119609_();
        }

        /** Pull the sound toward a freshly reported eating spot. */
        void feed(double px, double py, double pz, int eaten) {
            // Moves 20% of the way to the new spot per call, so the sound glides between eaten
            // blocks rather than jumping.
            this.f_119575_ = Mth.m_14139_(0.2, this.f_119575_, px);
            this.f_119576_ = Mth.m_14139_(0.2, this.f_119576_, py);
            this.f_119577_ = Mth.m_14139_(0.2, this.f_119577_, pz);
            // More blocks eaten -> louder chewing.
            this.target = (float) Mth.m_14008_(0.3 + eaten / 300.0, 0.3, 1.0);
            // Resets the silence counter, keeping the sound audible and alive.
            this.quiet = 0;
        }

        @Override
        public void m_7788_() {
            // Runs once per tick; feed is the only thing that resets this counter.
            quiet++;
            float goal = this.quiet > 10 ? 0f : this.target;
            // Closes 10% of the gap each tick: from 0.05 toward 0.5 the first step adds 0.045.
            this.f_119573_ += (goal - this.f_119573_) * 0.1f;
            // Tracks f_119573_: 0.9 when silent, rising to 1.15 at 1.0.
            this.f_119574_ = 0.9f + this.f_119573_ * 0.25f;
            // Once stopped, onNanite sees it via m_7801_ and creates a fresh sound for that
            // origin.
            if (this.quiet > 60) {
                m_119609_(); // no updates for a while — stop
            }
        }

        @Override
        public boolean m_7784_() {
            return true;
        }
    }

    /**
     * Skips everything until a level, a player and the particle sprites are available.
     */
    static void onBurst(BurstFxPacket p) {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null || mc.f_91074_ == null || !ParticleSprites.ready()) return;
        Vec3 at = new Vec3(p.x, p.y, p.z);
        // This distance from the player feeds every builder's sound delay, volume and shake
        // falloff.
        double dist = mc.f_91074_.m_146892_().m_82554_(at);
        // Multiplier on particle counts; each builder adds a fixed minimum so scale 0 still shows
        // a few particles.
        float scale = ClientFx.particleScale();

        switch (p.kind) {
            case 0 -> meteor(mc, level, at, p.size, dist, scale);
            case 1 -> lightning(mc, level, at, p.size, dist, scale);
            case 3 -> airburst(mc, level, at, p.size, dist, scale);
            case 4 -> bomblet(mc, level, at, p.size, dist, scale);
            // Any other kind, 2 included, produces nothing.
            default -> {}
        }
    }

    /** Shared fiery core: a flash plus a ball of burning fire particles. */
    private static void fireBurst(Minecraft mc, ClientLevel level, Vec3 at, float r, float scale, int count) {
        // A single flash particle 0.8 above the impact.
        level.m_6485_(ParticleTypes.f_123747_, true, at.f_82479_, at.f_82480_ + 0.8, at.f_82481_, 0, 0, 0);
        // Meteor with r = 3 passes count 42; at scale 0.5 that is 21 + 4 = 25 particles.
        int n = (int) (count * scale) + 4;
        for (int i = 0; i < n; i++) {
            double[] u = unit();
            // Folds the vertical part upward and flattens it, so fire launches in a dome, never
            // downward.
            u[1] = Math.abs(u[1]) * 0.8;
            double sp = r * (0.08 + RNG.m_188500_() * 0.12);
            float size = Math.max(0.5f, r * (0.25f + RNG.m_188501_() * 0.3f));
            // Burn ticks grow with r and life is 2 to 3 times burn, so the burning fraction falls
            // between about a third and a half; r = 5 gives burn 10 to 15 and life 20 to 45.
            int burn = 6 + RNG.m_188503_(6) + (int) (r * 0.8f);
            int life = (int) (burn * (2.0f + RNG.m_188501_()));
            mc.f_91061_.m_107344_(new NukeCloudParticle(level, ParticleSprites.fire, null, true,
                    at.f_82479_, at.f_82480_ + 0.4, at.f_82481_, u[0] * sp, u[1] * sp + 0.03, u[2] * sp,
                    size, life, 1f, 1f, 1f, 0.95f)
                    .burning((float) burn / life).drag(0.8f).growth(0.9f).buoyancy(0.006f));
        }
    }

    /** Hot, gritty debris cloud billowing from the impact crater. */
    private static void dirtPlume(Minecraft mc, ClientLevel level, Vec3 at, float r, float scale) {
        // r = 3 at scale 1 gives 34 dust particles.
        int n = (int) (10f * r * scale) + 4;
        for (int i = 0; i < n; i++) {
            double ang = RNG.m_188500_() * Math.PI * 2;
            double out = RNG.m_188500_() * 0.12 * r;        // small sideways spread
            // Upward speed grows with the square root of r while sideways spread stays small, so
            // the plume rises as a column; negative buoyancy then pulls it back down.
            double upv = (0.25 + RNG.m_188500_() * 0.45) * Math.sqrt(r);
            mc.f_91061_.m_107344_(new NukeCloudParticle(level, ParticleSprites.dust, null, false,
                    at.f_82479_, at.f_82480_ + 0.3, at.f_82481_,
                    Math.cos(ang) * out, upv, Math.sin(ang) * out,
                    0.6f + RNG.m_188501_() * r * 0.3f, 40 + RNG.m_188503_(40),
                    0.36f, 0.31f, 0.25f, 0.9f)   // hot earth
                    .buoyancy(-0.03f).drag(0.92f).growth(1.4f));
        }
    }

    private static void meteor(Minecraft mc, ClientLevel level, Vec3 at, float r, double dist, float scale) {
        // Fire; big rolling smoke; hot gritty plume.
        fireBurst(mc, level, at, r, scale, (int) (14f * r));
        dirtPlume(mc, level, at, r, scale);

        // Dark rolling smoke.
        int smoke = (int) (14f * r * scale) + 4;
        for (int i = 0; i < smoke; i++) {
            double[] u = unit();
            // The upward term plus 0.05 keeps every smoke puff rising while it rolls out.
            double sp = 0.08 + RNG.m_188500_() * 0.2;
            mc.f_91061_.m_107344_(new NukeCloudParticle(level, ParticleSprites.smoke, null, false,
                    at.f_82479_, at.f_82480_ + 0.5, at.f_82481_, u[0] * sp, Math.abs(u[1]) * sp + 0.05, u[2] * sp,
                    1.6f + RNG.m_188501_() * r * 0.6f, 60 + RNG.m_188503_(60),
                    0.24f, 0.22f, 0.21f, 0.8f));
        }

        // Truncated, so r = 3 tosses up to 21 blocks.
        rubble(level, at, r, (int) (r * 7f));

        // One tick per 7 blocks, capped at 60: at 140 blocks the boom arrives 20 ticks after the
        // flash.
        int delay = (int) Math.min(60, dist / 7.0);
        // 1.0 up to about 66 blocks, 0.8 at 110, and the 0.08 floor from about 268 blocks on.
        float volume = (float) Mth.m_14008_(1.3 - dist / 220.0, 0.08, 1.0);
        // Bigger impacts sound deeper: r = 2 gives 1.15, r = 10 gives 0.75, before a random 0 to
        // 0.1 lift.
        float pitch = (float) Mth.m_14008_(1.25 - r * 0.05, 0.65, 1.2) + RNG.m_188501_() * 0.1f;
        ClientFx.schedule(delay, () -> ClientFx.playSound(ModSounds.METEOR_IMPACT.get(), volume, pitch, at));

        // Shake reaches 14r blocks. Squaring it later makes it fall off fast: r = 3 at 21 blocks
        // gives jolt 0.5 and strength 0.7 × 0.25 = 0.175.
        float jolt = (float) Mth.m_14008_(1.0 - dist / (r * 14.0), 0, 1);
        if (jolt > 0) {
            // Same delay as the sound so the jolt lands with the boom.
            ClientFx.schedule(delay, () -> ClientFx.addShake(0.7f * jolt * jolt, 25));
        }
    }

    /**
     * An explosion in open air: fire spreads in a full sphere from the exact point, with no rubble
     * or ground offset.
     */
    private static void airburst(Minecraft mc, ClientLevel level, Vec3 at, float size, double dist, float scale) {
        // Fiery core of burning particles.
        int fire = (int) (26f * size * scale) + 6;
        for (int i = 0; i < fire; i++) {
            double[] u = unit();
            double sp = size * (0.1 + RNG.m_188500_() * 0.16);
            // Burn 10 to 17 ticks; life runs from twice burn up to just under three times burn.
            int burn = 10 + RNG.m_188503_(8);
            int life = burn * 2 + RNG.m_188503_(burn);
            mc.f_91061_.m_107344_(new NukeCloudParticle(level, ParticleSprites.fire, null, true,
                    at.f_82479_, at.f_82480_, at.f_82481_, u[0] * sp, u[1] * sp, u[2] * sp,
                    2.0f + RNG.m_188501_() * size * 1.4f, life,
                    1f, 1f, 1f, 1.0f).burning((float) burn / life).drag(0.82f));
        }

        // Light grey smoke spreading out in all directions.
        int smoke = (int) (16f * size * scale) + 4;
        for (int i = 0; i < smoke; i++) {
            double[] u = unit();
            double sp = 0.1 + RNG.m_188500_() * 0.25;
            mc.f_91061_.m_107344_(new NukeCloudParticle(level, ParticleSprites.smoke, null, false,
                    at.f_82479_, at.f_82480_, at.f_82481_, u[0] * sp, u[1] * sp, u[2] * sp,
                    2.5f + RNG.m_188501_() * size * 1.5f, 70 + RNG.m_188503_(60),
                    0.42f, 0.38f, 0.35f, 0.7f));
        }
        // One flash at the centre, added after the fire and smoke.
        level.m_6485_(ParticleTypes.f_123747_, true, at.f_82479_, at.f_82480_, at.f_82481_, 0, 0, 0);

        // Like meteor but capped at 80 ticks.
        int delay = (int) Math.min(80, dist / 7.0);
        // Full volume up to about 104 blocks, reaching the 0.15 floor at 325 blocks.
        float volume = (float) Mth.m_14008_(1.4 - dist / 260.0, 0.15, 1.0);
        // Both sounds and the shake fire together after the delay; the echo plays at 60% volume.
        ClientFx.schedule(delay, () -> {
            ClientFx.playSound(ModSounds.METEOR_IMPACT.get(), volume, 0.62f + RNG.m_188501_() * 0.1f, at);
            ClientFx.playSound(ModSounds.NUKE_ECHO.get(), volume * 0.6f, 0.8f, at);
            // Shake is 0.45 at the blast and zero from 180 blocks on.
            ClientFx.addShake((float) Mth.m_14008_(0.45 - dist / 400.0, 0, 0.45), 30);
        });
    }

    /**
     * A smaller meteor: fewer particles, a plume at 70% radius, and shorter sound and shake
     * ranges.
     */
    private static void bomblet(Minecraft mc, ClientLevel level, Vec3 at, float r, double dist, float scale) {
        fireBurst(mc, level, at, r, scale, (int) (9f * r));
        dirtPlume(mc, level, at, r * 0.7f, scale);
        int smoke = (int) (6f * r * scale) + 3;
        for (int i = 0; i < smoke; i++) {
            double[] u = unit();
            double sp = 0.06 + RNG.m_188500_() * 0.16;
            // Even indices draw smoke and odd ones dust, giving a mixed grey cloud.
            mc.f_91061_.m_107344_(new NukeCloudParticle(level, i % 2 == 0 ? ParticleSprites.smoke : ParticleSprites.dust, null, false,
                    at.f_82479_, at.f_82480_ + 0.5, at.f_82481_, u[0] * sp, Math.abs(u[1]) * sp + 0.06, u[2] * sp,
                    1.2f + RNG.m_188501_() * r * 0.5f, 40 + RNG.m_188503_(40),
                    0.22f, 0.21f, 0.2f, 0.8f));
        }
        rubble(level, at, r, (int) (r * 4f));
        // Delay capped at 40 ticks.
        int delay = (int) Math.min(40, dist / 7.0);
        // Reaches the 0.06 floor at about 182 blocks.
        float volume = (float) Mth.m_14008_(1.2 - dist / 160.0, 0.06, 1.0);
        ClientFx.schedule(delay, () -> ClientFx.playSound(ModSounds.BOMBLET.get(), volume,
                0.85f + RNG.m_188501_() * 0.3f, at));
        // Shake reaches 10r blocks, less than meteor's 14r.
        float jolt = (float) Mth.m_14008_(1.0 - dist / (r * 10.0), 0, 1);
        if (jolt > 0) {
            ClientFx.schedule(delay, () -> ClientFx.addShake(0.4f * jolt * jolt, 12));
        }
    }

    /**
     * Unlike the other kinds, sound and shake play at once with no distance delay, and only within
     * 40 blocks.
     */
    private static void lightning(Minecraft mc, ClientLevel level, Vec3 at, float r, double dist, float scale) {
        // Sparks radiating from the strike point.
        int sparks = (int) (24f * scale) + 6;
        for (int i = 0; i < sparks; i++) {
            double[] u = unit();
            double sp = 0.2 + RNG.m_188500_() * 0.4;
            mc.f_91061_.m_107344_(new NukeCloudParticle(level, ParticleSprites.spark, null, false,
                    at.f_82479_, at.f_82480_ + 0.6, at.f_82481_, u[0] * sp, Math.abs(u[1]) * sp + 0.1, u[2] * sp,
                    0.18f + RNG.m_188501_() * 0.2f, 10 + RNG.m_188503_(12),
                    0.75f, 0.85f, 1.0f, 1.0f).glowing());
        }
        // Grey smoke puffs at the strike point.
        int puffs = (int) (4f * r * scale) + 2;
        for (int i = 0; i < puffs; i++) {
            double[] u = unit();
            mc.f_91061_.m_107344_(new NukeCloudParticle(level, ParticleSprites.smoke, null, false,
                    at.f_82479_, at.f_82480_ + 0.5, at.f_82481_, u[0] * 0.1, 0.05 + RNG.m_188500_() * 0.08, u[2] * 0.1,
                    0.9f + RNG.m_188501_() * r * 0.6f, 40 + RNG.m_188503_(40),
                    0.36f, 0.36f, 0.38f, 0.5f));
        }
        // Rubble count is 6r, truncated.
        rubble(level, at, r, (int) (r * 6f));

        // Bolt geometry for the renderer.
        BOLTS.add(new Bolt(at, RNG.m_188505_(), r));
        // The first storm near the strike flashes.
        for (ClientStorm storm : ClientFx.storms()) {
            // Horizontal distance only; the break means only the first matching storm flashes.
            if (Math.hypot(storm.x - at.f_82479_, storm.z - at.f_82481_) < storm.radius * 2) {
                storm.strikeFlash(at.f_82479_, at.f_82481_);
                break;
            }
        }

        // Full volume within 4 blocks, down to the 0.2 floor from 36 blocks; shake goes from 0.4
        // at the strike to 0 at 40.
        if (dist < 40) {
            ClientFx.playSound(ModSounds.LIGHTNING_CRACK.get(),
                    (float) Mth.m_14008_(1.1 - dist / 40.0, 0.2, 1.0),
                    0.9f + RNG.m_188501_() * 0.2f, at);
            ClientFx.addShake((float) (0.4 * (1.0 - dist / 40.0)), 14);
        }
    }

    /** Flying chunks of the blasted surface — actual world blocks launched outward and up. */
    private static void rubble(ClientLevel level, Vec3 at, float r, int count) {
        // count is an upper bound, since rejected columns are skipped without a retry.
        for (int i = 0; i < count; i++) {
            double ang = RNG.m_188500_() * Math.PI * 2;
            // The square root spreads picks evenly over a disc of radius 1.5r instead of crowding
            // the centre.
            double d = r * Math.sqrt(RNG.m_188500_()) * 1.5;
            int bx = Mth.m_14107_(at.f_82479_ + Math.cos(ang) * d);
            int bz = Mth.m_14107_(at.f_82481_ + Math.sin(ang) * d);
            // Columns failing m_46805_ are skipped, so the heightmap and block lookups below run
            // only on columns it accepts.
            if (!level.m_46805_(new BlockPos(bx, 0, bz))) continue;
            // Top motion-blocking height minus one gives the surface block itself, so chunks look
            // like the real ground.
            int by = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, bx, bz) - 1;
            BlockState state = level.m_8055_(new BlockPos(bx, by, bz));
            double out = 0.3 + RNG.m_188500_() * 0.6;
            // Launched from halfway out, one block above the blast, moving outward at 0.3 to 0.9
            // and up at 0.5 to 1.2.
            ClientRubble.toss(state,
                    at.f_82479_ + Math.cos(ang) * d * 0.5, at.f_82480_ + 1.0, at.f_82481_ + Math.sin(ang) * d * 0.5,
                    Math.cos(ang) * out, 0.5 + RNG.m_188500_() * 0.7, Math.sin(ang) * out);
        }
    }

    /**
     * Each packed position is unpacked to a block centre and gets sparks and maybe dust; the
     * swarm's sound then moves toward one random position.
     */
    static void onNanite(NaniteFxPacket p) {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null || mc.f_91074_ == null || !ParticleSprites.ready()) return;
        float scale = ClientFx.particleScale();

        for (long packed : p.positions) {
            // Adding 0.5 centres the effect in the block.
            double x = BlockPos.m_121983_(packed) + 0.5;
            double y = BlockPos.m_122008_(packed) + 0.5;
            double z = BlockPos.m_122015_(packed) + 0.5;

            // Swarm motes: faint glints biting into the block.
            int n = RNG.m_188501_() < scale ? 2 : 1;
            for (int i = 0; i < n; i++) {
                // One in four motes is teal.
                boolean teal = RNG.m_188503_(4) == 0;
                mc.f_91061_.m_107344_(new NukeCloudParticle(level, ParticleSprites.spark, null, false,
                        x + (RNG.m_188500_() - 0.5), y + (RNG.m_188500_() - 0.5), z + (RNG.m_188500_() - 0.5),
                        (RNG.m_188500_() - 0.5) * 0.08, 0.02 + RNG.m_188500_() * 0.06, (RNG.m_188500_() - 0.5) * 0.08,
                        0.18f + RNG.m_188501_() * 0.2f, 12 + RNG.m_188503_(16),
                        teal ? 0.45f : 0.82f, teal ? 0.95f : 0.86f, teal ? 0.9f : 0.92f, 1.0f).glowing());
            }
            // A small gritty puff where material gives way.
            if (RNG.m_188501_() < 0.65f * scale + 0.1f) {
                // Puff chance is 0.65 × scale + 0.1, so 0.75 at scale 1; the blue channel is
                // boosted most for a cool grey.
                float g = 0.45f + RNG.m_188501_() * 0.2f;
                mc.f_91061_.m_107344_(new NukeCloudParticle(level, ParticleSprites.dust, null, false,
                        x + (RNG.m_188500_() - 0.5) * 1.5, y + 0.3 + RNG.m_188500_(), z + (RNG.m_188500_() - 0.5) * 1.5,
                        (RNG.m_188500_() - 0.5) * 0.06, 0.02 + RNG.m_188500_() * 0.03, (RNG.m_188500_() - 0.5) * 0.06,
                        1.4f + RNG.m_188501_() * 1.8f, 25 + RNG.m_188503_(25),
                        g, g * 1.04f, g * 1.12f, 0.72f).growth(0.6f));
            }
        }

        // The chewing sound drifts toward a random eaten position.
        SwarmSound sound = SWARMS.get(p.origin);
        // Also replaces a sound that has stopped, after 60 silent ticks or end().
        if (sound == null || sound.m_7801_()) {
            sound = new SwarmSound(p.origin);
            SWARMS.put(p.origin.m_7949_(), sound);
            // Stored before playing so the next packet for this origin finds it.
            mc.m_91106_().m_120367_(sound);
        }
        // An empty packet feeds nothing, so the sound goes quiet after 10 ticks and stops after
        // 60.
        if (p.positions.length > 0) {
            long spot = p.positions[RNG.m_188503_(p.positions.length)];
            sound.feed(BlockPos.m_121983_(spot) + 0.5, BlockPos.m_122008_(spot) + 0.5,
                    BlockPos.m_122015_(spot) + 0.5, p.eaten);
        }
    }

    /** Burst of nanite sparks and dust when a swarm is released. */
    static void naniteRelease(double x, double y, double z) {
        // Only needs a level and sprites, not a player.
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null || !ParticleSprites.ready()) return;
        // Scale 1 gives 92 sparks; one in five is teal.
        int n = (int) (80f * ClientFx.particleScale()) + 12;
        for (int i = 0; i < n; i++) {
            double[] u = unit();
            double sp = 0.05 + RNG.m_188500_() * 0.25;
            boolean teal = RNG.m_188503_(5) == 0;
            mc.f_91061_.m_107344_(new NukeCloudParticle(level, ParticleSprites.spark, null, false,
                    x, y + 0.3, z,
                    u[0] * sp, Math.abs(u[1]) * sp * 0.6, u[2] * sp,
                    0.10f + RNG.m_188501_() * 0.12f, 20 + RNG.m_188503_(30),
                    teal ? 0.45f : 0.85f, teal ? 0.95f : 0.88f, teal ? 0.9f : 0.95f, 1.0f).glowing());
        }
        // Ten dust puffs regardless of scale.
        for (int i = 0; i < 10; i++) {
            double[] u = unit();
            mc.f_91061_.m_107344_(new NukeCloudParticle(level, ParticleSprites.dust, null, false,
                    x, y + 0.2, z, u[0] * 0.08, 0.02, u[2] * 0.08,
                    1.2f + RNG.m_188501_(), 50 + RNG.m_188503_(30), 0.62f, 0.64f, 0.68f, 0.5f));
        }
    }

    /** Ages lightning bolts and drops those past their lifetime. */
    static void tick() {
        // Age rises before the check, so a new bolt stays listed through ages 1 to 7 and is
        // removed on its eighth tick.
        BOLTS.removeIf(b -> ++b.age >= Bolt.LIFE);
    }

    /**
     * Returns the live list, so callers see additions from lightning and removals from tick.
     */
    static List<Bolt> bolts() {
        return BOLTS;
    }

    /**
     * Each sound is ended before the map is cleared so no swarm sound keeps playing without an
     * entry.
     */
    static void reset() {
        BOLTS.clear();
        for (SwarmSound sound : SWARMS.values()) {
            sound.end();
        }
        SWARMS.clear();
    }

    /**
     * Shared by lightning, tick, bolts and reset.
     */
    private static final List<Bolt> BOLTS = new ArrayList<>();

    /**
     * Picks y from one draw mapped by 2u - 1 and an angle from another; scaling the horizontal
     * part by sqrt(1 - y²) makes the vector length 1, a direction callers multiply by a speed.
     */
    private static double[] unit() {
        double y = RNG.m_188500_() * 2 - 1;
        double th = RNG.m_188500_() * Math.PI * 2;
        double r = Math.sqrt(1 - y * y);
        return new double[]{Math.cos(th) * r, y, Math.sin(th) * r};
    }
}
