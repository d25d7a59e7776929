/*
 * Unit checks of two pure rules that need no game host: the vacuum bomb's wall radius over time,
 * and the fallback Cfg.get returns while a config spec has not been loaded.
 */
package com.cybevel.atomicimpact.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cybevel.atomicimpact.config.Cfg;

import net.minecraftforge.common.ForgeConfigSpec;
import org.junit.jupiter.api.Test;

class BombRulesTest {

    @Test
    void vacuumWallNucleatesGrowsHoldsAndCollapses() {
        // With radius 200 the wall is 0 through tick 180. Sampled every 50 ticks, it rises
        // strictly and stays below 200 up to 1080. It holds at 200 from 1080 to 1119, shrinks by
        // 1135 and is 0 again at 1150.
        int r = 200;
        assertEquals(0.0, BombType.vacuumWall(0, r));
        assertEquals(0.0, BombType.vacuumWall(180, r));
        double prev = 0;
        for (int t = 181; t < 1080; t += 50) {
            double wall = BombType.vacuumWall(t, r);
            assertTrue(wall > prev && wall < r, "grows below the radius at " + t);
            prev = wall;
        }
        assertEquals(r, BombType.vacuumWall(1080, r), 1e-9);
        assertEquals(r, BombType.vacuumWall(1119, r), 1e-9);
        assertTrue(BombType.vacuumWall(1135, r) < r);
        assertEquals(0.0, BombType.vacuumWall(1150, r), 1e-9);
    }

    @Test
    void cfgFallsBackWhileItsConfigIsNotLoaded() {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        ForgeConfigSpec.IntValue i = b.defineInRange("i", 5, 0, 10);
        ForgeConfigSpec.DoubleValue d = b.defineInRange("d", 0.5, 0.0, 1.0);
        ForgeConfigSpec.BooleanValue f = b.define("f", true);
        // The spec is built but never loaded, so each get must return the fallback passed in
        // rather than the builder default: 7 not 5, 0.25 not 0.5, false not true.
        b.build();
        assertEquals(7, Cfg.get(i, 7));
        assertEquals(0.25, Cfg.get(d, 0.25));
        assertEquals(false, Cfg.get(f, false));
    }
}
