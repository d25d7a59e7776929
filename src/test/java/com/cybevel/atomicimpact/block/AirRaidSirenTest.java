/*
 * Drives an air raid siren in the host world through the command runner and checks both its block
 * state and its sound. First the siren sounds while a redstone block sits beside it, and goes
 * quiet once that block is removed. Then a tactical nuke 100 blocks away is armed, and the siren
 * sounds with no redstone at all. The ENABLE_SIREN setting silences the siren while the bomb stays
 * armed, and defusing the bomb lets it fall silent.
 */
package com.cybevel.atomicimpact.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cybevel.atomicimpact.HostTest;
import com.cybevel.atomicimpact.blast.DetonationManager;
import com.cybevel.atomicimpact.config.AIConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class AirRaidSirenTest extends HostTest {
    /**
     * These are the coordinates the setblock commands use, so siren() reads the block that was
     * placed.
     */
    private static final BlockPos SIREN = new BlockPos(0, -60, 5);

    private BlockState siren() {
        return host.level.m_8055_(SIREN);
    }

    /**
     * True while any entry in the client's active list reports the siren's id, compared as a
     * string.
     */
    private boolean wailing() {
        return host.mc.m_91106_().active.stream()
                .anyMatch(s -> s.m_7904_().toString().equals("atomicimpact:air_raid_siren"));
    }

    @Test
    void sirenSoundsWhilePoweredOrNearAnArmedBombAndFallsSilentAfter() {
        run("setblock 0 -60 5 atomicimpact:air_raid_siren", "setblock 1 -60 5 minecraft:redstone_block", "tick 20");
        assertTrue(siren().m_61143_(AirRaidSirenBlock.POWERED) && siren().m_61143_(AirRaidSirenBlock.SOUNDING));
        assertTrue(wailing());
        // Removing the power and waiting 50 ticks clears both the POWERED and SOUNDING flags and
        // ends the sound.
        run("setblock 1 -60 5 minecraft:air", "tick 50");
        assertFalse(siren().m_61143_(AirRaidSirenBlock.POWERED) || siren().m_61143_(AirRaidSirenBlock.SOUNDING));
        assertFalse(wailing());

        // The bomb is 100 blocks from the siren along x, and arming it with flint and steel must
        // start the siren on its own.
        run("setblock 100 -60 5 atomicimpact:tactical_nuke", "give minecraft:flint_and_steel", "use 100 -60 5",
                "tick 20");
        assertTrue(siren().m_61143_(AirRaidSirenBlock.SOUNDING) && wailing());
        // Turning the setting off mid-countdown must silence the siren within 20 ticks, and
        // turning it back on must restart it while the bomb is still armed.
        config(AIConfig.ENABLE_SIREN, false);
        run("tick 20");
        assertFalse(siren().m_61143_(AirRaidSirenBlock.SOUNDING));
        config(AIConfig.ENABLE_SIREN, true);
        run("tick 20");
        assertTrue(siren().m_61143_(AirRaidSirenBlock.SOUNDING));
        // Defusing within one block of the bomb reports exactly one bomb. With nothing armed left,
        // 50 ticks later both the flag and the sound are gone.
        assertEquals(1, DetonationManager.defuseNear(host.level, new BlockPos(100, -60, 5), 1).size());
        run("tick 50");
        assertFalse(siren().m_61143_(AirRaidSirenBlock.SOUNDING) || wailing());
    }
}
