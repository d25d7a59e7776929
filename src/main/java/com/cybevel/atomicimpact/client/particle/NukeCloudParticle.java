/*
 * Animates and lights each puff of a nuclear cloud on the client. Every puff is counted in init
 * and uncounted once on removal, both in a global counter and in its detonation. Each m_5989_ call
 * first saves the previous position and size. Then updateKinematics places the puff: along a swirl
 * orbit, by a per-kind formula driven by the detonation's blast time, or by drag-and-buoyancy
 * flight. updateLook then sets sprite, alpha, size, color and glow, and m_6355_ turns glow into a
 * packed light value. The nested providers build free puffs with fixed colors.
 */
package com.cybevel.atomicimpact.client.particle;

import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.client.ClientDetonation;
import com.cybevel.atomicimpact.config.AIClientConfig;
import com.cybevel.atomicimpact.config.Cfg;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Smoke and fire puff for the nuclear-cloud system. Puffs attached to a {@link ClientDetonation}
 * follow a per-kind path through the blast (fireball, cap, stem, surge, ...); free puffs move by
 * their own velocity, drag and buoyancy, or are carried by a {@link Swirl}.
 */
public class NukeCloudParticle extends TextureSheetParticle {

    /**
     * Kind codes choose the branch in both updateKinematics and updateLook. FREE skips both
     * switches and uses free flight and the lifetime ramps instead.
     */
    public static final int FIREBALL = 0;
    public static final int CONDENSATION = 1;
    public static final int CAP = 2;
    public static final int DOME = 3;
    public static final int STEM = 4;
    public static final int SURGE = 5;
    public static final int SHOCK = 6;
    public static final int DUST = 7;
    public static final int IMPLODE = 8;
    public static final int SPHERE = 9;
    public static final int MIST = 10;
    public static final int COLUMN = 11;
    public static final int FREE = 12;
    public static final int BILLOW = 13;

    /** Number of shape variants packed into each sheet column. */
    private static final int SHAPES = 4;

    /**
     * Scratch color buffer shared by all puffs. The detonation's color helpers fill it and
     * m_107253_ or applyGlow read it right away, so its contents only hold between one fill and
     * the next read.
     */
    private static final float[] RGB = new float[3];

    /** Number of live puffs. */
    private static int live;

    /**
     * Incremented in init and decremented at most once per puff in m_107274_.
     */
    public static int live() {
        return live;
    }

    /**
     * Zeroes the count even while puffs still live; the decrement in m_107274_ is held at 0, so
     * later removals cannot drive it negative.
     */
    public static void resetLive() {
        live = 0;
    }

    // Shared output buffer for swirl positions (particle ticks are single-threaded).
    private static final double[] OUT = new double[3];

    /** Pauses all puffs; puffs of a divine detonation ignore it. */
    public static boolean frozen;

    /**
     * The first constructor dereferences it, so attached puffs always have one; free and swirl
     * puffs may have none.
     */
    @Nullable
    private final ClientDetonation det;

    /**
     * True for FIREBALL, IMPLODE and SPHERE in the attached constructor, or as passed for free
     * puffs; only the free branch of updateLook reads it.
     */
    private final int kind;
    private final boolean fireLook;
    /**
     * Multiplier on each kind's size formula; for free puffs it is the base size before growth.
     */
    private final float sizeFactor;

    /**
     * Peak alpha before fade-in and fade-out. Opaque puffs ignore it, since their alpha is set to
     * 1. For FREE puffs, a value of 0.6 or more selects the opaque pass.
     */
    private final float maxAlpha;
    /**
     * Multiplied into smoke, mist, shock, column and free colors so neighbouring puffs differ
     * slightly.
     */
    private final float tint;
    /** Renders without fog when the config allows it (dense cloud kinds only). */
    private final boolean noFog;

    /**
     * Per-kind path parameters, reused with different meanings. FIREBALL, DOME, SPHERE and IMPLODE
     * use angle, lift and tilt as direction components scaled by a radius. CAP, STEM, COLUMN and
     * BILLOW use angle as a ring angle in radians that advances each call. SURGE uses lift as
     * outward distance, scale as per-call speed and tilt as height.
     */
    private double angle;
    private double lift;
    private double tilt;
    private double scale;

    // Lighting and size state, updated every tick.
    private float glow;
    /**
     * Set by burning and glowing; it keeps a plain free puff's glow from being reset to 0 in
     * updateLook.
     */
    private boolean selfLit;
    /**
     * Size at the start of the current call, read by m_5902_ together with the current size.
     */
    private float prevSize;

    private SpriteSet sprites;
    /**
     * Chosen in init. The sprite index is variant * SHAPES + shape, so variant 2 with shape 1 is
     * index 9. It also staggers the light refresh in m_6355_.
     */
    private int variant;
    private boolean sparkSheet;
    /**
     * True from init until the first m_107274_ call, so the counters drop exactly once even if
     * removal runs twice.
     */
    private boolean counted;
    /** World light sample, refreshed every ten ticks; negative until first sampled. */
    private int cachedLight = -1;

    /**
     * Fixed in init from kind, maxAlpha and the sprite sheet; m_7556_ reads it for the render pass
     * and updateLook for alpha.
     */
    private boolean opaque;

    /** Size growth over the puff's life. */
    private float growth = 1.8F;

