package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.blast.TornadoPlan;
import com.cybevel.atomicimpact.client.particle.NukeCloudParticle;
import com.cybevel.atomicimpact.client.particle.ParticleSprites;
import com.cybevel.atomicimpact.client.particle.Swirl;
import com.cybevel.atomicimpact.network.DetonationFxPacket;
import com.cybevel.atomicimpact.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.Vec3;

/** Client-side tornado effect: a {@link com.cybevel.atomicimpact.client.particle.Swirl} that follows a
 * {@link com.cybevel.atomicimpact.blast.TornadoPlan} and carries its particles around the funnel axis.
 *
 * Carried particles keep polar coordinates (angle, height, radius factor) that {@link #carry} advances
 * each tick and turns into world positions around the moving, leaning axis. Besides the wall, skirt and
 * overhead cloud particles, blocks from the ground under the funnel are handed to {@link ClientRubble}
 * as carried debris. A looping roar follows the funnel and fades out when the effect ends. */
public final class ClientTornado implements Swirl {

    // carried entry types, told apart by o[0] (see {@link #carry}).
    private static final int WALL = 0;   // translucent dust shell over the funnel body
    private static final int SKIRT = 1;  // dust rising and fanning out around the funnel base
    private static final int CLOUD = 2;  // the dark cloud field overhead, tethered to the funnel top
    private static final int DEBRIS = 3; // ground blocks caught up by the funnel

    public final double x;
    public final double y;
    public final double z;
    public final int range;
    public final double cloudY;

    private final TornadoPlan plan;
    private final RandomSource rand;
    private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

    private int age;
    private boolean gone;
    private double groundY;
    private double prevGroundY;
    /** funnel spin — advanced by spin(t) every tick. */
    private double phase;
    private double prevPhase;

    /** dust tint sampled from the ground under the funnel — tints the wall, skirt and gusts. */
    private float dustR = 0.46f, dustG = 0.41f, dustB = 0.35f;

    private RoarSound roar;

    ClientTornado(DetonationFxPacket p) {
        this.x = p.x;
        this.y = p.y;
        this.z = p.z;
        // The range is never below 10, whatever radius the packet carries.
        this.range = Math.max(10, p.radius);
        this.plan = TornadoPlan.of(p.seed, range, x, z);
        // XOR with a fixed constant seeds this generator differently from the seed passed to
        // TornadoPlan.of.
        this.rand = RandomSource.m_216335_(p.seed ^ 0x5EEDL);
        this.groundY = Math.floor(y);
        this.prevGroundY = groundY;
        /** cloud base sits 88 blocks above the detonation height. */
        this.cloudY = Math.floor(y) + 88.0;
    }

    public double time(float partialTicks) {
        return age + partialTicks;
    }

    public double ground(float partialTicks) {
        return Mth.m_14139_(partialTicks, prevGroundY, groundY);
    }

    public double phase(float partialTicks) {
        return Mth.m_14139_(partialTicks, prevPhase, phase);
    }

    public double axisX(double t, double h) {
        return plan.x(t) + plan.leanX(t, h);
    }

    public double axisZ(double t, double h) {
        return plan.z(t) + plan.leanZ(t, h);
    }

    /** relative height where the visible BODY starts. While forming it sinks from the top to the ground
     *  over the first 45 ticks (smoothstep) so the funnel reaches down instead of appearing whole; after
     *  tick 860 it lifts back up over 50 ticks as the funnel dissipates. */
    public double bottom(double t) {
        // Worked numbers: at t=22.5, form is 0.5 and smoothstep keeps it at 0.5, so bottom is 0.5.
        // At t=885, lift is 0.5. At t=910 and later, bottom is 1 and no body is visible.
        double form = Mth.m_14008_(t / 45.0, 0.0, 1.0);
        form = form * form * (3.0 - 2.0 * form);
        double lift = Mth.m_14008_((t - 860.0) / 50.0, 0.0, 1.0);
        return Math.max(1.0 - form, lift);
    }

    public float dustR() { return dustR; }

    public float dustG() { return dustG; }

    public float dustB() { return dustB; }

    public boolean isGone() {
        return gone;
    }

    /** ends the effect immediately and lets the roar fade out. */
    void discard() {
        gone = true;
        if (roar != null) {
            roar.end();
        }
    }

