package com.cybevel.atomicimpact.blast;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class NoiseTest {

    @Test
    void noiseIsInRangeRepeatableAndSmooth() {
        double min = 1, max = 0;
        for (int i = 0; i < 20000; i++) {
            double x = i * 0.173, y = (i % 37) * 0.61, z = (i % 101) * -0.29;
            double n = Noise.at(42L, x, y, z);
            assertTrue(n >= 0 && n <= 1, "in [0, 1]");
            assertEquals(n, Noise.at(42L, x, y, z), "pure");
            assertTrue(Math.abs(Noise.at(42L, x + 0.01, y, z) - n) < 0.05, "smooth");
            min = Math.min(min, n);
            max = Math.max(max, n);
        }
        assertTrue(max - min > 0.5, "it varies");
        assertTrue(Noise.at(1L, 3.5, 0, 7.25) != Noise.at(2L, 3.5, 0, 7.25), "seeded");
    }
}
