package com.cybevel.atomicimpact.blast;

import net.minecraft.util.RandomSource;

/**
 * Coherent ripple field: a sum of sinusoids along random directions. Modulating a radius with it
 * makes the blast surface itself ripple into lobes and dents instead of a perfect sphere.
 */
final class BlastShape {
    private static final int WAVES = 6;
    private final double[] ux = new double[WAVES], uy = new double[WAVES], uz = new double[WAVES];
    private final double[] freq = new double[WAVES], phase = new double[WAVES], amp = new double[WAVES];
    private final double maxFactor;
    private final long seed;

    /** @param totalAmplitude worst-case fractional deviation from the mean radius */
    BlastShape(RandomSource rng, double totalAmplitude, long seed) {
        this.seed = seed;
        double[] weight = new double[WAVES];
        double sum = 0;
        for (int i = 0; i < WAVES; i++) {
            weight[i] = 0.4 + rng.m_188500_() * 0.6;
            sum += weight[i];
        }
        double total = 0;
        for (int i = 0; i < WAVES; i++) {
            // Uniform random unit vector.
            double z = rng.m_188500_() * 2 - 1, a = rng.m_188500_() * Math.PI * 2;
            double s = Math.sqrt(1 - z * z);
            ux[i] = s * Math.cos(a);
            uy[i] = z;
            uz[i] = s * Math.sin(a);
            freq[i] = 2 + rng.m_188500_() * 4; // 2-6 lobes around the sphere
            phase[i] = rng.m_188500_() * Math.PI * 2;
            amp[i] = totalAmplitude * weight[i] / sum;
            total += amp[i];
        }
        this.maxFactor = 1 + total;
    }

    /** Radius multiplier for a unit direction (dx,dy,dz); mean 1. */
    double factor(double dx, double dy, double dz) {
        double v = 0;
        for (int i = 0; i < WAVES; i++) {
            v += amp[i] * Math.sin(freq[i] * (dx * ux[i] + dy * uy[i] + dz * uz[i]) + phase[i]);
        }
        return 1 + v;
    }

    /** Upper bound on {@link #factor} — zone bounds scale by it so the rim never pokes out. */
    double maxFactor() { return maxFactor; }

    /** Deterministic [0,1) hash keyed by position, seeded by this shape. */
    double hash01(int x, int y, int z, long salt) {
        long h = seed ^ salt;
        h ^= x * 0x9E3779B97F4A7C15L; h = Long.rotateLeft(h, 27) * 0xBF58476D1CE4E5B9L;
        h ^= y * 0xC2B2AE3D27D4EB4FL; h = Long.rotateLeft(h, 31) * 0x94D049BB133111EBL;
        h ^= z * 0x165667B19E3779F9L;
        h ^= h >>> 29; h *= 0xBF58476D1CE4E5B9L; h ^= h >>> 32;
        return (h >>> 11) * 0x1.0p-53;
    }
}
