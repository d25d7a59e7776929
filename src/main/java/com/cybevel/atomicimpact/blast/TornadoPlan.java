package com.cybevel.atomicimpact.blast;

import com.cybevel.atomicimpact.block.BombType;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * Pure geometry of a drifting tornado: the funnel's shape and its wander path.
 *
 * No level access and no run-time randomness: everything is a function of the blast seed and
 * the tick.
 */
public final class TornadoPlan {

    /** Height of the funnel above its foot, in blocks. */
    public static final double HEIGHT = 88.0;

    private final double range;
    private final double ox;
    private final double oz;

    // Two sine lobes per horizontal axis, so the path winds around the origin.
    private final double p1;
    private final double p2;
    private final double p3;
    private final double p4;

    // Funnel wobble phases.
    private final double p5;
    private final double p6;

    // Slow linear drift of the whole path.
    private final double driftX;
    private final double driftZ;

    private TornadoPlan(double ox, double oz, double range, long seed) {
        this.ox = ox;
        this.oz = oz;
        this.range = range;
        // The XOR keeps this stream apart from the event's random built from the same seed.
        RandomSource r = RandomSource.m_216335_(seed ^ 0x70A4ADDL);
        this.p1 = r.m_188500_() * Math.PI * 2.0;
        this.p2 = r.m_188500_() * Math.PI * 2.0;
        this.p3 = r.m_188500_() * Math.PI * 2.0;
        this.p4 = r.m_188500_() * Math.PI * 2.0;
        this.p5 = r.m_188500_() * Math.PI * 2.0;
        this.p6 = r.m_188500_() * Math.PI * 2.0;
        double drift = r.m_188500_() * Math.PI * 2.0;
        // Drift of 0.03 blocks per tick in a random direction.
        this.driftX = Math.cos(drift) * 0.03;
        this.driftZ = Math.sin(drift) * 0.03;
    }

    public static TornadoPlan of(long seed, int range, double ox, double oz) {
        // Same floor of 10 as the event.
        return new TornadoPlan(ox, oz, Math.max(10, range), seed);
    }

    private double wanderX(double t) {
        // The slow lobe has a period of about 2π / 0.0047 ≈ 1337 ticks and the fast one about 511.
        // Together they reach 0.78 × range either side, plus the linear drift.
        return range * (0.50 * Math.sin(0.0047 * t + p1) + 0.28 * Math.sin(0.0123 * t + p2)) + driftX * t;
    }

    private double wanderZ(double t) {
        return range * (0.50 * Math.sin(0.0041 * t + p3) + 0.28 * Math.sin(0.0109 * t + p4)) + driftZ * t;
    }

    /** World X of the funnel's foot at tick {@code t}. */
    public double x(double t) {
        // Subtracting wanderX(0) pins the foot to the origin at t = 0. From there the sines can
        // carry it up to 1.56 × range per axis, plus 0.03 blocks per tick of drift.
        return ox + wanderX(t) - wanderX(0);
    }

    /** World Z of the funnel's foot at tick {@code t}. */
    public double z(double t) {
        return oz + wanderZ(t) - wanderZ(0);
    }

    /**
     * Funnel intensity 0..1: ramps up over the first 80 ticks and fades out over the 120 ticks
     * before tick 900.
     */
    public static double intensity(double t) {
        if (t < 0) {
            return 0;
        }
        double up = Mth.m_14008_(t / 80.0, 0.0, 1.0);
        double down = Mth.m_14008_((BombType.TORNADO_TICKS - t) / 120.0, 0.0, 1.0);
        // Smoothstep ramp: at t = 40, up = 0.5 gives 0.5. It holds at 1 from t = 80 until the
        // fade, which reaches 0 at TORNADO_TICKS.
        return up * up * (3.0 - 2.0 * up) * down;
    }

    /** Funnel radius at its foot in blocks at tick {@code t}. */
    public static double baseRadius(double t) {
        // 2.5 blocks at zero intensity, 10 at full.
        return 2.5 + 7.5 * intensity(t);
    }

    /** Wall radius at fraction {@code h} (0 = foot, 1 = top) of the funnel: slow expansion upward. */
    public static double radiusAt(double t, double h) {
        double base = baseRadius(t);
        double top = 16.0 + 14.0 * intensity(t);
        // At full intensity the wall grows from 10 at the foot to 30 at the top. Halfway up, h^1.7
        // ≈ 0.31 gives about 16.2.
        return base + (top - base) * Math.pow(h, 1.7);
    }

    /** Funnel wobble: how far the wall axis is laterally offset at fraction {@code h} of the height. */
    public double leanX(double t, double h) {
        // Zero at the foot and up to 10 + 2.5 = 12.5 blocks per axis at the top. The Z lean uses
        // the two phases swapped.
        return h * h * 10.0 * Math.sin(0.021 * t + p5) + 2.5 * h * Math.sin(0.09 * t + 5.0 * h + p6);
    }

    public double leanZ(double t, double h) {
        return h * h * 10.0 * Math.cos(0.017 * t + p6) + 2.5 * h * Math.cos(0.08 * t + 4.0 * h + p5);
    }

    /** Spin rate of the wall: blocks of tangential throw scale with it. */
    public static double spin(double t) {
        // 0.12 at rest, 0.32 at full intensity.
        return 0.12 + 0.20 * intensity(t);
    }
}
