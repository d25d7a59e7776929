package com.cybevel.atomicimpact.blast;

import com.cybevel.atomicimpact.entity.BombletEntity;

import java.util.Arrays;

import net.minecraft.util.RandomSource;

/**
 * Aerial carpet-bomb geometry for the airstrike. Pure math: it touches no blocks or entities.
 *
 * Bombs keep drifting forward while they fall, so each one is released early by the simulated
 * carry distance. Release ticks are chosen so the impacts spread evenly along each plane's pass
 * across the zone; each of the {@link #PLANES} planes flies its own straight, offset column.
 */
public final class AirstrikePlan {
    public static final int PLANES = 5;
    public static final int BOMBS_PER_PLANE = 20;
    /** Start standoff along the flight path. Bombs drift the carry distance inward before landing. */
    public static final double APPROACH = 340.0;
    /** Per-plane speed along the flight heading, blocks/tick. */
    public static final double SPEED = 1.8;
    /** Cruise altitude above the burst, clamped to 40 blocks above build height. */
    public static final double ALTITUDE = 66.0;
    /** Bomb free-flight velocity at bay door: along-heading drift rate, blocks/tick. */
    public static final double DROP_SPEED = 1.08;

    /**
     * Per-plane formation, with index 0 as the lead: sideways offset, along-track offset (negative
     * means further back) and mark stagger as a fraction of the bomb spacing.
     */
    private static final double[] LATERAL = {0, -38, 38, -76, 76};
    private static final double[] BACK = {0, -30, -30, -60, -60};
    private static final double[] STAGGER = {0, 0.25, -0.25, 0.5, -0.5};

    public final double cx, cz, cruiseY;
    /** Horizontal flight heading; left-hand normal is (-fz, fx). */
    public final double fx, fz;
    public final int totalTicks;
    private final int[] releaseTick, releasePlane;

    public AirstrikePlan(long seed, int radius, double cx, double cy, double cz, int maxBuildHeight) {
        // The XOR keeps this stream apart from the event's jitter RandomSource, which is built
        // from the same seed.
        RandomSource rng = RandomSource.m_216335_(seed ^ 0xB0B0B0L);
        double theta = rng.m_188500_() * Math.PI * 2;
        this.cx = cx;
        this.cz = cz;
        this.fx = Math.cos(theta);
        this.fz = Math.sin(theta);
        // Example: a burst at y 60 cruises at 126. With build height 320, a burst at 300 is capped
        // to 360.
        this.cruiseY = Math.min(cy + ALTITUDE, maxBuildHeight + 40);
        this.totalTicks = 400;

        // Replay a falling bomb's along-heading carry (drag 0.995/tick, gravity 0.045/tick) until it
        // has dropped from the release height to the burst height.
        double carry = 0, vx = DROP_SPEED, vy = -0.05, y = 0;
        // The 2000-step cap bounds the loop. The drop height uses the lead plane's cruise
        // altitude, not the wingmen's extra 4 or 8 blocks.
        for (int i = 0; i < 2000 && y > -(cruiseY - 2 - cy); i++) {
            vx *= BombletEntity.DRAG;
            vy = vy * BombletEntity.DRAG - BombletEntity.GRAVITY;
            y += vy;
            carry += vx;
        }

        // Each bomb aims at an evenly spaced mark along the pass (staggered per plane, slightly
        // jittered) and is released the carry distance before it.
        long[] packed = new long[PLANES * BOMBS_PER_PLANE];
        for (int p = 0; p < PLANES; p++) {
            for (int k = 0; k < BOMBS_PER_PLANE; k++) {
                // Example: radius 40, k 0, p 0 gives mark -38 (±1.5 jitter). Plane 3's stagger of
                // 0.5 moves its first mark to -36.
                double t = -radius + (2.0 * radius * (k + 0.5 + STAGGER[p])) / BOMBS_PER_PLANE
                        + (rng.m_188500_() - 0.5) * 3;
                double here = t - carry; // along-track release coordinate
                // Solves along(p, ti) = here, so at release the plane is the carry distance short
                // of its mark.
                int ti = (int) Math.round((here + APPROACH - BACK[p]) / SPEED);
                // Tick goes in the high bits and plane in the low 8, so PLANES must stay below
                // 256. Sorting orders by tick, then plane. Negative ticks survive because the
                // arithmetic shift on unpack restores them.
                packed[p * BOMBS_PER_PLANE + k] = (long) ti << 8 | p;
            }
        }
        Arrays.sort(packed);
        this.releaseTick = new int[packed.length];
        this.releasePlane = new int[packed.length];
        for (int i = 0; i < packed.length; i++) {
            releaseTick[i] = (int) (packed[i] >> 8);
            releasePlane[i] = (int) (packed[i] & 0xff);
        }
    }

    /** Along-heading tail offset of `plane` at `tick` (starts -APPROACH + BACK). */
    public double along(int plane, double tick) { return -APPROACH + SPEED * tick + BACK[plane]; }

    /**
     * LATERAL goes along the left-hand normal, so negative entries fly to the right of the
     * heading.
     */
    public double x(int plane, double tick) { return cx + fx * along(plane, tick) - fz * LATERAL[plane]; }

    public double z(int plane, double tick) { return cz + fz * along(plane, tick) + fx * LATERAL[plane]; }

    public double y(int plane, double tick) {
        // The lead flies at cruise height, planes 1-2 4 blocks above and 3-4 8 above. Each bobs
        // ±0.6 with its own phase.
        return cruiseY + (plane == 0 ? 0 : plane < 3 ? 4 : 8) + Math.sin(tick * 0.03 + plane * 2.1) * 0.6;
    }

    /** Bay doors read open from 40 ticks before this plane's first release to 30 ticks after its last. */
    public boolean bayOpen(int plane, double tick) {
        // Scans every release on each call. A plane with no releases leaves lo at MAX_VALUE and
        // reads closed.
        int lo = Integer.MAX_VALUE, hi = Integer.MIN_VALUE;
        for (int i = 0; i < releaseTick.length; i++) {
            if (releasePlane[i] != plane) continue;
            lo = Math.min(lo, releaseTick[i]);
            hi = Math.max(hi, releaseTick[i]);
        }
        return tick > lo - 40 && tick < hi + 30;
    }

    public int bombs() { return releaseTick.length; }

    public int releaseTick(int i) { return releaseTick[i]; }

    public int releasePlane(int i) { return releasePlane[i]; }
}