    /**
     * Free-flight defaults. Vertical speed is damped by min(0.97, drag + 0.01) and then gains
     * buoyancy, so it settles near 0.0015 / 0.03 = 0.05 per call. Horizontal speed settles at wind
     * * 0.0016 / (1 - drag), which is 0.04 times the wind.
     */
    private float buoyancy = 0.0015F;
    private float drag = 0.96F;
    /** Life fraction over which a burning puff cools down; 0 when not burning. */
    private float burn;

    /** Carrier for puffs that orbit along a swirl. */
    @Nullable
    private Swirl swirl;

    /**
     * Orbit state passed to swirl.carry on every call; it is stored by reference here.
     */
    private double[] orbit;

    /**
     * Attached puff; det must be non-null because it is read before anything else. Its position
     * comes from the first updateKinematics call. DUST is the exception: it is first moved to its
     * offset and then stepped once from there.
     */
    public NukeCloudParticle(ClientLevel level, SpriteSet sprites,
                             ClientDetonation det, int kind, double angle, double lift, double tilt,
                             double scale, float sizeFactor, int lifetime) {
        super(level, det.x, det.y, det.z);
        this.det = det;
        this.kind = kind;
        this.fireLook = kind == FIREBALL || kind == IMPLODE || kind == SPHERE;
        this.angle = angle;
        this.lift = lift;
        this.tilt = tilt;
        this.scale = scale;
        this.sizeFactor = sizeFactor;
        this.f_107225_ = Math.max(2, lifetime);
        // Only translucent kinds use these values as alpha. FIREBALL, CAP, DOME, STEM, SURGE,
        // COLUMN and BILLOW go to the opaque pass in init unless the sprite set is the spark
        // sheet.
        this.maxAlpha = switch (kind) {
            case FIREBALL -> 0.96F;
            case CONDENSATION -> 0.40F;
            case CAP, DOME -> 0.92F;
            case STEM -> 0.85F;
            case SURGE -> 0.72F;
            case SHOCK -> 0.34F;
            case DUST -> 0.50F;
            case IMPLODE, SPHERE -> 0.95F;
            case MIST -> 0.30F;
            case COLUMN -> 0.86F;
            case BILLOW -> 0.90F;
            default -> 0.70F;
        };
        // Needs both the client config flag and one of six dense kinds. The flag is read once
        // here, so changing it only affects puffs created afterwards.
        this.noFog = Cfg.get(AIClientConfig.CLOUD_IGNORES_FOG, true)
                && (kind == FIREBALL || kind == CAP || kind == DOME || kind == STEM || kind == COLUMN
                || kind == BILLOW);
        this.tint = 0.9F + this.f_107223_.m_188501_() * 0.2F;
        // init must run after kind and maxAlpha are set, because its opaque test reads both.
        init(sprites);
        if (kind == DUST) {
            // Dust starts at its ground offset, a little above the blast origin.
            m_107264_(det.x + tilt, det.y + 0.5 + this.f_107223_.m_188501_() * 5.0F, det.z + scale);
        }
        updateKinematics();
        // Copies f_107212_..f_107214_ into f_107209_..f_107211_ after the first placement, the
        // same copy m_5989_ makes first, so both sets start equal.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        updateLook();
        // updateLook has just set the first size; copying it here means m_5902_ starts with no
        // change.
        this.prevSize = this.f_107663_;
    }

    /**
     * Free puff with its own velocity. The detonation, if any, supplies wind and puff counting.
     */
    public NukeCloudParticle(ClientLevel level, SpriteSet sprites,
                             @Nullable ClientDetonation det, boolean fire, double x, double y, double z,
                             double xd, double yd, double zd, float size, int lifetime, float r, float g,
                             float bl, float alpha) {
        super(level, x, y, z);
        this.det = det;
        this.kind = FREE;
        this.fireLook = fire;
        // Velocity is stored as passed and afterwards changed only by the free-flight branch of
        // updateKinematics.
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
        this.sizeFactor = size;
        this.f_107225_ = Math.max(2, lifetime);
        this.maxAlpha = alpha;
        this.noFog = false;
        this.tint = 0.92F + this.f_107223_.m_188501_() * 0.16F;
        init(sprites);
        // Plain free puffs keep this color. Burning and fire-look puffs overwrite it in every
        // updateLook call, including the one below.
        m_107253_(r * tint, g * tint, bl * tint);
        updateLook();
        this.prevSize = this.f_107663_;
    }

    /**
     * Free puff carried along its {@code orbit} by a {@link Swirl}.
     */
    public NukeCloudParticle(ClientLevel level, SpriteSet sprites,
                             Swirl swirl, double[] orbit, float size, int lifetime,
                             float r, float g, float bl, float alpha) {
        // Starts at the origin and moves onto the orbit only if the first carry succeeds.
        // Otherwise it stays there until the next updateKinematics call removes it.
        super(level, 0, 0, 0);
        this.det = null;
        this.kind = FREE;
        this.fireLook = false;
        this.swirl = swirl;
        this.orbit = orbit;
        this.sizeFactor = size;
        this.f_107225_ = Math.max(2, lifetime);
        this.maxAlpha = alpha;
        this.noFog = false;
        this.tint = 0.92F + this.f_107223_.m_188501_() * 0.16F;
        // Slower growth than the default 1.8: size rises to 1.5 times sizeFactor over the life
        // instead of 2.8 times.
        this.growth = 0.5F;
        init(sprites);
        m_107253_(r * tint, g * tint, bl * tint);
        if (swirl.carry(orbit, OUT)) {
            m_107264_(OUT[0], OUT[1], OUT[2]);
        }
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        updateLook();
        this.prevSize = this.f_107663_;
    }

