/*
 * Defines every bomb variant as an enum constant whose row passes nineteen positional tuning
 * values to the private constructor, in the column order given by the header comment above the
 * rows. Most getters return those baked values unchanged. Radius, enabled state and fuse length
 * are read live through Cfg, keyed by configOwner(), so a hidden sub-payload reads its parent's
 * settings. Static tick constants and vacuumWall describe phase timelines for the longer-running
 * styles, and byOrdinal turns a stored ordinal back into a constant with a fallback.
 */
package com.cybevel.atomicimpact.block;

import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.config.Cfg;

/**
 * The catalogue of bomb payloads. Each variant carries its tuning values: crater geometry,
 * blast/fire behaviour, a thermal multiplier, fallout and neutron tuning, flash colour,
 * optional pre-charge windup, and config-sourced radius / enabled / fuse values.
 */
public enum BombType {

    // id      style                 radius crat  depth rim   blast fire  therm flash  flashCol fallout fxRadK fxTimeK neutron neutK pre  scale fuseSec
    TACTICAL("tactical",       Style.NUCLEAR, 50,   1.00, 0.65, 1.00, 1.00, 1.00, 1.00, true,  0xFFF4E0, 40,    1.0,   1.0,   3,     1.6,  0,   0.85f, 10),
    /**
     * STANDARD is also the value byOrdinal returns for an out-of-range ordinal.
     */
    STANDARD("standard",       Style.NUCLEAR, 100,  1.00, 0.65, 1.00, 1.00, 1.00, 1.00, true,  0xFFF4E0, 150,   1.0,   1.0,   6,     1.6,  0,   1.00f, 20),
    MEGA("mega",               Style.NUCLEAR, 180,  1.00, 0.62, 1.10, 1.00, 1.00, 1.10, true,  0xFFF8EE, 400,   1.2,   1.5,   10,    1.5,  0,   1.35f, 45),
    ANTIMATTER("antimatter",   Style.ANTIMATTER, 140, 1.30, 1.00, 0.40, 1.15, 0.80, 1.30, true, 0xE9D2FF, 0,     0,     0,     25,    1.4,  50,  1.25f, 40),
    NEUTRON("neutron",         Style.NUCLEAR, 60,   0.45, 0.55, 0.30, 0.35, 0.50, 0.80, true,  0xE6F2FF, 30,    0.8,   0.3,   80,    3.2,  0,   0.70f, 15),
    DIRTY("dirty",             Style.DIRTY,   14,   0.70, 0.55, 0.50, 1.00, 0.40, 0.60, false, 0xFFD39A, 90,    2.6,   4.0,   0,     0,    0,   0.45f, 10),
    THERMOBARIC("thermobaric", Style.THERMOBARIC,36, 0.40, 0.45, 0.60, 1.35, 1.80, 1.40, true,  0xFFC27A, 0,     0,     0,     0,     0,    28,  1.00f, 12),
    COBALT("cobalt",           Style.NUCLEAR, 100,  1.00, 0.65, 1.00, 1.00, 1.00, 1.00, true,  0xE8F0FF, 600,   2.0,   6.0,   6,     1.6,  0,   1.00f, 25),
    /**
     * Every crater, blast, fire and thermal factor is zero, and there is no flash, fallout or
     * neutron dose.
     */
    SINGULARITY("singularity", Style.SINGULARITY, 112, 1.00, 1.00, 0.00, 0.00, 0.00, 0.00, false, 0xD9B8FF, 0,     0,     0,     0,     0,    0,   1.00f, 50),
    TSAR("tsar",               Style.NUCLEAR, 240,  1.00, 0.60, 1.10, 1.05, 1.00, 1.20, true,  0xFFFAF2, 500,   1.4,   1.5,   12,    1.5,  0,   1.50f, 60),
    MIRV("mirv",               Style.MIRV,    26,   1.00, 0.65, 1.00, 1.00, 1.00, 1.00, false, 0xFFF4E0, 0,     0,     0,     0,     0,    0,   0.60f, 30),
    /**
     * MIRV_WARHEAD has a baked fuse of 0 seconds, but its radius, enabled state and fuse are read
     * from MIRV's config entries. fuseTicks clamps that fuse to at least one second.
     */
    MIRV_WARHEAD("mirv_warhead",Style.NUCLEAR,26,   1.00, 0.65, 1.00, 1.00, 1.00, 1.00, true,  0xFFF4E0, 25,    1.0,   0.6,   2,     1.5,  0,   0.62f, 0),

