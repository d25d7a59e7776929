package com.cybevel.atomicimpact.blast;

/**
 * Allocation-free enumeration of all block offsets inside a sphere, grouped in
 * spherical shells: shell {@code s} holds the offsets whose distance from the
 * centre lies in {@code [s, s + 1)}. Columns are walked over x/z, and each
 * column's matching y values are collected into a small reusable buffer, so the
 * iterator never allocates a candidate list and can be advanced a few offsets
 * at a time.
 */
final class SphereShellIterator {

    private final int maxShell;
    private final int[] yBuffer;

    private int yCount;
    private int yIndex;
    private int shell;
    private int cx;
    private int cz;
    private boolean done;

    private int outX;
    private int outY;
    private int outZ;

    SphereShellIterator(int maxShell) {
        this.maxShell = Math.max(0, maxShell);
        this.yBuffer = new int[2 * this.maxShell + 8];
        this.shell = 0;
        this.cx = -1;
        this.cz = -2;
    }

    /** Advance to the next offset; returns false once every shell is exhausted. */
    boolean next() {
        while (true) {
            if (yIndex < yCount) {
                outY = yBuffer[yIndex++];
                return true;
            }
            if (!nextColumn()) {
                return false;
            }
        }
    }

    private boolean nextColumn() {
        if (done) return false;
        while (true) {
            cz++;
            if (cz > shell + 1) {
                cz = -(shell + 1);
                cx++;
                if (cx > shell + 1) {
                    if (shell >= maxShell) {
                        done = true;
                        return false;
                    }
                    shell++;
                    cx = -(shell + 1);
                    cz = -(shell + 1);
                }
            }
            int h2 = cx * cx + cz * cz;
            int lo2 = shell * shell;
            int hi2 = (shell + 1) * (shell + 1);
            if (h2 >= hi2) continue;
            int yMin = lo2 - h2 <= 0 ? 0 : ceilSqrt(lo2 - h2);
            int yMax = floorSqrt(hi2 - h2 - 1);
            if (yMin > yMax) continue;
            yCount = 0;
            yIndex = 0;
            for (int y = yMin; y <= yMax; y++) {
                yBuffer[yCount++] = y;      // each y followed by its mirror -y
                if (y != 0) {
                    yBuffer[yCount++] = -y;
                }
            }
            outX = cx;
            outZ = cz;
            return true;
        }
    }

    int x() {
        return outX;
    }

    int y() {
        return outY;
    }

    int z() {
        return outZ;
    }

    int shell() {
        return shell;
    }

    static int floorSqrt(int n) {
        if (n <= 0) return 0;
        int s = (int) Math.sqrt(n);
        while ((long) s * s > n) s--;
        while ((long) (s + 1) * (s + 1) <= n) s++;
        return s;
    }

    static int ceilSqrt(int n) {
        if (n <= 0) return 0;
        int s = floorSqrt(n);
        return (long) s * s == n ? s : s + 1;
    }
}