    /** darkening [0,0.55] for the viewer: fades in and out over the tornado's life and falls off with
     *  horizontal distance to the funnel. */
    double gloom(Vec3 viewer) {
        double t = age;
        // Gloom reaches full after 60 ticks, holds until tick 840 and reaches zero at tick 960.
        // Worked number: at t=900 it is 0.5.
        double intensity = Mth.m_14008_(t / 60.0, 0.0, 1.0) * Mth.m_14008_((960.0 - t) / 120.0, 0.0, 1.0);
        double horiz = Math.hypot(viewer.f_82479_ - plan.x(t), viewer.f_82481_ - plan.z(t));
        // Worked numbers: with range 40, gloom is full within 40 blocks and gone beyond 40 + 160,
        // which is 200 blocks.
        double near = Mth.m_14008_(1.0 - (horiz - range) / (range * 2.5 + 60.0), 0.0, 1.0);
        return intensity * 0.55 * near;
    }

    /** rain strength [0,0.75] for the viewer: fades in and out over the tornado's life and falls off
     *  with horizontal distance to the funnel. */
    float rain(Vec3 viewer) {
        double t = age;
        double intensity = Mth.m_14008_(t / 80.0, 0.0, 1.0) * Mth.m_14008_((940.0 - t) / 120.0, 0.0, 1.0);
        double horiz = Math.hypot(viewer.f_82479_ - plan.x(t), viewer.f_82481_ - plan.z(t));
        // Worked numbers: with range 40, rain is full within 48 blocks and gone beyond 48 + 160,
        // which is 208 blocks.
        double near = Mth.m_14008_(1.0 - (horiz - range * 1.2) / (range * 2.0 + 80.0), 0.0, 1.0);
        return (float) (intensity * 0.75 * near);
    }

    /** full radius of the overhead cloud field. */
    public double cloudRadius() {
        // Worked number: with range 40 the cloud radius is 140 blocks.
        return range * 2.0 + 60.0;
    }

    boolean tick(Minecraft mc) {
        if (gone) {
            return false;
        }
        ClientLevel level = mc.f_91073_;
        // Returning here leaves age unchanged, so the timeline pauses while there is no level or
        // player.
        if (level == null || mc.f_91074_ == null) {
            return false;
        }
        age++;
        // Tick 960 is where the gloom intensity reaches zero. Everything ends on tick 961.
        if (age > 960) {
            discard();
            return false;
        }
        double t = age;
        /** body strength now: spawn gates and camera shake key off it. */
        double strength = TornadoPlan.intensity(t);

        // prevPhase is saved before phase advances, so phase(partialTicks) can blend the last two
        // ticks.
        prevPhase = phase;
        phase += TornadoPlan.spin(t);

        /** ground height follows the surface directly under the plan position, smoothed so a single
         *  odd column doesn't jerk the funnel. */
        double px = plan.x(t);
        double pz = plan.z(t);
        // Only x and z matter for the heightmap lookup. The y of 0 is overwritten where needed.
        cursor.m_122178_(Mth.m_14107_(px), 0, Mth.m_14107_(pz));
        // prevGroundY is copied even when the chunk is unloaded, so the ground height holds still
        // instead of jumping.
        prevGroundY = groundY;
        if (level.m_46805_(cursor)) {
            int top = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    cursor.m_123341_(), cursor.m_123343_());
            // The target is kept between 24 below and 48 above the detonation height. Moving 12%
            // of the gap per tick closes about 72% of a step change in 10 ticks.
            double target = Mth.m_14008_(top, Math.floor(y) - 24.0, Math.floor(y) + 48.0);
            groundY += (target - groundY) * 0.12;
            // age is already incremented here, so sampling runs on ticks 1, 11, 21 and so on, and
            // the first tick already has a tint.
            if (age % 10 == 1) {
                // The block one below the heightmap height is sampled, the same offset the debris
                // lookup uses.
                sampleDust(level, top - 1);
            }
        }

        // The roar is created once, on the first tick that has both a level and a player.
        if (roar == null) {
            roar = new RoarSound(this);
            mc.m_91106_().m_120367_(roar);
        }

        Vec3 cam = mc.f_91074_.m_146892_();
        double horiz = Math.hypot(cam.f_82479_ - px, cam.f_82481_ - pz);