    /**
     * The bespoke and conventional classes from here on carry zero crater and blast factors, and
     * their styles are excluded by isExplosive.
     */
    TECTONIC("tectonic",     Style.TECTONIC, 72, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, false, 0xFFFFFF, 0, 0, 0, 0, 0, 0, 1.00f, 20),
    GRAVITY("gravity",       Style.GRAVITY , 36, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, false, 0xB8E6FF, 0, 0, 0, 0, 0, 0, 1.00f, 20),
    ORBITAL("orbital",       Style.ORBITAL , 40, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, false, 0xD2F4FF, 0, 0, 0, 0, 0, 0, 1.00f, 15),
    /**
     * ORBITAL_BLAST has style IMPACT, so it counts as explosive while ORBITAL itself does not. It
     * reads its config through ORBITAL.
     */
    ORBITAL_BLAST("orbital_blast",Style.IMPACT,40,0.50,0.6,0.60,1.20,0.90,0.80,true,0xD2F4FF, 0, 0, 0, 0, 0, 0, 0.90f, 0),

    // ---- Conventional classes ----
    TORNADO("tornado",       Style.TORNADO, 60, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, false, 0xD8E0E6, 0, 0, 0, 0, 0, 0, 1.00f, 25),
    METEOR("meteor",         Style.METEOR,  60, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, false, 0xFFB070, 0, 0, 0, 0, 0, 0, 1.00f, 20),
    STORM("storm",           Style.STORM,   48, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, false, 0xCFE0FF, 0, 0, 0, 0, 0, 0, 1.00f, 15),
    NANITE("nanite",         Style.NANITE,  40, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, false, 0xC8D2DC, 0, 0, 0, 0, 0, 0, 1.00f, 30),
    CRYO("cryo",             Style.CRYO,    48, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, false, 0xD6F2FF, 0, 0, 0, 0, 0, 0, 1.00f, 15),
    CLUSTER("cluster",       Style.CLUSTER, 44, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, false, 0xFFD08A, 0, 0, 0, 0, 0, 0, 1.00f, 10),
    AIRSTRIKE("airstrike",   Style.AIRSTRIKE, 80, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, false, 0xFFD08A, 0, 0, 0, 0, 0, 0, 1.00f, 10),
    RIFT("rift",             Style.RIFT,    30, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, false, 0xB040FF, 0, 0, 0, 0, 0, 0, 1.00f, 20),

    // ---- Apocalyptic surreal classes ----
    DIVINE("divine",         Style.DIVINE,  560,  1.10, 0.50, 0.00, 1.30, 0.00, 1.00, true, 0xFFFFFF, 0, 0, 0, 0, 0, 230, 2.00f, 90),
    DAMNATION("damnation",   Style.DAMNATION,280, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, false, 0xFF2A10, 0, 0, 0, 0, 0, 0, 1.00f, 90),
    VACUUM("vacuum",         Style.VACUUM,  220,  0.0, 0.0, 0.0, 0.0, 0.0, 0.0, false, 0xE6DCFF, 0, 0, 0, 0, 0, 0, 1.00f, 100);

