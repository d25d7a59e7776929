/*
 * Checks the radiation status, radiation clear and dose commands against RadiationData and
 * RadiationHandler. Status must report the zone count and the rate at the player to four decimals.
 * Dose reset must clear the dose, the sickness tag and the poisoning effect together. The dose
 * command must fail for a source that has no player entity, or whose permission level is too low.
 */
package com.cybevel.atomicimpact.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cybevel.atomicimpact.HostTest;
import com.cybevel.atomicimpact.radiation.RadiationData;
import com.cybevel.atomicimpact.radiation.RadiationHandler;
import com.cybevel.atomicimpact.radiation.RadiationSickness;
import com.cybevel.atomicimpact.radiation.RadiationZone;
import com.cybevel.atomicimpact.registry.ModEffects;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class RadiationCommandsTest extends HostTest {

    @Test
    void doseAndRadiationCommandsReportAndChangeThem() {
        RadiationData data = RadiationData.get(host.level);
        data.add(new RadiationZone(0.5, -59.5, 4.5, 10, 40f, 0, 100000, 0f));
        // The expected rate comes from the same rateAt call at the player's feet, formatted with
        // Locale.ROOT. This keeps the test independent of the zone formula and of the machine's
        // decimal separator.
        String rate = String.format(Locale.ROOT, "%.4f", data.rateAt(0.5, -60, 0.5, 0));
        assertTrue(run("/atomicimpact radiation status").contains("Radiation zones: 1, rate here: " + rate + " Sv/h"));

        RadiationHandler.setDose(host.player, 2.5f);
        // Sickness is written straight into the persistent tag so that reset can be seen clearing
        // it along with the dose.
        host.player.getPersistentData().m_128350_(RadiationSickness.SICK_TAG, 2f);
        host.player.m_7292_(new MobEffectInstance(ModEffects.RADIATION_POISONING.get(), 600, 1));
        assertTrue(run("/atomicimpact dose").contains("Your dose: 2.500 Sv"));
        assertTrue(run("/atomicimpact dose reset").contains("Your dose was reset"));
        assertEquals(0f, RadiationHandler.getDose(host.player));
        assertEquals(0f, RadiationSickness.sickness(host.player));
        assertFalse(host.player.m_21023_(ModEffects.RADIATION_POISONING.get()));

        assertTrue(run("/atomicimpact radiation clear").contains("Cleared 1 radiation zones"));
        assertTrue(run("/atomicimpact radiation status").contains("Radiation zones: 0, rate here: 0.0000 Sv/h"));

        // the dose is a player's own; and below permission level 2 there is no /atomicimpact
        Vec3 at = host.player.m_20182_();
        // A server source with a null entity, even at level 4, gets 0 back, meaning the command
        // did not succeed. There is no player whose dose could be shown.
        assertEquals(0, host.commands.performPrefixedCommand(
                new CommandSourceStack(host.level, at, null, 4, "Server"), "/atomicimpact dose"));
        assertEquals(0, host.commands.performPrefixedCommand(
                new CommandSourceStack(host.level, at, host.player, 0, "Player"), "/atomicimpact dose reset"));
    }
}