    /** Builder-style tuning: expansion, buoyancy, drag, and the burn life (fraction drive). */
    public NukeCloudParticle buoyancy(float buoyancy) {
        this.buoyancy = buoyancy;
        return this;
    }

    public NukeCloudParticle drag(float drag) {
        this.drag = drag;
        return this;
    }

    /**
     * The fraction is the share of life over which the burn ramp runs, passed through m_14036_
     * with bounds 0.05 and 1.0. For example, 0.5 finishes the ramp at half life, after which the
     * puff stays dark grey. It also marks the puff self-lit.
     */
    public NukeCloudParticle burning(float fraction) {
        this.burn = Mth.m_14036_(fraction, 0.05F, 1.0F);
        this.selfLit = true;
        return this;
    }

    /**
     * Multiplies life in the free-puff size formula sizeFactor * (1 + life * growth); attached
     * kinds ignore it.
     */
    public NukeCloudParticle growth(float growth) {
        this.growth = growth;
        return this;
    }

    /**
     * Shared by all three constructors. It counts the puff, picks the shape column and first
     * sprite, and decides the render pass. It also sets f_107219_ to false, zeroes f_107226_,
     * f_107231_, f_107204_ and f_107230_, and starts f_107663_ at 0.1; updateLook replaces the
     * last two right after.
     */
    private void init(SpriteSet sprites) {
        live++;
        this.counted = true;
        if (det != null) {
            // Paired with det.puffRemoved in m_107274_, which only runs while counted is set.
            det.puffAdded();
        }
        this.sprites = sprites;
        this.sparkSheet = sprites == ParticleSprites.spark;
        this.variant = f_107223_.m_188503_(SHAPES);
        // Dense cloud kinds and dense free puffs draw in the opaque pass; spark sheets never do.
        this.opaque = !sparkSheet && switch (kind) {
            case FIREBALL, CAP, DOME, STEM, SURGE, COLUMN, BILLOW -> true;
            case FREE -> maxAlpha >= 0.6F;
            default -> false;
        };
        if (sparkSheet) {
            this.m_108337_(sprites.m_5819_(0, 3));
        } else {
            this.m_108337_(sprites.m_5819_(variant * SHAPES, 15));
        }
        this.f_107219_ = false;
        this.f_107226_ = 0.0F;
        this.f_107231_ = 0.0F;
        this.f_107204_ = 0.0F;
        this.f_107230_ = 0.0F;
        this.f_107663_ = 0.1F;
    }

    /**
     * Undoes init's counting once, guarded by counted, then defers to the base removal. It is
     * reached from m_5989_ and from updateKinematics when a swirl ends, a SHOCK puff leaves range
     * or an IMPLODE puff collapses.
     */
    @Override
    public void m_107274_() {
        if (counted) {
            counted = false;
            live = Math.max(0, live - 1);
            if (det != null) {
                det.puffRemoved();
            }
        }
        super.m_107274_();
    }

    @Override
    public ParticleRenderType m_7556_() {
        // Four passes from two flags: opaque picks the opaque or translucent type, and noFog swaps
        // in the NoFogParticleRenderType variant.
        return opaque
                ? (noFog ? NoFogParticleRenderType.OPAQUE : ParticleRenderType.f_107430_)
                : (noFog ? NoFogParticleRenderType.TRANSLUCENT : ParticleRenderType.f_107431_);
    }

    @Override
    public void m_5989_() {
        // Previous position and size are saved before anything else, even when frozen, so a paused
        // puff has matching previous and current values.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        this.f_107204_ = this.f_107231_;
        this.prevSize = this.f_107663_;

        // Frozen pauses everything except puffs of a divine detonation.
        if (frozen && (det == null || det.style != BombType.Style.DIVINE)) {
            return;
        }
        // The counter advances even on the removing call. Once a detonation is discarded, every
        // puff that references it removes itself on its next call.
        if (this.f_107224_++ >= this.f_107225_ || (det != null && det.isDiscarded())) {
            m_107274_();
            return;
        }
        // The 60-count margins skip fresh puffs and stop this from firing twice: afterwards only
        // 40 counts remain, which is under the 60 needed.
        if (det != null && this.f_107224_ > 60
                && this.f_107225_ - this.f_107224_ > 60 && det.overShare()
                && this.f_107223_.m_188503_(160) == 0) {
            // The detonation has more puffs than its share: shorten this one's life to 40 more
            // ticks so it still fades out normally.
            this.f_107225_ = this.f_107224_ + 40;
        }
        updateKinematics();
        if (!this.f_107220_) {
            updateLook();
        }
    }