    /**
     * The vacuum timeline runs 180 ticks of nucleation, then 900 of expansion, then the 40-tick
     * hold and 30-tick collapse hard-coded in vacuumWall, for 1150 ticks in all.
     */
    public static final int VACUUM_NUCLEATE_TICKS = 180, VACUUM_EXPAND_TICKS = 900, VACUUM_COLLAPSE_TICKS = 120;
    public static final int DAMNATION_RISE_TICKS = 170, DAMNATION_AFTER_TICKS = 520;
    public static final int DIVINE_INHALE_TICKS = 130, DIVINE_FREEZE_TICKS = 100;
    /**
     * 24 * 50 gives 1200 ticks.
     */
    public static final int SINGULARITY_LIFE_TICKS = 24 * 50, SINGULARITY_EVAPORATE_TICKS = 120;
    public static final int ORBITAL_CHARGE_TICKS = 70, ORBITAL_BEAM_TICKS = 110;
    public static final int TECTONIC_TICKS = 340, TECTONIC_WAVE_EVERY = 45;
    public static final double TECTONIC_WAVE_SPEED = 2.2;
    public static final int GRAVITY_LIFT_TICKS = 110, GRAVITY_SLAM_TICK = 190, GRAVITY_END_TICK = 280;
    public static final int MIRV_WARHEADS = 10;
    public static final int TORNADO_TICKS = 900, METEOR_TICKS = 640, METEOR_COUNT = 90, STORM_TICKS = 660,
            STORM_STRIKES_FROM = 100, STORM_STRIKES_UNTIL = 580, NANITE_TICKS = 700;
    public static final double CRYO_FRONT_SPEED = 1.3;
    public static final int CRYO_TICKS = 260, CLUSTER_BOMBLETS = 72, RIFT_CHARGE_TICKS = 70;
    public static final double RIFT_SPREAD_SPEED = 0.9;

    /**
     * Radius of the vacuum bubble wall at tick {@code t}: zero while nucleating, growing
     * towards {@code radius} during expansion, holding briefly, then collapsing to zero.
     */
    public static double vacuumWall(double t, int radius) {
        // e counts ticks since nucleation ended, and at or before that point the wall has zero
        // radius.
        double e = t - VACUUM_NUCLEATE_TICKS;
        if (e <= 0.0) {
            return 0.0;
        }
        // The square-root term gives a fast start and the squared term takes over late. At s = 1
        // the bracket becomes 0.55 + 0.45 = 1, so the curve meets radius exactly. Just after
        // nucleation the wall jumps from 0 to 4% of radius. For example, radius 220 at t = 405
        // gives s = 0.25 and 220 * (0.04 + 0.96 * 0.303) ≈ 72.8.
        if (e < VACUUM_EXPAND_TICKS) {
            double s = e / VACUUM_EXPAND_TICKS;
            return radius * (0.04 + 0.96 * (0.55 * Math.sqrt(s) + 0.45 * s * s));
        }
        // c counts ticks since expansion finished, and for the first 40 of them the wall holds at
        // full radius.
        double c = e - VACUUM_EXPAND_TICKS;
        if (c < 40.0) {
            return radius;
        }
        // The collapse runs over 30 ticks on a cubic ease. At c = 55, k = 0.5 and the wall sits at
        // 0.875 * radius. From c = 70 on, k is capped at 1, so the result stays 0 rather than
        // going negative.
        double k = Math.min(1.0, (c - 40.0) / 30.0);
        return radius * (1.0 - k * k * k);
    }

    /** The behaviour family a bomb runs. */
    public enum Style {
        // Finite effects.
        NUCLEAR, ANTIMATTER, THERMOBARIC, DIRTY,
        // Bespoke systems.
        SINGULARITY, MIRV, TECTONIC, GRAVITY, ORBITAL,
        // Detonation-only blast class for the orbital strike.
        IMPACT,
        // Conventional weapon classes.
        TORNADO, METEOR, STORM, NANITE, CRYO,
        CLUSTER, AIRSTRIKE, RIFT,
        // Surreal apocalyptic classes.
        DIVINE, DAMNATION, VACUUM
    }

    /**
     * All fields are final and set once by the constructor, so the constants are immutable.
     */
    private final String id;
    private final Style style;
    private final int defaultRadius;
    private final double craterScale, depthScale, rimScale, blastStrength, fireFactor;
    private final double thermalScale;
    private final boolean nuclearFlash;
    private final int flashColor;
    private final float falloutPeak;
    private final double falloutRadiusScale, falloutDurationScale;
    private final float neutronDose;
    private final double neutronRangeScale;
    private final int preTicks;
    private final float visualScale;
    private final int defaultFuseSeconds;

