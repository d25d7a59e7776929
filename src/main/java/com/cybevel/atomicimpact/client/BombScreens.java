package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.block.BombType;

/**
 * Per-bomb countdown screens: where the panel lies on the block's top face and its colours.
 * Rectangles are in model pixels (0 to 16 across a block), north-facing layout, inside the
 * footprint of {@link com.cybevel.atomicimpact.block.BombShapes} with {@code y} on its top;
 * each panel is 10 x 3.5 pixels (20 x 7 display cells), centred across and one pixel in from the front.
 */
final class BombScreens {
    private BombScreens() {}

    /** The panel rectangle in model pixels and its background, unlit and lit colours (0xRRGGBB). */
    record Screen(float y, float x0, float z0, float x1, float z1, int bg, int off, int lit) {
    }

    private static final int BG = 0x0C0C0C;
    private static final int RED = 0xFF3A22, RED_OFF = 0x3A0E0A;
    private static final int AMBER = 0xFFB020, AMBER_OFF = 0x3A2808;
    private static final int GREEN = 0x4CFF5A, GREEN_OFF = 0x0E3A12;
    private static final int CYAN = 0x5AE8FF, CYAN_OFF = 0x0E2E3A;
    private static final int VIOLET = 0xC060FF, VIOLET_OFF = 0x2A1040;
    private static final int WHITE = 0xF0F4FF, WHITE_OFF = 0x2A2C33;

    /** The screen of a bomb type, or null for types without one. */
    static Screen of(BombType type) {
        return switch (type) {
            case TACTICAL -> new Screen(11.5f, 2.5f, 2.5f, 12.5f, 6f, BG, RED_OFF, RED);
            case STANDARD -> new Screen(16f, 3f, 1f, 13f, 4.5f, BG, RED_OFF, RED);
            case MEGA -> new Screen(16f, 3f, 1f, 13f, 4.5f, BG, RED_OFF, RED);
            case TSAR -> new Screen(16f, 3f, 1f, 13f, 4.5f, BG, RED_OFF, RED);
            case COBALT -> new Screen(16f, 3f, 1.5f, 13f, 5f, BG, CYAN_OFF, CYAN);
            case NEUTRON -> new Screen(16f, 3f, 3f, 13f, 6.5f, BG, CYAN_OFF, CYAN);
            case MIRV -> new Screen(16f, 3f, 1f, 13f, 4.5f, BG, RED_OFF, RED);
            case THERMOBARIC -> new Screen(15f, 3f, 1f, 13f, 4.5f, BG, AMBER_OFF, AMBER);
            case DIRTY -> new Screen(15.5f, 3f, 3f, 13f, 6.5f, BG, GREEN_OFF, GREEN);
            case ANTIMATTER -> new Screen(16f, 3f, 1f, 13f, 4.5f, BG, VIOLET_OFF, VIOLET);
            case SINGULARITY -> new Screen(16f, 3f, 1f, 13f, 4.5f, BG, VIOLET_OFF, VIOLET);
            case GRAVITY -> new Screen(16f, 3f, 1f, 13f, 4.5f, BG, VIOLET_OFF, VIOLET);
            case TECTONIC -> new Screen(16f, 3f, 2f, 13f, 5.5f, BG, AMBER_OFF, AMBER);
            case ORBITAL -> new Screen(16f, 3f, 1.5f, 13f, 5f, BG, WHITE_OFF, WHITE);
            case TORNADO -> new Screen(13.5f, 3f, 1f, 13f, 4.5f, BG, WHITE_OFF, WHITE);
            case METEOR -> new Screen(15f, 3f, 1f, 13f, 4.5f, BG, AMBER_OFF, AMBER);
            case STORM -> new Screen(16f, 3f, 1f, 13f, 4.5f, BG, CYAN_OFF, CYAN);
            case NANITE -> new Screen(16f, 3f, 1.5f, 13f, 5f, BG, GREEN_OFF, GREEN);
            case CRYO -> new Screen(16f, 3f, 1.5f, 13f, 5f, BG, CYAN_OFF, CYAN);
            case CLUSTER -> new Screen(14.5f, 3f, 1f, 13f, 4.5f, BG, RED_OFF, RED);
            case AIRSTRIKE -> new Screen(16f, 3f, 3.5f, 13f, 7f, BG, RED_OFF, RED);
            case RIFT -> new Screen(16f, 3f, 1f, 13f, 4.5f, BG, VIOLET_OFF, VIOLET);
            case DIVINE -> new Screen(16f, 3f, 1.5f, 13f, 5f, BG, WHITE_OFF, WHITE);
            case DAMNATION -> new Screen(16f, 3f, 1f, 13f, 4.5f, BG, RED_OFF, RED);
            case VACUUM -> new Screen(15.5f, 3f, 1f, 13f, 4.5f, BG, VIOLET_OFF, VIOLET);
            // warheads and sub-blasts have no block
            default -> null;
        };
    }
}
