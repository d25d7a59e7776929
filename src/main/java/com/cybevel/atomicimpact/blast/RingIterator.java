package com.cybevel.atomicimpact.blast;

/**
 * Walks the integer cells of a disc ring by ring, outward: ring r holds the cells whose distance
 * from the center lies in [r, r + 1). Cells are handed out row by row within each ring.
 */
final class RingIterator {
    private final int maxRing;
    private final int[] zBuffer;
    private int zCount;
    private int zIndex = 0;

    private int ring;
    private int cx;
    private boolean done;

    private int outX;
    private int outZ;

    RingIterator(int minRing, int maxRing) {
        this.ring = Math.max(0, minRing);
        this.maxRing = Math.max(this.ring, maxRing);
        this.zBuffer = new int[2 * this.maxRing + 8];
        this.cx = -(this.ring + 1) - 1;
    }

    boolean next() {
        while (true) {
            if (zIndex < zCount) {
                outZ = zBuffer[zIndex++];
                return true;
            }
            if (!nextRow()) return false;
        }
    }

    private boolean nextRow() {
        if (done) return false;
        while (true) {
            cx++;
            if (cx > ring + 1) {
                if (ring >= maxRing) { done = true; return false; }
                ring++;
                cx = -(ring + 1);
            }
            int x2 = cx * cx, lo2 = ring * ring, hi2 = (ring + 1) * (ring + 1);
            if (x2 >= hi2) continue;
            int zMin = lo2 - x2 <= 0 ? 0 : SphereShellIterator.ceilSqrt(lo2 - x2);
            int zMax = SphereShellIterator.floorSqrt(hi2 - x2 - 1);
            if (zMin > zMax) continue;

            zCount = 0;
            zIndex = 0;
            for (int z = zMin; z <= zMax; z++) {
                zBuffer[zCount++] = z;
                if (z != 0) zBuffer[zCount++] = -z;
            }
            outX = cx;
            return true;
        }
    }

    int x() { return outX; }
    int z() { return outZ; }
}
