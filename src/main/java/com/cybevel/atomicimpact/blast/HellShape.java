package com.cybevel.atomicimpact.blast;

import java.util.Random;

/**
 * The deterministic shape of a Hell detonation: one impact pit grown out of a seed, plus the fissures
 * that radiate from it. Pure math: given the same center, radius and seed it is always the same shape.
 *
 * The pit wall is built from bounded wobbles stacked at prime frequencies, and each fissure's
 * direction wanders with a bounded sine wobble along its length.
 */
public final class HellShape {
    public final double x;
    public final double z;

    public final int radius;
    /** Radius of the pit at the heart of the shape. */
    public final double pitRadius;
    public final int fissures;

    private final double[] edgePhase = new double[4];

    private final double[] angle;
    private final double[] length;
    private final double[] wobbleA, wobbleF, wobbleP;
    private final double[] jagA, jagF;

    public HellShape(double x, double z, int radius, long seed) {
        this.x = x;
        this.z = z;
        this.radius = Math.max(16, radius);
        this.pitRadius = this.radius * 0.4;

        Random rand = new Random(seed ^ 0x6E11L);
        for (int i = 0; i < edgePhase.length; i++) edgePhase[i] = rand.nextDouble() * Math.PI * 2.0;

        fissures = 7 + rand.nextInt(4);
        angle = new double[fissures];
        length = new double[fissures];
        wobbleA = new double[fissures];
        wobbleF = new double[fissures];
        wobbleP = new double[fissures];
        jagA = new double[fissures];
        jagF = new double[fissures];

        double turn = rand.nextDouble() * Math.PI * 2.0;
        for (int i = 0; i < fissures; i++) {
            // Fissures radiate near-evenly, random twist included.
            angle[i] = turn + (i + 0.25 + rand.nextDouble() * 0.5) * Math.PI * 2.0 / fissures;
            length[i] = this.radius * (0.62 + rand.nextDouble() * 0.33);
            wobbleA[i] = 0.08 + rand.nextDouble() * 0.12;
            wobbleF[i] = 0.012 + rand.nextDouble() * 0.02;
            wobbleP[i] = rand.nextDouble() * Math.PI * 2.0;
            jagA[i] = 0.6 + rand.nextDouble() * 1.4;
            jagF[i] = 0.25 + rand.nextDouble() * 0.3;
        }
    }

    /**
     * How far the pit's rim reaches at this angle direction. Four prime frequencies summed, each small,
     * so edges lobe organically but can never spike far from the base radius.
     */
    public double pitEdge(double ang) {
        return pitRadius * (1.0
                + 0.07 * Math.sin(3.0 * ang + edgePhase[0])
                + 0.05 * Math.sin(5.0 * ang + edgePhase[1])
                + 0.03 * Math.sin(11.0 * ang + edgePhase[2])
                + 0.015 * Math.sin(23.0 * ang + edgePhase[3]));
    }

    /** Fissure i's direction at horizontal distance h: a bounded wander around the base angle. */
    public double fissureAngle(int i, double h) {
        return angle[i] + wobbleA[i] * Math.sin(h * wobbleF[i] + wobbleP[i]);
    }

    /** 0 at the fissure's start (near the pit edge), 1 at its tip. */
    public double fissureAlong(int i, double h) {
        double start = pitRadius * 0.9;
        return (h - start) / Math.max(1.0, length[i] - start);
    }

    /** Half-width of fissure i at horizontal distance h — wide at the pit, tapering to a hairline. */
    public double fissureHalfWidth(int i, double h) {
        double u = fissureAlong(i, h);
        if (u < 0.0 || u > 1.0) return 0;
        return 0.6 + 3.4 * Math.pow(1.0 - u, 1.3);
    }

    /** Drop (blocks below the surface) of fissure i at horizontal distance h. */
    public int fissureDepth(int i, double h) {
        double u = Math.max(0.0, Math.min(1.0, fissureAlong(i, h)));
        return (int) Math.round(4.0 + 16.0 * Math.pow(1.0 - u, 1.4));
    }

    /** The fissure covering this column, or -1. */
    public int fissureAt(double dx, double dz) {
        double h = Math.sqrt(dx * dx + dz * dz);
        if (h < pitRadius * 0.85) return -1;
        double theta = Math.atan2(dz, dx);
        for (int i = 0; i < fissures; i++) {
            double half = fissureHalfWidth(i, h);
            if (half <= 0) continue;
            // Sideways distance from the fissure line, jitter included, so the edges come out jagged.
            double d = wrap(theta - fissureAngle(i, h)) * h
                    + jagA[i] * Math.sin(h * jagF[i] + i * 1.7) * Math.min(1.0, half);
            if (Math.abs(d) <= half) return i;
        }
        return -1;
    }

    /** The point on fissure i at distance h, in block coordinates. */
    public double[] fissurePoint(int i, double h) {
        double half = fissureHalfWidth(i, h);
        double jag = jagA[i] * Math.sin(h * jagF[i] + i * 1.7) * Math.min(1.0, half);
        double a = fissureAngle(i, h) - jag / Math.max(1.0, h);
        return new double[] {x + Math.cos(a) * h, z + Math.sin(a) * h};
    }

    public double fissureStart(int i) {
        double h = pitRadius * 0.92;
        return Math.max(h, pitEdge(fissureAngle(i, pitRadius)) + 2.0);
    }

    public double fissureLength(int i) {
        return length[i];
    }

    private static double wrap(double a) {
        while (a > Math.PI) a -= Math.PI * 2.0;
        while (a < -Math.PI) a += Math.PI * 2.0;
        return a;
    }
}
