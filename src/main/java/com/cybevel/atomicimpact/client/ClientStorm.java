package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.client.particle.NukeCloudParticle;
import com.cybevel.atomicimpact.client.particle.ParticleSprites;
import com.cybevel.atomicimpact.client.particle.Swirl;
import com.cybevel.atomicimpact.network.DetonationFxPacket;
import com.cybevel.atomicimpact.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * The storm, client side.
 *
 * The storm is four layers of cloud particles, each with its own growth
 * curve: a rising tower, a flat deck, a column above the deck and an anvil
 * spreading at its top.
 */
public final class ClientStorm implements Swirl {

    // Kinds of particle, stored in o[0] and read back in carry().
    /** A rising parcel, climbing from {@code y} to {@link ClientStorm#cloudY}. */
    private static final int TOWER = 0;
    /** A drifting cloud element at {@link ClientStorm#cloudY}. */
    private static final int DECK = 1;
    /** The column rising above the deck. */
    private static final int CORE = 2;
    /** The spread at the top of the column. */
    private static final int ANVIL = 3;

    public final double x;
    public final double y;
    public final double z;

    /** The blast radius, at least 12. */
    public final int radius;

    /** Where the deck sits. */
    public final double cloudY;

    private final RandomSource rand;
    private final List<Flash> flashes = new ArrayList<>();

    private int age;
    private boolean gone;

    private RumbleSound rumble;

    ClientStorm(DetonationFxPacket packet) {
        this.x = packet.x;
        this.y = packet.y;
        this.z = packet.z;
        this.radius = Math.max(12, packet.radius);
        this.cloudY = Math.floor(packet.y) + 52.0;

        // Seeded from the blast, so each storm has its own shape.
        this.rand = RandomSource.m_216335_(packet.seed ^ 0x570A3L);
    }

    public int age() {
        return age;
    }

    public boolean isGone() {
        return gone;
    }

    void discard() {
        gone = true;
        // rumble is null if the storm is discarded before its first tick with a player.
        if (rumble != null) rumble.end();
    }

    // ---- growth curves --------------------------------------------------

    /**
     * Deck radius in blocks. The deck arrives early.
     */
    public double deckRadius(double t) {
        double u = Mth.m_14008_((t - 30.0) / 110.0, 0.0, 1.0);
        // This smoothsteps from t = 30 to 140. With radius 12, it grows from 6 to 26.4 blocks.
        return radius * 1.7 * (u * u * (3.0 - 2.0 * u)) + 6.0;
    }

    /** Height of the updrafts, in blocks. */
    public double towerHeight(double t) {
        double u = Mth.m_14008_((t - 20.0) / 150.0, 0.0, 1.0);
        // This smoothsteps from t = 20 to 170, going from 6 to 88 blocks.
        return 6.0 + 82.0 * u * u * (3.0 - 2.0 * u);
    }

    /**
     * Radius of the anvil at the top of the column.
     */
    public double anvilRadius(double t) {
        double u = Mth.m_14008_((t - 60.0) / 170.0, 0.0, 1.0);
        // This smoothsteps from t = 60 to 230, going from 18 to 18 + 2.6 × radius.
        return 18.0 + radius * 2.6 * u * u * (3.0 - 2.0 * u);
    }

    /** How hard it is raining out of the cap, 0..1. */
    public double pour(double t) {
        // It ramps up over ticks 90 to 150 and down over 600 to 700, so at t = 120 it is 0.5.
        return Mth.m_14008_((t - 90.0) / 60.0, 0.0, 1.0) * Mth.m_14008_((700.0 - t) / 100.0, 0.0, 1.0);
    }

    /** A flash inside the cap, with no sound. */
    void strikeFlash(double fx, double fz) {
        flashes.add(new Flash(fx, cloudY + 1.0, fz, 26.0F + rand.m_188501_() * 14.0F, 4 + rand.m_188503_(4)));
    }

    /** Overall intensity, 0..1. Everything off this (lightning rate, rumble, tint). */
    public double strength(double t) {
        // It rises over ticks 40 to 120 and falls over 580 to 720; it is 1 only in between.
        double up = Mth.m_14008_((t - 40.0) / 80.0, 0.0, 1.0);
        double down = Mth.m_14008_((720.0 - t) / 140.0, 0.0, 1.0);
        return up * down;
    }