    // Moves the puff: along its swirl orbit, along its kind's path through the blast, or freely.
    private void updateKinematics() {
        // Swirl puffs ignore det and kind, and a false carry ends the puff.
        if (swirl != null) {
            if (!swirl.carry(orbit, OUT)) {
                m_107274_();
                return;
            }
            m_107264_(OUT[0], OUT[1], OUT[2]);
            return;
        }
        // Attached kinds compute an absolute position from blast time each call instead of
        // integrating velocity; only DUST steps from its current position. CAP, STEM, SURGE,
        // IMPLODE, COLUMN and BILLOW also advance their own parameters here.
        if (kind != FREE && det != null) {
            double age = det.blastTime();
            double driftX = det.driftX(age);
            double driftZ = det.driftZ(age);
            double x;
            double y;
            double z;
            switch (kind) {
                case FIREBALL -> {
                    // scale sets the puff's depth inside the fireball. The vertical component is
                    // flattened to 0.85, and the whole ball follows the drift.
                    double r = det.fireballRadius(age) * this.scale;
                    x = det.x + this.angle * r + driftX;
                    y = det.fireballHeight(age) + this.lift * r * 0.85;
                    z = det.z + this.tilt * r + driftZ;
                }
                case CONDENSATION -> {
                    // scale acts as a start delay in blast time. With scale 6, age 15 gives (15 -
                    // 6) / 18 = 0.5 of the 0.62 radius; the bounds keep the factor between 0.25
                    // and 1. Using |lift| keeps puffs at or above the base height.
                    double env = Mth.m_14008_((age - this.scale) / 18.0, 0.25, 1.0);
                    double r = det.radius * 0.62 * env;
                    x = det.x + this.angle * r;
                    y = det.y + det.radius * 0.1 + Math.abs(this.lift) * r * 0.7;
                    z = det.z + this.tilt * r;
                }
                case CAP -> {
                    // Puffs roll around the cap's tube while the ring slowly turns.
                    this.lift -= det.capOmega(age);
                    double cap = det.capMajor(age);
                    double tube = det.capTube(age);
                    // major is the distance from the axis: cos(lift) moves the puff to the inner
                    // or outer side of the tube. sin(lift) * 0.8 moves it up or down, so the tube
                    // section is squashed to 80% height.
                    double major = cap + this.tilt * tube * Math.cos(this.lift);
                    x = det.x + Math.cos(this.angle) * major + driftX;
                    y = det.capHeight(age) + this.tilt * tube * Math.sin(this.lift) * 0.8;
                    z = det.z + Math.sin(this.angle) * major + driftZ;
                    this.angle += 0.0008;
                }
                case DOME -> {
                    // Fills the inside of the cap ring out to 85% of its major radius, centred a
                    // quarter tube above the cap height.
                    double major = det.capMajor(age);
                    double tube = det.capTube(age);
                    x = det.x + this.angle * major * 0.85 + driftX;
                    y = det.capHeight(age) + tube * 0.25 + this.lift * tube * 0.75;
                    z = det.z + this.tilt * major * 0.85 + driftZ;
                }
                case STEM -> {
                    // Puffs climb the stem, flare out near the top and follow the drift more
                    // the higher they are.
                    this.lift = Math.min(1.0, this.lift + det.stemRise(age));
                    // top is at least 4 blocks above the origin. flare grows with lift to the
                    // fourth power: 1.1125 at lift 0.5 and 2.8 at lift 1, so the stem widens
                    // mostly near its top. rooted = lift squared keeps the base at the origin
                    // while the top takes the full drift.
                    double top = Math.max(4.0, det.stemTop(age) - det.y);
                    double flare = 1.0 + 1.8 * Math.pow(this.lift, 4.0);
                    double stemR = det.stemRadius() * flare * this.tilt;
                    this.angle += 0.004;
                    double rooted = this.lift * this.lift;
                    x = det.x + Math.cos(this.angle) * stemR + driftX * rooted;
                    y = det.y + this.lift * top;
                    z = det.z + Math.sin(this.angle) * stemR + driftZ * rooted;
                }
                case SURGE -> {
                    // The outward speed scale shrinks 2.8% per call, with a floor of 0.005. The
                    // distance added before the floor is about scale / 0.028, so a start of 0.5
                    // covers roughly 18 blocks, then 0.005 per call. Height rises 0.01 per call,
                    // and the drift is damped to 30%.
                    this.lift += this.scale;
                    this.scale = Math.max(0.005, this.scale * 0.972);
                    this.tilt += 0.01;
                    x = det.x + Math.cos(this.angle) * this.lift + driftX * 0.3;
                    y = det.y + this.tilt;
                    z = det.z + Math.sin(this.angle) * this.lift + driftZ * 0.3;
                }
                case SHOCK -> {
                    // scale is an offset from the shock front. Past three radii the puff is
                    // removed, and its alpha in updateLook thins to zero at that same distance.
                    double r = det.shockRadius() + this.scale;
                    if (r > det.radius * 3.0) {
                        m_107274_();
                        return;
                    }
                    x = det.x + Math.cos(this.angle) * r;
                    y = det.y + this.lift;
                    z = det.z + Math.sin(this.angle) * r;
                }
                case DUST -> {
                    // Drifts with the wind, rises slowly and wobbles sideways.
                    double wobble = Math.sin(this.f_107224_ * 0.02 + this.angle * 7.0) * 0.012;
                    // Steps from the current position by wind times 0.035 plus a constant 0.006
                    // climb, with lift adding a little more. The wobble has opposite signs on x
                    // and z.
                    x = this.f_107212_ + det.windX() * 0.035 + wobble;
                    y = this.f_107213_ + 0.006 + this.lift * 0.002;
                    z = this.f_107214_ + det.windZ() * 0.035 - wobble;
                }
                case IMPLODE -> {
                    // scale shrinks 7% per call and the puff is removed below 1, so one starting
                    // at 20 lasts 42 calls. The (angle, tilt) pair rotates about the vertical
                    // axis, keeping its length. The spin is 0.11 rad at scale 20 and about 0.268
                    // rad at scale 1, so the puff swirls faster as it collapses.
                    this.scale *= 0.93;
                    double spin = 0.06 + 0.25 / (1.0 + this.scale * 0.2);
                    double yaw = Math.atan2(this.tilt, this.angle) + spin;
                    double hflat = Math.sqrt(this.angle * this.angle + this.tilt * this.tilt);
                    this.angle = Math.cos(yaw) * hflat;
                    this.tilt = Math.sin(yaw) * hflat;
                    if (this.scale < 1.0) {
                        m_107274_();
                        return;
                    }
                    x = det.x + this.angle * this.scale;
                    y = det.implodeY() + this.lift * this.scale;
                    z = det.z + this.tilt * this.scale;
                }
                case SPHERE -> {
                    // Expands toward 0.8 of the radius with time constant 6, reaching about 63% of
                    // that at age 6.
                    double r = det.radius * 0.8 * (1.0 - Math.exp(-age / 6.0));
                    x = det.x + this.angle * r;
                    y = det.y + this.lift * r;
                    z = det.z + this.tilt * r;
                }
                case MIST -> {
                    // Spreads outwards during the pre phase.
                    double r = det.radius * 0.6 * (1.0 - Math.exp(-det.preTime() / 10.0)) * this.scale;
                    x = det.x + Math.cos(this.angle) * r;
                    y = det.y + this.lift;
                    z = det.z + Math.sin(this.angle) * r;
                }
                case COLUMN -> {
                    // Climbs slowly, widening with height and leaning with the wind.
                    this.lift = this.lift + 0.0025 * Math.exp(-age / 900.0) + 0.0004;
                    // lift gains 0.0029 per call at age 0, easing toward a steady 0.0004 as age
                    // grows past several 900s. Height is 7 radii per unit of lift, and the wind
                    // lean grows with that height.
                    double rise = det.radius * 7.0 * this.lift;
                    double rad = det.radius * (0.25 + 1.2 * this.lift) * this.tilt;
                    this.angle += 0.003;
                    x = det.x + Math.cos(this.angle) * rad + det.windX() * rise * 0.45;
                    y = det.y + rise;
                    z = det.z + Math.sin(this.angle) * rad + det.windZ() * rise * 0.45;
                }
                case BILLOW -> {
                    double spread = det.billowRadius(age) * this.tilt;
                    // lift works as the sine of an elevation, and aloft is its horizontal share.
                    // Lift 0.6 places the puff 0.8 of spread outward; beyond ±1 there is no
                    // horizontal offset.
                    double aloft = Math.sqrt(Math.max(0.0, 1.0 - this.lift * this.lift));
                    this.angle += 0.0015;
                    x = det.x + Math.cos(this.angle) * aloft * spread + driftX;
                    // Placed on a shell above a quarter of the fireball's maximum size.
                    y = det.y + det.fireballMax() * 0.25 + det.billowLift(age) + this.lift * spread * 0.7;
                    z = det.z + Math.sin(this.angle) * aloft * spread + driftZ;
                }
                default -> {
                    x = this.f_107212_;
                    y = this.f_107213_;
                    z = this.f_107214_;
                }
            }
            // DUST ends here too, never in the free-flight branch below.
            m_107264_(x, y, z);
            return;
        }

        // Free flight: drag and buoyancy, pushed by the detonation's wind if there is one.
        double windX = det != null ? det.windX() : 0.0;
        double windZ = det != null ? det.windZ() : 0.0;
        // Drag and the wind push change the velocity before the move, so the new velocity applies
        // in the same call.
        this.f_107215_ = this.f_107215_ * drag + windX * 0.0016;
        this.f_107216_ = this.f_107216_ * Math.min(0.97F, drag + 0.01F) + buoyancy;
        this.f_107217_ = this.f_107217_ * drag + windZ * 0.0016;
        m_107264_(this.f_107212_ + this.f_107215_, this.f_107213_ + this.f_107216_, this.f_107214_ + this.f_107217_);
    }

