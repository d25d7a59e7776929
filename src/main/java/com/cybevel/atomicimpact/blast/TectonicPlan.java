package com.cybevel.atomicimpact.blast;

import com.cybevel.atomicimpact.block.BombType;

import net.minecraft.util.RandomSource;

/**
 * Pure geometry of an earthquake: where the fissures run and how they grow.
 * No level access, no randomness at run time.
 */
public final class TectonicPlan {

    /** Ticks before the fissures start to open. */
    public static final int FISSURE_START = 12;
    /** Blocks of fissure length per tick. */
    public static final double FISSURE_SPEED = 1.3;

    // Per fissure
    public final double[] startAngle;
    public final double[] length;
    public final double[][] drift;

    private TectonicPlan(double[] startAngle, double[] length, double[][] drift) {
        this.startAngle = startAngle;
        this.length = length;
        this.drift = drift;
    }

    public static TectonicPlan of(long seed, int radius) {
        // The XOR gives the plan its own stream, distinct from the event's random built from the
        // same seed.
        RandomSource rng = RandomSource.m_216335_(seed ^ 0x7EC70A1CL);
        // Five to seven fissures.
        int count = 5 + rng.m_188503_(3);
        double[] start = new double[count];
        double[] length = new double[count];
        double[][] drift = new double[count][];
        double phase = rng.m_188500_() * Math.PI * 2.0;
        for (int i = 0; i < count; i++) {
            // Spread roughly evenly round the circle.
            start[i] = phase + (i * Math.PI * 2.0 / count) + (rng.m_188500_() - 0.5) * 0.6;
            length[i] = radius * (0.65 + 0.35 * rng.m_188500_());
            // Smoothed random drift per block so the fissure wanders.
            int steps = (int) Math.ceil(length[i]) + 1;
            drift[i] = new double[steps];
            double acc = 0;
            for (int s = 0; s < steps; s++) {
                // Each value keeps 70% of the last plus noise within ±0.08, so bends are gradual.
                acc = acc * 0.7 + (rng.m_188500_() - 0.5) * 0.16;
                drift[i][s] = acc;
            }
        }
        return new TectonicPlan(start, length, drift);
    }

    /** Angle of a fissure at distance {@code s} from its starting end. */
    public double angle(int i, double s) {
        double turn = startAngle[i];
        int steps = Math.min(drift[i].length, (int) s);
        for (int k = 0; k < steps; k++) {
            // Dividing by k, and by at least 4, softens later bends. Distances past the array add
            // no further turn.
            turn += drift[i][k] / Math.max(4, k);
        }
        return turn;
    }

    /** How far fissure {@code i} has opened by {@code ticks}. */
    public double reach(int i, double ticks) {
        // Zero through tick 12. At tick 20 it is 8 × 1.3 = 10.4 blocks, and never more than
        // length.
        return Math.min(length[i], Math.max(0, (ticks - FISSURE_START) * FISSURE_SPEED));
    }

    /** Width of the trench excavated {@code s} blocks from the origin, widest near the origin. */
    public double width(int i, double s) {
        double frac = 1.0 - s / length[i];
        // 5.5 blocks at the origin, 1.5 at the tip and beyond.
        return 1.5 + 4.0 * Math.max(0, frac);
    }

    /** How deep the ground is cut {@code s} blocks out, deepest near the origin. */
    public static double depth(double s, double length) {
        double frac = Math.max(0, 1.0 - s / length);
        // 35 at the origin and 5 at the tip. Halfway out it is 5 + 30 × 0.5^0.7 ≈ 23.5.
        return 5.0 + 30.0 * Math.pow(frac, 0.7);
    }

    /** Shock front radius of wave {@code w}: they begin staggered and all run at the same speed. */
    public static double waveRadius(int w, double ticks) {
        double start = 4 + w * BombType.TECTONIC_WAVE_EVERY;
        // -1 marks a wave that has not started, and callers test for a negative front.
        return ticks < start ? -1 : (ticks - start) * BombType.TECTONIC_WAVE_SPEED;
    }

    /** Number of shock waves fired along the quake. */
    public static int waveCount() {
        // tickWaves weakens wave w by 0.07 × w, so past 14 waves the amplitude would reach zero or
        // below.
        return 7;
    }
}