    private static double strikeRate(double t) {
        if (t < BombType.STORM_STRIKES_FROM || t > BombType.STORM_STRIKES_UNTIL) return 0.0;
        // u runs 0 to 1 across the strike window, so the rate goes from 0.03 at the edges to 0.2
        // at the midpoint.
        double u = (t - BombType.STORM_STRIKES_FROM) / (BombType.STORM_STRIKES_UNTIL - BombType.STORM_STRIKES_FROM);
        return 0.03 + 0.17 * Math.sin(u * Math.PI);
    }

    /**
     * How much of the deck is overhead, as seen from {@code viewer}, 0..1.
     * Gates the rumble, the tint and the rain.
     */
    double cover(Vec3 viewer) {
        double t = age;
        double d = Math.hypot(viewer.f_82479_ - x, viewer.f_82481_ - z);
        double deck = deckRadius(t);
        // Cover is 1 within 80% of the deck radius and falls to 0 at 1.7 × deck + 40. With a deck
        // of 26.4, it is full out to 21.1 blocks and gone past 84.9.
        return Mth.m_14008_(1.0 - (d - deck * 0.8) / (deck * 0.9 + 40.0), 0.0, 1.0);
    }

    /** How much to darken the sky for {@code viewer}. */
    double gloom(Vec3 viewer) {
        return strength(age) * cover(viewer) * 0.85;
    }

    /**
     * How hard it is raining on {@code viewer}, 0..1, gated on cover.
     */
    float rain(Vec3 viewer) {
        return (float) (pour(age) * cover(viewer));
    }

    List<Flash> flashes() {
        return flashes;
    }

    boolean tick(Minecraft mc) {
        if (gone) return false;
        ClientLevel level = mc.f_91073_;
        // Age does not advance without a level or player, so the storm pauses rather than ages.
        if (level == null || mc.f_91074_ == null) return false;

        age++;
        if (age > 920) {
            discard();
            return false;
        }

        double t = age;
        Vec3 eye = mc.f_91074_.m_146892_();
        double dist = eye.m_82554_(new Vec3(x, cloudY, z));

        // Age still advances when sprites are not ready, so the curves keep moving while nothing
        // is spawned.
        if (ParticleSprites.ready()) spawn(mc, level, t, dist);

        if (rumble == null) {
            rumble = new RumbleSound(this);
            mc.m_91106_().m_120367_(rumble);
        }

        // Age is bumped before the test, so a flash with life 3 is removed on its third tick.
        flashes.removeIf(f -> ++f.age >= f.life);

        double s = strength(t);

        // Strikes stay inside the deck; none reach the ground.
        double rate = s * (0.04 + strikeRate(t) * 1.2);
        // At full strength at the window's midpoint, this is a 0.28 chance per tick.
        if (rand.m_188500_() < rate) {
            double ang = rand.m_188500_() * Math.PI * 2.0;
            // The square root of a uniform value spreads strikes evenly over a disc of 90% of the
            // deck radius.
            double r = deckRadius(t) * Math.sqrt(rand.m_188500_()) * 0.9;
            Flash flash = new Flash(
                    x + Math.cos(ang) * r, cloudY + 2.0 + rand.m_188500_() * 6.0,
                    z + Math.sin(ang) * r, 10.0F + rand.m_188501_() * 18.0F, 3 + rand.m_188503_(6));
            flashes.add(flash);

            // Thunder follows after a delay, at about 340 blocks per second.
            double fd = eye.m_82554_(new Vec3(flash.x, flash.y, flash.z));
            // Light up the sky when under the storm.
            if (cover(eye) > 0.3) {
                level.m_6580_(2);
            }

            // Volume is at most 0.7 within 60 blocks and bottoms out at 0.08 beyond 246 blocks.
            float vol = (float) Mth.m_14008_(0.9 - fd / 300.0, 0.08, 0.7);
            // Low random pitch, played from the flash.
            final float pitch = 0.5F + rand.m_188501_() * 0.35F;
            final Vec3 from = new Vec3(flash.x, flash.y, flash.z);
            // At 20 ticks a second, 340 blocks a second is 17 blocks a tick, so fd / 17 is the
            // travel time in ticks. A flash 170 blocks away thunders after 12 ticks; the wait
            // never exceeds 82.
            int delay = (int) Math.min(80, fd / 17.0) + 2;
            ClientFx.schedule(delay, () -> ClientFx.playSound(SoundEvents.f_12090_, vol, pitch, from));
        }

        double c = cover(eye);
        // The rumble runs only during the strike window and while some deck is overhead.
        if (c > 0.0 && strikeRate(t) > 0.0) {
            ClientFx.rumble((float) (0.06 * c * s));
        }
        return true;
    }

