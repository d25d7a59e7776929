/*
 * Fills a 7 by 7 patch at y -61 with uranium ore and checks that particles appear near the viewer
 * within 100 ticks.
 */
package com.cybevel.atomicimpact.block;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cybevel.atomicimpact.HostTest;

import org.junit.jupiter.api.Test;

class UraniumOreTest extends HostTest {

    @Test
    void exposedOreGivesOffItsDustAroundTheViewer() {
        for (int x = -3; x <= 3; x++) {
            for (int z = 2; z <= 8; z++) run("setblock " + x + " -61 " + z + " atomicimpact:uranium_ore");
        }
        int seen = 0;
        for (int t = 0; t < 100; t++) {
            host.tick(1);
            // Live counts are summed over every tick, so a single tick with any mote is enough to
            // pass.
            seen += host.mc.f_91061_.liveCount();
        }
        assertTrue(seen > 0, "dust motes");
    }
}
