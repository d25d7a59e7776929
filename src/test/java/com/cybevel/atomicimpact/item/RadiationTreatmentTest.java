/*
 * Applies the RadAway tiers, Rad Purge, iodine tablets and the Geiger counter to the host player.
 * It reads back the dose, the sickness tag, and effect amplifiers and durations. sicken always
 * adds Radiation Poisoning at amplifier 1 for 600 ticks, plus any extra effects at amplifier 0.
 * amplifier returns -1 for an absent effect, so the asserts can tell a cleared effect from one
 * that was kept.
 */
package com.cybevel.atomicimpact.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cybevel.atomicimpact.HostTest;
import com.cybevel.atomicimpact.radiation.RadiationHandler;
import com.cybevel.atomicimpact.radiation.RadiationSickness;
import com.cybevel.atomicimpact.registry.ModEffects;
import com.cybevel.atomicimpact.registry.ModItems;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class RadiationTreatmentTest extends HostTest {

    private void sicken(MobEffect... effects) {
        host.player.m_7292_(new MobEffectInstance(ModEffects.RADIATION_POISONING.get(), 600, 1));
        for (MobEffect e : effects) {
            host.player.m_7292_(new MobEffectInstance(e, 600, 0));
        }
    }

    private int amplifier(MobEffect effect) {
        MobEffectInstance i = host.player.m_21124_(effect);
        // -1 marks an absent effect, distinct from amplifier 0 on an effect that is present.
        return i == null ? -1 : i.m_19564_();
    }

    @Test
    void eachRadAwayTierLowersTheDoseAndClearsWhatItSays() {
        RadiationHandler.setDose(host.player, 10f);
        sicken(MobEffects.f_19604_);
        // The "holding nothing" reply shows the single RadAway+ was used up; the dose falls from
        // 10 to 5.
        assertTrue(run("give atomicimpact:radaway_plus", "useitem").contains("holding nothing"));
        assertEquals(5f, RadiationHandler.getDose(host.player), 0.01f);
        assertEquals(-1, amplifier(ModEffects.RADIATION_POISONING.get()));
        assertEquals(-1, amplifier(MobEffects.f_19604_));
        // sicken never gave MobEffects.f_19612_, so the amplifier 0 seen here comes from the
        // RadAway+ itself.
        assertEquals(0, amplifier(MobEffects.f_19612_));

        sicken();
        run("give atomicimpact:radaway", "useitem");
        // Plain RadAway takes the dose from 5 to 3. It clears poisoning, leaves f_19613_ at 0, and
        // leaves f_19612_ at amplifier 1.
        assertEquals(3f, RadiationHandler.getDose(host.player), 0.01f);
        assertEquals(-1, amplifier(ModEffects.RADIATION_POISONING.get()));
        assertEquals(0, amplifier(MobEffects.f_19613_));
        assertEquals(1, amplifier(MobEffects.f_19612_));

        sicken(MobEffects.f_19604_, MobEffects.f_19597_, MobEffects.f_19599_);
        // Sickness is set on the tag so that Rad Purge can be seen zeroing it along with the dose.
        host.player.getPersistentData().m_128350_(RadiationSickness.SICK_TAG, 2f);
        run("give atomicimpact:rad_purge", "useitem");
        assertEquals(0f, RadiationHandler.getDose(host.player));
        assertEquals(0f, RadiationSickness.sickness(host.player));
        for (MobEffect gone : new MobEffect[] { ModEffects.RADIATION_POISONING.get(), MobEffects.f_19604_,
                MobEffects.f_19613_, MobEffects.f_19599_, MobEffects.f_19597_ }) {
            assertEquals(-1, amplifier(gone), gone + " cleared");
        }
        // No ticks have passed, so these are full durations: f_19605_ for 200 ticks and Radiation
        // Resistance for 3600.
        assertEquals(200, host.player.m_21124_(MobEffects.f_19605_).m_19557_());
        assertEquals(3600, host.player.m_21124_(ModEffects.RADIATION_RESISTANCE.get()).m_19557_());
    }

    @Test
    void iodineTabletsGiveResistanceAndRemoveNoDose() {
        RadiationHandler.setDose(host.player, 1f);
        // Of four tablets, one is eaten and 3 are left. The resistance lasts 6000 ticks while the
        // dose stays at 1.
        assertTrue(run("give atomicimpact:iodine_tablets 4", "useitem").contains("holding 3 atomicimpact:iodine_tablets"));
        assertEquals(6000, host.player.m_21124_(ModEffects.RADIATION_RESISTANCE.get()).m_19557_());
        assertEquals(1f, RadiationHandler.getDose(host.player), 0.01f);
    }

    @Test
    void aHeldGeigerCounterShowsTheRateAndDoseTheServerSends() {
        // 64 ingots sit in slot 8 rather than in the hand, so the rate comes from carrying them.
        host.player.m_150109_().m_6836_(8, new ItemStack(ModItems.URANIUM_INGOT.get(), 64));
        RadiationHandler.setDose(host.player, 0.5f);
        // Without a Geiger counter the HUD has no dose line at all.
        assertFalse(run("tick 20", "hud").contains("Dose"));
        String hud = run("give atomicimpact:geiger_counter", "tick 20", "hud");
        // Only the leading digits of the dose and the unit of the rate are checked, since both
        // move during the ticks.
        assertTrue(hud.contains("text \"Dose 0.49") && hud.contains(" mSv/h\""), hud);
        assertTrue(hud.contains("atomicimpact:geiger_click"), hud);
    }
}
