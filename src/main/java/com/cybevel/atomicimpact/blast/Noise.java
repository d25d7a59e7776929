package com.cybevel.atomicimpact.blast;

/**
 * Smooth, pure 3D value noise in [0, 1]: a hashed value on each integer lattice corner, blended with a
 * smoothstep trilinear interpolation. The same seed and point always give the same value.
 */
final class Noise {
    private Noise() {}

    static double at(long seed, double x, double y, double z) {
        int x0 = (int) Math.floor(x), y0 = (int) Math.floor(y), z0 = (int) Math.floor(z);
        double fx = smooth(x - x0), fy = smooth(y - y0), fz = smooth(z - z0);

        double c00 = lerp(fx, hash(seed, x0, y0, z0), hash(seed, x0 + 1, y0, z0));
        double c10 = lerp(fx, hash(seed, x0, y0 + 1, z0), hash(seed, x0 + 1, y0 + 1, z0));
        double c01 = lerp(fx, hash(seed, x0, y0, z0 + 1), hash(seed, x0 + 1, y0, z0 + 1));
        double c11 = lerp(fx, hash(seed, x0, y0 + 1, z0 + 1), hash(seed, x0 + 1, y0 + 1, z0 + 1));
        return lerp(fz, lerp(fy, c00, c10), lerp(fy, c01, c11));
    }

    private static double smooth(double t) {
        return t * t * (3.0 - 2.0 * t);
    }

    private static double lerp(double t, double a, double b) {
        return a + (b - a) * t;
    }

    /** Deterministic [0,1) value for a lattice corner. */
    private static double hash(long seed, int x, int y, int z) {
        long h = seed ^ x * 0x9E3779B97F4A7C15L ^ y * 0xC2B2AE3D27D4EB4FL ^ z * 1609587929392839161L;
        h ^= h >>> 31;
        h *= 9202493588570546565L;
        h ^= h >>> 27;
        h *= -9089707755183418291L;
        h ^= h >>> 33;
        return (h >>> 11) * 0x1p-53;
    }
}