        if (ParticleSprites.ready()) {
            // The LOD distance is measured to a point 30 blocks above the ground rather than to
            // the ground itself.
            double dist = Math.hypot(horiz, cam.f_82480_ - (groundY + 30.0));
            spawn(mc, level, t, strength, dist);
            gusts(mc, level, cam, px, pz, horiz, t, strength);
        }

        /** shake the camera when close to a funnel that has reached the ground. */
        double close = TornadoPlan.baseRadius(t) * 3.0 + 45.0;
        // bottom below 0.5 means the body is more than halfway down.
        if (horiz < close && bottom(t) < 0.5) {
            // The shake falls off with the square of distance. At half of close it is a quarter of
            // full strength.
            float near = (float) (1.0 - horiz / close);
            ClientFx.rumble(0.4f * (float) strength * near * near);
        }

        return true;
    }

    /** sample the surface block under the funnel for the dust tint; colourless blocks and water are
     *  skipped. */
    private void sampleDust(ClientLevel level, int topY) {
        cursor.m_142448_(topY);
        BlockState state = level.m_8055_(cursor);
        MapColor mapColor = state.m_284242_(level, cursor);
        if (mapColor == MapColor.f_283808_ || mapColor == MapColor.f_283864_) {
            return;
        }
        int rgb = mapColor.f_283871_;
        float r = ((rgb >> 16) & 0xFF) / 255f;
        float g = ((rgb >> 8) & 0xFF) / 255f;
        float b = (rgb & 0xFF) / 255f;
        /** heavily smoothed and pulled toward the default dust colour, darkened a touch: top-face
         *  colours are brighter than what whirls in the air. */
        dustR = Mth.m_14179_(0.25f, dustR, Mth.m_14179_(0.4f, 0.46f, r * 0.8f));
        dustG = Mth.m_14179_(0.25f, dustG, Mth.m_14179_(0.4f, 0.41f, g * 0.8f));
        dustB = Mth.m_14179_(0.25f, dustB, Mth.m_14179_(0.4f, 0.35f, b * 0.8f));
    }

    private void spawn(Minecraft mc, ClientLevel level, double t, double strength, double dist) {
        // lod is 1 within 220 blocks, 0.5 at 440 blocks, and stays at 0.3 from about 733 blocks
        // out.
        float lod = (float) Mth.m_14008_(220.0 / Math.max(1.0, dist), 0.3, 1.0);
        float k = lod * ClientFx.particleScale();
        /** fewer particles (low k) are drawn bigger, up to 1.8x, so a thinned effect still reads as
         *  solid rather than full of holes. */
        float big = (float) Mth.m_14008_(1.0 / Math.sqrt(Math.max(0.05f, k)), 1.0, 1.8);

        double bot = bottom(t);
        /** the cloud field keeps being fed until it fades out over ticks 810..870; not gated on tornado
         *  intensity. */
        double alive = Mth.m_14008_((870.0 - t) / 60.0, 0.0, 1.0);
        if (alive > 0.0) {
            /** spawn rate is boosted up to 5x during the first 60 ticks so the cloud builds quickly. */
            int n = count(3.2 * k * (1.0 + 4.0 * Math.max(0.0, 1.0 - t / 60.0)));
            /** the field starts at a quarter of its radius and spreads to the full radius. */
            double reach = cloudRadius() * Math.min(1.0, 0.25 + t / 90.0);
            for (int i = 0; i < n; i++) {
                // A power below 1 biases radii outward. The 5-block minimum keeps 30/r below
                // finite.
                double r = 5.0 + Math.pow(rand.m_188500_(), 0.75) * reach;
                /** gaussian dip of up to 9 blocks near the axis, flattening out beyond ~34 blocks. */
                double sag = -9.0 * Math.exp(-(r / 34.0) * (r / 34.0));
                double[] o = {
                        CLOUD,
                        rand.m_188500_() * Math.PI * 2.0,
                        sag + (rand.m_188500_() - 0.3) * 6.0,
                        r,
                        (0.0015 + rand.m_188500_() * 0.0015) * (1.0 + 30.0 / r)
                };
                float shade = (float) (0.16 + 0.12 * Math.min(1.0, r / reach)) + rand.m_188501_() * 0.04f;
                mc.f_91061_.m_107344_(new NukeCloudParticle(level, ParticleSprites.smoke, this, o,
                        (10f + rand.m_188501_() * 10f) * big, 200 + rand.m_188503_(100),
                        shade, shade * 1.02f, shade * 1.1f, 0.92f).growth(0.25f));
            }
        }

        /** the wall over the funnel: translucent dust shells forming the silhouette. */
        if (bot > 0.98 || strength < 0.03) {
            return;
        }
        // The added 0.5 keeps a chance of a wall particle even at low strength.
        int wall = count(6.0 * strength * k + 0.5);
        for (int i = 0; i < wall; i++) {
            /** heights between the body's bottom and the top, biased toward the bottom. */
            double h = bot + (1.0 - bot) * Math.pow(rand.m_188500_(), 1.4);
            double[] o = {
                    WALL,
                    rand.m_188500_() * Math.PI * 2.0,
                    h,
                    0.82 + rand.m_188500_() * 0.3,
                    0.85 + rand.m_188500_() * 0.3,
                    0.003 + rand.m_188500_() * 0.006
            };
            double r = TornadoPlan.radiusAt(t, h);
            /** dust colour near the ground, shading toward grey further up. */
            float grey = (float) h;
            float red = Mth.m_14179_(grey, dustR, 0.4f);
            float green = Mth.m_14179_(grey, dustG, 0.41f);
            float blue = Mth.m_14179_(grey, dustB, 0.44f);
            mc.f_91061_.m_107344_(new NukeCloudParticle(level, ParticleSprites.dust, this, o,
                    (float) (0.9 + r * 0.2) * big, 40 + rand.m_188503_(40), red, green, blue, 0.5f));
        }
        // The skirt and debris only start once the body is within 5% of the ground.
        if (bot > 0.05) {
            return;
        }

        /** dust around the skirt once the funnel touches down: spins around the base, rises and
         *  fans out. */
        int skirt = count(5.0 * strength * k + 0.3);
        for (int i = 0; i < skirt; i++) {
            double[] o = {
                    SKIRT,
                    rand.m_188500_() * Math.PI * 2.0,
                    rand.m_188500_() * 2.0,
                    0.7 + rand.m_188500_() * 0.9,
                    0.6 + rand.m_188500_() * 0.5,
                    0.05 + rand.m_188500_() * 0.12
            };
            mc.f_91061_.m_107344_(new NukeCloudParticle(level, ParticleSprites.dust, this, o,
                    (2.5f + rand.m_188501_() * 3f) * big, 35 + rand.m_188503_(35), dustR, dustG, dustB, 0.75f).growth(1.0f));
        }
        /** block debris only within 200 blocks of a strong funnel. */
        if (dist < 200 && strength > 0.2) {
            int field = count(1.8 * strength * ClientFx.particleScale());
            for (int i = 0; i < field; i++) {
                /** picks a surface block at a random spot under the funnel base. */
                double ang = rand.m_188500_() * Math.PI * 2.0;
                // The square root spreads picks evenly over the disc area. The factor 1.3 reaches
                // past the base radius.
                double r = TornadoPlan.baseRadius(t) * Math.sqrt(rand.m_188500_()) * 1.3;
                cursor.m_122178_(Mth.m_14107_(plan.x(t) + Math.cos(ang) * r), 0,
                        Mth.m_14107_(plan.z(t) + Math.sin(ang) * r));
                // Unloaded columns are skipped, so fewer blocks than counted may be carried.
                if (!level.m_46805_(cursor)) {
                    continue;
                }
                // This uses MOTION_BLOCKING rather than the NO_LEAVES type used for the ground
                // height, so leaves on top of trees can be picked up as debris.
                cursor.m_142448_(level.m_6924_(Heightmap.Types.MOTION_BLOCKING,
                        cursor.m_123341_(), cursor.m_123343_()) - 1);
                BlockState ground = level.m_8055_(cursor);
                double[] o = {
                        DEBRIS,
                        ang,
                        0.0,
                        0.75 + rand.m_188500_() * 0.6,
                        0.8 + rand.m_188500_() * 0.4,
                        0.004 + rand.m_188500_() * 0.008,
                        0.35 + rand.m_188500_() * 0.6
                };
                ClientRubble.carry(ground, this, o);
            }
        }
    }

    /** wind-blown dust around the viewer when a strong, grounded funnel is near, blowing around the
     *  funnel and slightly inward. */
    private void gusts(Minecraft mc, ClientLevel level, Vec3 cam, double px, double pz, double horiz,
            double t, double strength) {
        double reach = TornadoPlan.baseRadius(t) * 3.0 + 30.0;
        // The horiz < 1.0 guard keeps the divisions by horiz below away from zero.
        if (horiz > reach || horiz < 1.0 || strength < 0.2 || bottom(t) > 0.1) {
            return;
        }
        double near = (1.0 - horiz / reach) * strength;
        double bx = (cam.f_82479_ - px) / horiz;
        double bz = (cam.f_82481_ - pz) / horiz;
        int gust = count(3.0 * near * ClientFx.particleScale() + 0.2);
        for (int i = 0; i < gust; i++) {
            double ox = cam.f_82479_ + (rand.m_188500_() - 0.5) * 16.0;
            double oz = cam.f_82481_ + (rand.m_188500_() - 0.5) * 16.0;
            double oy = cam.f_82480_ - 1.5 + rand.m_188500_() * 3.0;
            double spd = 0.6 + near * 0.8;
            mc.f_91061_.m_107344_(new NukeCloudParticle(level, ParticleSprites.dust, null, false,
                    ox, oy, oz,
                    (-bz * 0.8 - bx * 0.45) * spd, 0.04 + rand.m_188500_() * 0.06,
                    (bx * 0.8 - bz * 0.45) * spd,
                    0.8f + rand.m_188501_() * 1.2f, 20 + rand.m_188503_(20),
                    dustR, dustG, dustB, 0.4f));
        }
    }

    /** expected count rounded randomly, so fractional rates still spawn on average. */
    private int count(double expected) {
        int n = (int) expected;
        // Worked number: expected 2.3 gives 2, plus 1 with probability 0.3.
        return n + (rand.m_188500_() < expected - n ? 1 : 0);
    }

    @Override
    public boolean carry(double[] o, double[] out) {
        if (gone) {
            return false;
        }
        double t = age;
        double spin = TornadoPlan.spin(t);
        /** vertical span from the ground to the cloud base; relative heights scale by it. */
        double sh = cloudY - groundY;
        switch ((int) o[0]) {
            case WALL -> {
                o[1] += spin * o[4];
                o[2] += o[5];
                /** dropped once it climbs past the top or falls below the visible body. */
                if (o[2] > 1.0 || o[2] < bottom(t)) {
                    return false;
                }
                double wr = TornadoPlan.radiusAt(t, o[2]) * o[3];
                out[0] = axisX(t, o[2]) + Math.cos(o[1]) * wr;
                        out[1] = groundY + o[2] * sh;
                out[2] = axisZ(t, o[2]) + Math.sin(o[1]) * wr;
            }
            case SKIRT -> {
                o[1] += spin * o[4] * 0.8;
                o[2] += o[5];
                /** rises ever slower and fans out. */
                o[3] += 0.012;
                o[5] *= 0.96;
                double wr = TornadoPlan.baseRadius(t) * o[3];
                out[0] = plan.x(t) + Math.cos(o[1]) * wr;
                // Skirt heights are in blocks and are not scaled by sh, unlike the wall and the
                // debris.
                out[1] = groundY + o[2];
                out[2] = plan.z(t) + Math.sin(o[1]) * wr;
            }
            case CLOUD -> {
                /** slow orbit at a fixed radius around the top of the axis. */
                o[1] += o[4];
                // The cloud is placed around the axis at h=1, so it moves with the leaning top of
                // the funnel.
                out[0] = axisX(t, 1.0) + Math.cos(o[1]) * o[3];
                out[1] = cloudY + o[2];
                out[2] = axisZ(t, 1.0) + Math.sin(o[1]) * o[3];
            }
            // This branch handles DEBRIS and any other type value.
            default -> {
                /** debris spins and climbs until it reaches its own release height o[6], or until the
                 *  funnel weakens. */
                o[1] += spin * o[4] * 0.9;
                o[2] += o[5];
                // o[6] is a relative height between 0.35 and 0.95, so each block lets go somewhere
                // between a third of the way and nearly the whole way up to the cloud base.
                if (o[2] > o[6] || TornadoPlan.intensity(t) < 0.1) {
                    return false;
                }
                double wr = TornadoPlan.radiusAt(t, o[2]) * o[3];
                out[0] = axisX(t, o[2]) + Math.cos(o[1]) * wr;
                // The +0.5 lifts the carried block half a block off the ground line.
                out[1] = groundY + 0.5 + o[2] * sh;
                out[2] = axisZ(t, o[2]) + Math.sin(o[1]) * wr;
            }
        }
        return true;
    }

    /** looping, non-attenuated roar: the speaker is placed up to 10 blocks from the viewer in the
     *  funnel's direction, and volume and pitch follow the funnel's strength and distance. */
    private static final class RoarSound extends AbstractTickableSoundInstance {

        private final ClientTornado tornado;
        private boolean ending;
        private float fade = 1.0f;

        RoarSound(ClientTornado tornado) {
            super(ModSounds.TORNADO_ROAR.get(), SoundSource.BLOCKS, SoundInstance.m_235150_());
            this.tornado = tornado;
            this.f_119578_ = true;
            this.f_119579_ = 0;
            // The volume starts very low so the sound is near silent until the first tick sets the
            // real volume.
            this.f_119573_ = 0.01f;
            this.f_119580_ = SoundInstance.Attenuation.NONE;
            this.f_119582_ = false;
            place();
        }

        void end() {
            this.ending = true;
        }

        /** places the speaker at most 10 blocks from the eye toward a point 12 blocks above the funnel's
         *  ground, giving the ear a direction. returns the horizontal distance to the funnel for the
         *  volume curve (1000 when there is no player). */
        private double place() {
            Minecraft mc = Minecraft.m_91087_();
            double t = tornado.age;
            double ax = tornado.plan.x(t);
            double az = tornado.plan.z(t);
            double sy = tornado.groundY + 12.0;
            if (mc.f_91074_ == null) {
                this.f_119575_ = ax;
                this.f_119576_ = sy;
                this.f_119577_ = az;
                return 1000.0;
            }
            Vec3 eye = mc.f_91074_.m_146892_();
            Vec3 dir = new Vec3(ax - eye.f_82479_, sy - eye.f_82480_, az - eye.f_82481_);
            double d = dir.m_82553_();
            // The d < 1e-3 check avoids dividing by zero. Worked number: with the funnel 40 blocks
            // away, the speaker sits 10 blocks along that line.
            Vec3 s = d < 1.0e-3 ? eye : eye.m_82549_(dir.m_82490_(Math.min(d, 10.0) / d));
            this.f_119575_ = s.f_82479_;
            this.f_119576_ = s.f_82480_;
            this.f_119577_ = s.f_82481_;
            return Math.hypot(ax - eye.f_82479_, az - eye.f_82481_);
        }

        @Override
        public void m_7788_() {
            if (tornado.isGone() || ending) {
                // The fade drops by 0.05 per tick, so the roar dies out over 20 ticks.
                fade -= 0.05f;
                if (fade <= 0.0f) {
                    m_119609_();
                    return;
                }
            }
            double near = place();
            /** strength is the funnel's intensity, reduced while the body is not fully down. */
            double t = tornado.age;
            double strength = TornadoPlan.intensity(t) * (1.0 - tornado.bottom(t) * 0.7);
            // Worked numbers: at 160 blocks, fall is 0.5 and swell is 0.08 + 0.92 * 0.25, about
            // 0.31. At 320 blocks and beyond, only the 0.08 floor remains.
            double fall = Mth.m_14008_(1.0 - near / 320.0, 0.0, 1.0);
            double swell = 0.08 + 0.92 * fall * fall;
            /** an extra boost within 60 blocks, also raising the pitch. */
            double close = Mth.m_14008_(1.0 - near / 60.0, 0.0, 1.0);
            this.f_119573_ = (float) Mth.m_14008_((0.12 + 0.88 * strength) * swell
                    * (0.75 + 0.25 * close), 0.0, 1.0) * fade;
            // Pitch ranges from 0.7 up to 0.96.
            this.f_119574_ = (float) (0.7 + 0.14 * strength + 0.12 * close);
        }

        @Override
        public boolean m_7784_() {
            return true;
        }
    }
}