    // Appearance: growth and per-kind color/alpha, sampled from the blast field when attached,
    // or from the by-lifetime ramps when free/burning.
    private void updateLook() {
        // Reaches exactly 1 on the last update before removal, because removal happens once the
        // counter already equals the lifetime.
        final float life = (float) this.f_107224_ / this.f_107225_;
        updateFrame(life);

        if (opaque) {
            this.f_107230_ = 1.0F;
        } else {
            // Shock puffs reach full alpha after 3 counts and others after 12. Fade-out runs over
            // the last 30% of life, so life 0.85 gives 0.5.
            final float fadeIn = Math.min(1.0F, this.f_107224_ / (kind == SHOCK ? 3.0F : 12.0F));
            final float fadeOut = life > 0.7F ? Math.max(0.0F, 1.0F - (life - 0.7F) / 0.3F) : 1.0F;
            this.f_107230_ = this.maxAlpha * fadeIn * fadeOut;
        }

        // Puffs start smaller and reach full size over their first 30 ticks.
        float grow = 0.4F + 0.6F * Math.min(1.0F, this.f_107224_ / 30.0F);

        if (det != null && kind != FREE) {
            double age = det.blastTime();
            // Read once and used by CAP, DOME and STEM.
            float heat = (float) det.heat(age);
            float size;
            switch (kind) {
                case FIREBALL -> {
                    // Size is at least 1. Glow uses 1.6 - fireTime / 140 with bounds 0 and 1: it
                    // is 1 up to fire time 84 and 0 from 224.
                    size = (float) Math.max(1.0, det.fireballRadius(age) * sizeFactor);
                    det.fireColor(age, RGB);
                    m_107253_(RGB[0], RGB[1], RGB[2]);
                    // Full glow early, fading as the fire cools.
                    this.glow = (float) Mth.m_14008_(1.6 - det.fireTime(age) / 140.0, 0.0, 1.0);
                }
                case CONDENSATION -> {
                    size = (float) (det.radius * 0.12 * sizeFactor);
                    m_107253_(0.97F, 0.97F, 0.99F);
                    this.glow = 0.5F;
                }
                case CAP, DOME -> {
                    size = (float) (det.capTube(age) * sizeFactor);
                    // Shade by the puff's position around the tube.
                    float top = kind == CAP
                            ? (float) ((Math.sin(this.lift) + 1.0) * 0.5)
                            : (float) Mth.m_14008_((this.lift + 1.0) * 0.5, 0.0, 1.0);
                    det.smokeColor(top, this.tint, RGB);
                    // CAP weights the heat by the top shading through m_14179_(top, 1, 0.3); DOME
                    // always takes a quarter of the heat. applyGlow reads the RGB just filled by
                    // smokeColor.
                    float hot = heat * (kind == CAP ? Mth.m_14179_(top, 1.0F, 0.3F) : 0.25F);
                    applyGlow(hot);
                }
                case STEM -> {
                    double flare = 1.0 + 1.8 * Math.pow(this.lift, 4.0);
                    size = (float) (det.stemRadius() * flare * sizeFactor);
                    // Smoke shade rises from 0.3 at the base to 0.7 at the top, while glow falls
                    // to zero there; lift 0 gets 0.8 of the heat.
                    det.smokeColor((float) (0.3 + 0.4 * this.lift), this.tint * 0.95F, RGB);
                    applyGlow(heat * (float) (1.0 - this.lift) * 0.8F);
                }
                case SURGE, DUST -> {
                    // SURGE grows slightly as it travels out, with lift measured against a radius
                    // of at least 1. DUST grows with life, up to 1.8 times sizeFactor.
                    size = (float) (kind == SURGE
                            ? det.radius * 0.055 * sizeFactor * (1.0 + 0.4 * this.lift / Math.max(1.0, det.radius))
                            : sizeFactor * (1.0F + life * 0.8F));
                    det.dustColor(this.tint, RGB);
                    m_107253_(RGB[0], RGB[1], RGB[2]);
                    this.glow = 0.0F;
                }
                case SHOCK -> {
                    size = (float) (sizeFactor * (1.0 + det.shockRadius() / Math.max(1.0, det.radius) * 0.6));
                    // Uses the same three-radius limit at which updateKinematics removes the puff.
                    float thin = (float) Mth.m_14008_(1.0 - det.shockRadius() / (det.radius * 3.0), 0.0, 1.0);
                    this.f_107230_ *= thin;
                    m_107253_(0.93F * this.tint, 0.93F * this.tint, 0.95F * this.tint);
                    this.glow = 0.2F;
                }
                case IMPLODE -> {
                    // White for the divine style, otherwise pale blue turning violet with age.
                    size = sizeFactor * (float) Mth.m_14008_(this.scale / 20.0, 0.4, 2.0)
                            * (float) (1.0 + Math.min(det.radius, 160) * 0.02);
                    if (det.style == BombType.Style.DIVINE) {
                        m_107253_(1.0F, 1.0F, 1.0F);
                    } else {
                        m_107253_(0.85F, 0.55F + 0.4F * (1.0F - life), 1.0F);
                    }
                    this.glow = 1.0F;
                }
                case SPHERE -> {
                    size = (float) (sizeFactor * (1.0 + det.radius * 0.03));
                    // Heats toward 1 over 40 blast-time units, and alpha reaches zero at 45, so
                    // sphere puffs vanish early even with a longer lifetime.
                    float hot = (float) Mth.m_14008_(age / 40.0, 0.0, 1.0);
                    m_107253_(Mth.m_14179_(hot, 1.0F, 0.6F), Mth.m_14179_(hot, 0.9F, 0.25F), 1.0F);
                    this.f_107230_ *= (float) Mth.m_14008_(1.0 - age / 45.0, 0.0, 1.0);
                    this.glow = 1.0F;
                }
                case MIST -> {
                    size = (float) (det.radius * 0.06 * sizeFactor);
                    m_107253_(0.90F * this.tint, 0.92F * this.tint, 0.88F * this.tint);
                    this.glow = 0.0F;
                }
                case COLUMN -> {
                    // Grey smoke, lighter higher up; only the low part glows early on.
                    size = (float) (det.radius * (0.35 + 0.9 * this.lift) * sizeFactor);
                    // Glow is zero above a third of the column's lift, because 1 - lift * 3 turns
                    // negative and is cut to 0 below. It also fades to zero by age 32.
                    float shade = (float) (0.20 + 0.25 * Math.min(1.0, this.lift * 1.5)) * this.tint;
                    m_107253_(shade, shade * 0.97F, shade * 0.94F);
                    this.glow = (float) Mth.m_14008_(0.8 - age / 40.0, 0.0, 0.8) * (float) (1.0 - this.lift * 3.0);
                    if (this.glow < 0.0F) this.glow = 0.0F;
                }
                case BILLOW -> {
                    // Fire-colored, with each puff offset in fire time by its radial position.
                    size = (float) (det.billowRadius(age) * 0.45 * sizeFactor);
                    // Color and glow are read at age + tilt * 25, so an outer puff with tilt 1
                    // looks 25 units older; its glow is also cut by 40%.
                    det.fireColor(age + this.tilt * 25.0, RGB);
                    float steam = (0.72F + 0.38F * (float) this.lift) * this.tint;
                    m_107253_(RGB[0] * steam, RGB[1] * steam, RGB[2] * steam);
                    this.glow = (float) Mth.m_14008_(1.4 - det.fireTime(age + this.tilt * 25.0) / 110.0, 0.0, 1.0)
                            * (1.0F - 0.4F * (float) this.tilt);
                }
                default -> {
                    size = sizeFactor;
                    this.glow = 0.0F;
                }
            }
            // grow and the near-camera factor apply to every attached kind, and the bounding box
            // follows the final size.
            this.f_107663_ = size * grow;
            this.f_107663_ *= nearCameraScale(this.f_107663_);
            setSizeFor(this.f_107663_);
            return;
        }

        // Free puffs: grow over their life; burning ones follow the burn ramp, fire ones cool
        // from yellow to orange.
        if (burn > 0.0F) {
            // Burning puffs skip the slow start, going from 0.75 to full size over 5 counts.
            grow = 0.75F + 0.25F * Math.min(1.0F, this.f_107224_ / 5.0F);
        }
        // With growth 1.8, the puff ends at 2.8 times sizeFactor.
        this.f_107663_ = sizeFactor * (1.0F + life * growth) * grow;
        if (burn > 0.0F) {
            // Maps the ramp onto the burn share: with burn 0.5, life 0.25 reads the ramp at 0.5.
            burnColor(life / burn);
        } else if (fireLook) {
            // Fully orange by half life: green falls from 0.85 to 0.4 and blue from 0.4 to 0.1.
            float orange = Math.min(1.0F, life * 2.0F);
            m_107253_(1.0F, 0.85F - 0.45F * orange, 0.4F - 0.3F * orange);
            this.glow = 1.0F - life;
        } else if (!selfLit) {
            this.glow = 0.0F;
        }
        this.f_107663_ *= nearCameraScale(this.f_107663_);
        setSizeFor(this.f_107663_);
    }

