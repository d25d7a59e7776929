package com.cybevel.atomicimpact.client.particle;

/** Swirling flow that can act on a pair of particle vectors. */
public interface Swirl {
    boolean carry(double[] pos, double[] offset);
}