    // ---- spawning -------------------------------------------------------

    private void spawn(Minecraft mc, ClientLevel level, double t, double dist) {
        // The level of detail is 1 within 260 blocks and halves at 520, never dropping below 0.35.
        float lod = (float) Mth.m_14008_(260.0 / Math.max(1.0, dist), 0.35, 1.0);
        float k = lod * ClientFx.particleScale();
        // Fewer particles are drawn bigger.
        float big = (float) Mth.m_14008_(1.0 / Math.sqrt(Math.max(0.05F, k)), 1.0, 1.8);

        int n;

        // Tower: a column rising from the ground, spawned only early on.
        if (t < 120) {
            n = count(2.5 * k + 0.3);
            for (int i = 0; i < n; i++) {
                double[] o = {
                        TOWER, rand.m_188500_() * Math.PI * 2, 0,
                        1.0 + rand.m_188500_() * 4.0,
                        0.9 + rand.m_188500_() * 0.6,
                        8.0 + rand.m_188500_() * (radius * 1.2),
                };
                float shade = 0.20F + rand.m_188501_() * 0.06F;
                mc.f_91061_.m_107344_(new NukeCloudParticle(
                        level, ParticleSprites.smoke, this, o,
                        (4.0F + rand.m_188501_() * 4.0F) * big,
                        160 + rand.m_188503_(80), shade, shade * 1.03F, shade * 1.12F, 0.9F).growth(1.2F));
            }
        }

        // Deck: the big flat layer. Large from the start, so growth is slight,
        // and there is a lot of it.
        if (t > 30 && t < 630) {
            double deck = deckRadius(t);
            // deckRadius includes the +6, so the ratio can pass 1; min caps it.
            n = count(2.2 * k * Math.min(1.0, deck / (radius * 1.7)) + 0.3);
            for (int i = 0; i < n; i++) {
                // Biased outward, a little less than a uniform disc would be.
                double r = deck * Math.pow(rand.m_188500_(), 0.6);
                double[] o = {
                        DECK, rand.m_188500_() * Math.PI * 2,
                        (rand.m_188500_() - 0.3) * 8.0,
                        r, (0.0025 + rand.m_188500_() * 0.003) * (1.0 + 20.0 / (r + 5.0)),
                };
                float shade = (float) (0.15 + 0.13 * Math.min(1.0, r / deck)) + rand.m_188501_() * 0.04F;
                mc.f_91061_.m_107344_(new NukeCloudParticle(
                        level, ParticleSprites.smoke, this, o,
                        (10.0F + rand.m_188501_() * 10.0F) * big,
                        220 + rand.m_188503_(120), shade, shade * 1.03F, shade * 1.14F, 0.92F).growth(0.25F));
            }
        }

        // Column above the deck, narrower and brighter with height.
        if (t > 25 && t < 640) {
            n = count(1.4 * k + 0.2);
            for (int i = 0; i < n; i++) {
                // h is a fraction of towerHeight, biased low by the exponent 1.3.
                double h = Math.pow(rand.m_188500_(), 1.3);
                double r = radius * 0.55 * (1.0 - 0.35 * h) * Math.sqrt(rand.m_188500_());
                double[] o = {
                        CORE, rand.m_188500_() * Math.PI * 2, h,
                        r, 0.002 + rand.m_188500_() * 0.003,
                };
                float shade = (float) (0.24 + 0.5 * h) + rand.m_188501_() * 0.05F;
                mc.f_91061_.m_107344_(new NukeCloudParticle(
                        level, ParticleSprites.smoke, this, o,
                        (13.0F + rand.m_188501_() * 10.0F) * big,
                        260 + rand.m_188503_(120), shade, shade * 1.02F, shade * 1.07F, 0.92F).growth(0.3F));
            }

            // Anvil: a pale, flat spread at the top of the column.
            if (t > 60) {
                n = count(1.3 * k + 0.2);
                for (int i = 0; i < n; i++) {
                    double[] o = {
                            ANVIL, rand.m_188500_() * Math.PI * 2,
                            (rand.m_188500_() - 0.5) * 7.0,
                            Math.sqrt(rand.m_188500_()), 0.0008 + rand.m_188500_() * 0.0012,
                    };
                    float shade = 0.62F + rand.m_188501_() * 0.12F;
                    mc.f_91061_.m_107344_(new NukeCloudParticle(
                            level, ParticleSprites.smoke, this, o,
                            (14.0F + rand.m_188501_() * 10.0F) * big,
                            300 + rand.m_188503_(120), shade, shade * 1.02F, shade * 1.06F, 0.85F).growth(0.3F));
                }
            }
        }

        // Blast ring: a one-time burst of dust along the ground.
        if (age == 95) {
            // At least 10 particles spawn, even at particle scale 0.
            n = (int) (70 * ClientFx.particleScale()) + 10;
            for (int i = 0; i < n; i++) {
                double ang = rand.m_188500_() * Math.PI * 2;
                double sp = 0.9 + rand.m_188500_() * 0.6;
                double r0 = rand.m_188500_() * radius * 0.3;
                mc.f_91061_.m_107344_(new NukeCloudParticle(
                        level, ParticleSprites.dust, null, false,
                        x + Math.cos(ang) * r0, y + rand.m_188500_() * 2.0, z + Math.sin(ang) * r0,
                        Math.cos(ang) * sp, 0.02, Math.sin(ang) * sp,
                        2.5F + rand.m_188501_() * 2.5F, 60 + rand.m_188503_(40),
                        0.50F, 0.47F, 0.42F, 0.45F));
            }
        }
    }