    /**
     * Arguments are bound by position, so each row in the table must list values in exactly this
     * order. Integer literals such as 40 are widened to float for falloutPeak and neutronDose.
     */
    BombType(String id, Style style, int defaultRadius, double craterScale, double depthScale, double rimScale,
             double blastStrength, double fireFactor, double thermalScale, boolean nuclearFlash,
             int flashColor, float falloutPeak, double falloutRadiusScale, double falloutDurationScale,
             float neutronDose, double neutronRangeScale, int preTicks, float visualScale, int defaultFuseSeconds) {
        this.id = id; this.style = style; this.defaultRadius = defaultRadius;
        this.craterScale = craterScale; this.depthScale = depthScale; this.rimScale = rimScale;
        this.blastStrength = blastStrength; this.fireFactor = fireFactor; this.thermalScale = thermalScale;
        this.nuclearFlash = nuclearFlash; this.flashColor = flashColor;
        this.falloutPeak = falloutPeak; this.falloutRadiusScale = falloutRadiusScale; this.falloutDurationScale = falloutDurationScale;
        this.neutronDose = neutronDose; this.neutronRangeScale = neutronRangeScale; this.preTicks = preTicks;
        this.visualScale = visualScale; this.defaultFuseSeconds = defaultFuseSeconds;
    }

    public String id() { return id; }
    public Style style() { return style; }
    /**
     * Exactly two constants are hidden, and both are the sub-payloads that configOwner redirects.
     */
    public boolean isHidden() { return this == MIRV_WARHEAD || this == ORBITAL_BLAST; }
    /**
     * Maps a hidden sub-payload to the constant whose config entries it shares. Every other
     * constant owns its own config.
     */
    public BombType configOwner() {
        return switch (this) { case MIRV_WARHEAD -> MIRV; case ORBITAL_BLAST -> ORBITAL; default -> this; };
    }
    /** Baked-in radius baseline, before config overrides. */
    public int defaultRadius() { return defaultRadius; }
    /** Live blast radius (config-overridable). */
    public int radius() { return Cfg.get(AIConfig.RADIUS.get(configOwner()), defaultRadius); }
    /**
     * The baked fallback here is true, so a constant counts as enabled unless config says
     * otherwise.
     */
    public boolean isEnabled() { return Cfg.get(AIConfig.ENABLED.get(configOwner()), true); }
    public int defaultFuseSeconds() { return defaultFuseSeconds; }
    /**
     * The clamp applies to the configured seconds before the conversion at 20 ticks per second.
     * STANDARD with no override gives 20 * 20 = 400 ticks, and a configured 0 or negative value
     * gives 20 ticks.
     */
    public int fuseTicks() {
        return Math.max(1, Cfg.get(AIConfig.FUSE_SECONDS.get(configOwner()), defaultFuseSeconds)) * 20;
    }
    public double craterScale() { return craterScale; }
    public double depthScale() { return depthScale; }
    public double rimScale() { return rimScale; }
    public double blastStrength() { return blastStrength; }
    public double fireFactor() { return fireFactor; }
    public double thermalScale() { return thermalScale; }
    public boolean nuclearFlash() { return nuclearFlash; }
    public int flashColor() { return flashColor; }
    public float falloutPeak() { return falloutPeak; }
    public double falloutRadiusScale() { return falloutRadiusScale; }
    public double falloutDurationScale() { return falloutDurationScale; }
    public float neutronDose() { return neutronDose; }
    public double neutronRangeScale() { return neutronRangeScale; }
    public int preTicks() { return preTicks; }
    public float visualScale() { return visualScale; }

    /** True for the styles whose payload produces an explosive blast. */
    public boolean isExplosive() {
        // The result depends only on style, not on blastStrength. THERMOBARIC is explosive, while
        // TECTONIC or METEOR are not.
        return switch (style) {
            case NUCLEAR, ANTIMATTER, THERMOBARIC, DIRTY, IMPACT, DIVINE -> true;
            default -> false;
        };
    }

    /**
     * Ordinals follow declaration order, so inserting or reordering constants changes which
     * constant a stored ordinal decodes to. A negative or too-large value yields STANDARD rather
     * than throwing.
     */
    public static BombType byOrdinal(int o) {
        BombType[] v = values();
        return o < 0 || o >= v.length ? STANDARD : v[o];
    }
}