    // Shrinks large puffs that come close to the camera, down to a fifth of their size.
    private float nearCameraScale(float quad) {
        // Puffs under size 1, or calls where m_90593_ is false, get factor 1. The cutoff is 2.5
        // times the size, and inside it the factor is distance over cutoff. For example, size 4 at
        // 5 blocks gives cutoff 10 and factor 0.5, never below 0.2.
        Camera cam = Minecraft.m_91087_().f_91063_.m_109153_();
        if (!cam.m_90593_() || quad < 1.0F) return 1.0F;
        Vec3 c = cam.m_90583_();
        double dx = this.f_107212_ - c.f_82479_;
        double dy = this.f_107213_ - c.f_82480_;
        double dz = this.f_107214_ - c.f_82481_;
        double cutoff = quad * 2.5;
        double d2 = dx * dx + dy * dy + dz * dz;
        if (d2 >= cutoff * cutoff) return 1.0F;
        return (float) Math.max(0.2, Math.sqrt(d2) / cutoff);
    }

    // Burn color ramp: {life fraction, r, g, b}, from hot white through orange to dark grey.
    private static final float[][] BURN = {
            {0.00F, 1.00F, 0.98F, 0.90F},
            {0.12F, 1.00F, 0.90F, 0.55F},
            {0.35F, 1.00F, 0.62F, 0.18F},
            {0.60F, 0.90F, 0.34F, 0.07F},
            {0.82F, 0.45F, 0.16F, 0.07F},
            {1.00F, 0.17F, 0.14F, 0.13F},
    };