    /**
     * Rounds randomly so the mean count equals expected. For 2.3, this gives 2, plus 1 with chance
     * 0.3.
     */
    private int count(double expected) {
        int n = (int) expected;
        return n + (rand.m_188500_() < expected - n ? 1 : 0);
    }

    @Override
    public boolean carry(double[] o, double[] out) {
        if (gone) return false;
        double t = age;

        // The kind is stored as a double and compared exactly. Any value other than TOWER, CORE or
        // ANVIL falls through to the deck branch.
        if (o[0] == TOWER) {
            double top = cloudY - y;
            o[1] += 0.02;
            // top is cloudY - y, which is 51 to 52 blocks because cloudY floors y. The climb is
            // clamped so a parcel stops exactly at the deck.
            if (o[2] < top) {
                // Rising: climb toward the deck, widening slowly.
                o[2] = Math.min(top, o[2] + o[4]);
                o[3] += 0.05;
            } else if (o[3] < o[5]) {
                // At the top: spread out to its target radius.
                o[3] += 0.5 + 0.02 * (o[5] - o[3]);
            }
            out[0] = x + Math.cos(o[1]) * o[3];
            out[1] = y + o[2];
            out[2] = z + Math.sin(o[1]) * o[3];

        } else if (o[0] == CORE) {
            // Column: rides the tower height, widening and sinking as it breaks up.
            o[1] += o[4];
            // Breakup runs over ticks 620 to 820. It doubles the column's width and brings its
            // height down to 60%.
            double breakup = Mth.m_14008_((t - 620.0) / 200.0, 0.0, 1.0);
            out[0] = x + Math.cos(o[1]) * o[3] * (1.0 + breakup);
            out[1] = cloudY + 3.0 + o[2] * towerHeight(t) * (1.0 - 0.4 * breakup);
            out[2] = z + Math.sin(o[1]) * o[3] * (1.0 + breakup);

        } else if (o[0] == ANVIL) {
            // Spreads with the anvil, riding the top of the column.
            o[1] += o[4];
            double r = o[3] * anvilRadius(t);
            out[0] = x + Math.cos(o[1]) * r;
            // Elements sag up to 4 blocks toward the rim, so the anvil droops at its edges.
            out[1] = cloudY + towerHeight(t) + o[2] - 4.0 * o[3];
            out[2] = z + Math.sin(o[1]) * r;

        } else {
            // Deck: circle the center, spreading and lifting as it breaks up.
            o[1] += o[4];
            // Over the same span, the deck widens by 60% and lifts 10 blocks.
            double breakup = Mth.m_14008_((t - 620.0) / 200.0, 0.0, 1.0);
            double r = o[3] * (1.0 + breakup * 0.6);
            out[0] = x + Math.cos(o[1]) * r;
            out[1] = cloudY + o[2] + breakup * 10.0;
            out[2] = z + Math.sin(o[1]) * r;
        }
        return true;
    }

