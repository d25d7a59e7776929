package com.cybevel.atomicimpact.block;

/**
 * Per-bomb block shapes, in model-pixel units (0 to 16 across a block).
 */
public final class BombShapes {
    /**
     * The private constructor prevents instances, so the class is used only through the static
     * lookup.
     */
    private BombShapes() {}

    /** {minX, minY, minZ, maxX, maxY, maxZ} in block pixels. */
    public static double[] of(BombType type) {
        // Each call builds a new array, so a caller can change the result without affecting later
        // calls; a null type makes the switch throw NullPointerException. Every listed shape has
        // minY 0, so each one rests on the block floor.
        return switch (type) {
            // TACTICAL spans 14 pixels in X (0.5 to 14.5) and is the lowest shape here, at 11.5
            // tall.
            case TACTICAL -> new double[]{0.5, 0, 1.5, 14.5, 11.5, 13};
            // STANDARD gives the same full cube as the default branch.
            case STANDARD -> new double[]{0, 0, 0, 16, 16, 16};
            case MEGA -> new double[]{0.5, 0, 0, 15.5, 16, 16};
            case TSAR -> new double[]{1, 0, 0, 15, 16, 16};
            case COBALT -> new double[]{0, 0, 0.5, 16, 16, 16};
            // NEUTRON is centred in both X and Z: 13 wide (1.5 to 14.5) and 12 deep (2 to 14).
            case NEUTRON -> new double[]{1.5, 0, 2, 14.5, 16, 14};
            case MIRV -> new double[]{0.5, 0, 0, 15.5, 16, 15};
            case THERMOBARIC -> new double[]{0, 0, 0, 16, 15, 15.5};
            case DIRTY -> new double[]{0, 0, 2, 16, 15.5, 14};
            case ANTIMATTER -> new double[]{0.5, 0, 0, 15.5, 16, 15.5};
            case SINGULARITY -> new double[]{1, 0, 0, 15, 16, 14.5};
            case GRAVITY -> new double[]{0.5, 0, 0, 15.5, 16, 14.5};
            case TECTONIC -> new double[]{1, 0, 1, 15, 16, 15};
            case ORBITAL -> new double[]{0.5, 0, 0.5, 15.5, 16, 15};
            case TORNADO -> new double[]{1, 0, 0, 15, 13.5, 14.5};
            case METEOR -> new double[]{0.5, 0, 0, 15.5, 15, 14.5};
            case STORM -> new double[]{1, 0, 0, 15, 16, 14.5};
            case NANITE -> new double[]{1, 0, 0.5, 15, 16, 14.5};
            case CRYO -> new double[]{0, 0, 0.5, 16, 16, 14.5};
            case CLUSTER -> new double[]{1, 0, 0, 15, 14.5, 14.5};
            // AIRSTRIKE is the shallowest in Z, at 10.5 pixels (2.5 to 13).
            case AIRSTRIKE -> new double[]{1, 0, 2.5, 15, 16, 13};
            case RIFT -> new double[]{0.5, 0, 0, 15.5, 16, 15.5};
            case DIVINE -> new double[]{1.5, 0, 0.5, 14.5, 16, 14.5};
            case DAMNATION -> new double[]{0.5, 0, 0, 15.5, 16, 15.5};
            case VACUUM -> new double[]{0.5, 0, 0, 15.5, 15.5, 15.5};
            // any other type: full block
            default -> new double[]{0, 0, 0, 16, 16, 16};
        };
    }
}