    /**
     * k at or past 1 gives a fixed dark grey scaled by tint, with no glow. Otherwise the loop
     * finds the first row whose fraction is at least k and mixes it with the previous row; k =
     * 0.235 lies between 0.12 and 0.35, giving t = 0.5. Glow holds at 1 up to 0.55 and then falls,
     * reaching 0.5 at k = 0.775.
     */
    private void burnColor(float k) {
        if (k >= 1.0F) {
            float s = 0.13F * tint;
            m_107253_(s, s * 0.96F, s * 0.92F);
            this.glow = 0.0F;
            return;
        }
        for (int i = 1; i < BURN.length; i++) {
            if (k <= BURN[i][0]) {
                float t = (k - BURN[i - 1][0]) / (BURN[i][0] - BURN[i - 1][0]);
                m_107253_(
                        Mth.m_14179_(t, BURN[i - 1][1], BURN[i][1]),
                        Mth.m_14179_(t, BURN[i - 1][2], BURN[i][2]),
                        Mth.m_14179_(t, BURN[i - 1][3], BURN[i][3])
                );
                break;
            }
        }
        this.glow = k < 0.55F ? 1.0F : Math.max(0.0F, 1.0F - (k - 0.55F) / 0.45F);
    }

    @Override
    public void m_107253_(float r, float g, float b) {
        // Every color set on a puff passes through here, each channel through m_14036_ with bounds
        // 0 and 1, including tinted and blended values.
        super.m_107253_(Mth.m_14036_(r, 0.0F, 1.0F), Mth.m_14036_(g, 0.0F, 1.0F), Mth.m_14036_(b, 0.0F, 1.0F));
    }

    /** Makes the puff fully self-lit. */
    public NukeCloudParticle glowing() {
        this.glow = 1.0F;
        this.selfLit = true;
        return this;
    }