    /** One stroke inside the deck, for {@link ClientStorm#flashes()}. */
    public static final class Flash {
        public final double x;
        public final double y;
        public final double z;
        public final float size;
        public final int life;
        /** Ticks since it fired, advanced by {@link ClientStorm#tick}. */
        public int age;

        Flash(double x, double y, double z, float size, int life) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.size = size;
            this.life = life;
        }

        /** Brightness this frame, fading out, with a flicker. */
        public float brightness(float partialTick) {
            float a = (age + partialTick) / life;
            // Every third tick dims to 35%. With life 4, age 1 and partialTick 0, this gives 0.75
            // × 0.35 ≈ 0.26.
            float flicker = (age % 3 == 1) ? 0.35F : 1.0F;
            return Math.max(0.0F, 1.0F - a) * flicker;
        }
    }

    private static final class RumbleSound extends AbstractTickableSoundInstance {

        private final ClientStorm storm;
        private boolean ending;
        private float fade = 1.0F;

        RumbleSound(ClientStorm storm) {
            super(ModSounds.STORM_RUMBLE.get(), SoundSource.WEATHER, SoundInstance.m_235150_());
            this.storm = storm;
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119573_ = 0.01F;
            this.f_119580_ = SoundInstance.Attenuation.NONE;
            this.f_119582_ = false;
            // Start at the cap; each tick moves it.
            this.f_119575_ = storm.x;
            this.f_119576_ = storm.cloudY;
            this.f_119577_ = storm.z;
        }

        /** Let the rumble die down rather than stopping dead at the end of the storm. */
        void end() {
            this.ending = true;
        }

        @Override
        public void m_7788_() {
            if (storm.isGone() || ending) {
                // At 0.04 per call, fade reaches zero after 25 calls.
                fade -= 0.04F;
                if (fade <= 0.0F) {
                    m_119609_();
                    return;
                }
            }

            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null) return;

            Vec3 eye = mc.f_91074_.m_146892_();
            double c = storm.cover(eye);

            // Place the sound between the eye and the cap: the less cover,
            // the farther toward the cap it sits, up to 10.5 blocks out.
            Vec3 dir = new Vec3(storm.x - eye.f_82479_, storm.cloudY - eye.f_82480_, storm.z - eye.f_82481_);
            double dist = dir.m_82553_();
            double spread = 1.0 - c;
            Vec3 at = dist < 0.001 ? eye
                    : eye.m_82549_(dir.m_82490_(Math.min(dist, 10.0 * spread + 0.5) / dist));
            f_119575_ = at.f_82479_;
            f_119576_ = at.f_82480_;
            f_119577_ = at.f_82481_;
            // Distant storms stay faintly audible.
            double far = Mth.m_14008_(1.0 - dist / 420.0, 0.0, 1.0);
            f_119573_ = (float) Mth.m_14008_(storm.strength(storm.age) * (0.15 + 0.85 * Math.max(c, far * far * 0.4)), 0.0, 1.0) * fade;
            // This ranges from 0.85 in the open to 1.0 under full cover.
            f_119574_ = 0.85F + 0.15F * (float) c;
        }

        @Override
        public boolean m_7784_() {
            return true;
        }
    }
}