    /** Picks the sprite: spark sheets walk their four frames over the life, other puffs walk
     *  the four shapes of their variant. */
    private void updateFrame(float life) {
        if (sprites == null) return;
        if (sparkSheet) {
            // The frame is life * 4 capped at 3, so life 0.6 gives frame 2.
            this.m_108337_(sprites.m_5819_(Math.min(3, (int) (life * 4.0F)), 3));
            return;
        }
        // The first ticks count down from shape 2; later shapes follow the life fraction.
        int shape;
        // Counts 0, 1 and 2 give shapes 2, 1 and 0. After that, shape 0 holds until life 0.6, and
        // shapes 1 to 3 start at 0.6, 0.73 and 0.86.
        if (f_107224_ < 3) {
            shape = 2 - f_107224_;
        } else if (life < 0.6F) {
            shape = 0;
        } else if (life < 0.73F) {
            shape = 1;
        } else if (life < 0.86F) {
            shape = 2;
        } else {
            shape = 3;
        }
        this.m_108337_(sprites.m_5819_(variant * SHAPES + Math.max(0, shape), 15));
    }

    // Blend the base color in RGB toward the detonation's glow color.
    private void applyGlow(float amount) {
        // Expects RGB to hold the base color and det to be non-null. The weight is amount * 0.85
        // through m_14036_ with bounds 0 and 1, so full heat still keeps 15% of the base; glow
        // takes the unscaled amount.
        float g = Mth.m_14036_(amount * 0.85F, 0.0F, 1.0F);
        float[] hdr = det.glowColor();
        m_107253_(
                Mth.m_14179_(g, RGB[0], hdr[0]),
                Mth.m_14179_(g, RGB[1], hdr[1]),
                Mth.m_14179_(g, RGB[2], hdr[2])
        );
        this.glow = amount;
    }

    private void setSizeFor(float quad) {
        // Only resize the bounding box when it changes noticeably.
        float box = Math.min(64.0F, quad * 1.2F);
        if (Math.abs(box - this.f_107221_) > 0.5F) {
            this.m_107250_(box, box);
        }
    }

    @Override
    public float m_5902_(float pt) {
        // prevSize is saved at the start of each m_5989_ call, so the two ends span one update.
        return Mth.m_14179_(pt, this.prevSize, this.f_107663_);
    }

    /**
     * Fully glowing puffs are full bright. Free, dust and surge puffs use the world light with
     * the block light raised by their glow; all other kinds use their glow as block light under
     * full sky light.
     */
    @Override
    public int m_6355_(float partialTick) {
        // Returns the constant at once and skips any world light sample.
        if (glow >= 0.99F) {
            return 15728880;
        }
        if (kind == FREE || kind == DUST || kind == SURGE) {
            // Refreshes when the counter plus variant is a multiple of 10, so puffs of different
            // variants sample on different counts.
            if (cachedLight < 0 || (this.f_107224_ + variant) % 10 == 0) {
                cachedLight = super.m_6355_(partialTick);
            }
            int world = cachedLight;
            // Keeps the upper 16 bits of the sample and raises the lower part to glow * 15 shifted
            // by 4 when that is larger; glow 0.5 gives 7 << 4 = 112.
            int block = Math.max(world & 0xFFFF, (int) (this.glow * 15) << 4);
            return (world & 0xFFFF0000) | block;
        }
        return LightTexture.m_109885_((int) (Mth.m_14036_(this.glow, 0.0F, 1.0F) * 15.0F), 15);
    }

    /**
     * Grey free smoke with no detonation, so no wind. Its alpha of 0.65 meets the 0.6 threshold,
     * so it draws in the opaque pass unless the sheet is the spark one.
     */
    public static class SmokeProvider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public SmokeProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new NukeCloudParticle(level, sprites, null, false, x, y, z, xd, yd, zd,
                    1.5F + level.f_46441_.m_188501_() * 2.0F, 120 + level.f_46441_.m_188503_(120), 0.32F, 0.31F, 0.30F, 0.65F);
        }
    }

    /**
     * The passed color is overwritten by the yellow-to-orange ramp in the constructor's own
     * updateLook call, since fireLook is true and burn is 0.
     */
    public static class FireProvider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public FireProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new NukeCloudParticle(level, sprites, null, true, x, y, z, xd, yd, zd,
                    1.0F + level.f_46441_.m_188501_() * 1.5F, 30 + level.f_46441_.m_188503_(30), 1.0F, 0.8F, 0.4F, 0.90F);
        }
    }

    /**
     * Alpha 0.60 meets the 0.6 threshold exactly, so these puffs also draw in the opaque pass.
     */
    public static class DustProvider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public DustProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new NukeCloudParticle(level, sprites, null, false, x, y, z, xd, yd, zd,
                    1.0F + level.f_46441_.m_188501_() * 1.5F, 80 + level.f_46441_.m_188503_(80), 0.62F, 0.55F, 0.45F, 0.60F);
        }
    }

    public static class SparkProvider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public SparkProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            // Glow and selfLit are set after construction, as glowing() does. From then on m_6355_
            // returns the full-bright constant, and selfLit keeps later updateLook calls from
            // zeroing the glow.
            NukeCloudParticle p = new NukeCloudParticle(level, sprites, null, false, x, y, z, xd, yd, zd,
                    0.08F + level.f_46441_.m_188501_() * 0.06F, 20 + level.f_46441_.m_188503_(20), 0.85F, 0.55F, 1.0F, 0.95F);
            p.glow = 1.0F;
            p.selfLit = true;
            return p;
        }
    }
}
