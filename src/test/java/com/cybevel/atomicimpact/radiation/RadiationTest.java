/*
 * Tests how radiation zones, carried uranium and armour turn into a player's dose, and how that
 * dose becomes sickness. zone adds a RadiationZone with the same centre, radius and peak each
 * time, starting at the level's current game time. player spawns extra players six blocks from
 * that centre, and doseOver returns the host player's dose gained over a given number of ticks.
 * Tests combine these with config overrides, placed blocks and the host's tick loop. The last test
 * checks that a zone survives a restart, by comparing its save tag.
 */
package com.cybevel.atomicimpact.radiation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cybevel.atomicimpact.HostTest;
import com.cybevel.atomicimpact.blast.DetonationManager;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.registry.ModEffects;
import com.cybevel.atomicimpact.registry.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class RadiationTest extends HostTest {

    /** A zone as Detonation lays it down: centred at 0 -60 40, radius 20, peak 40, for a long time. */
    private void zone(long duration) {
        // The start is the current game time, so the duration counts from now: zone(20) lapses
        // after 20 ticks.
        RadiationData.get(host.level).add(new RadiationZone(0.5, -59.5, 40.5, 20, 40f,
                host.level.m_46467_(), duration, 0f));
    }

    private ServerPlayer player(String name) {
        ServerPlayer p = new ServerPlayer(host.level, name);
        // z 34.5 is 6 blocks from the zone centre at z 40.5, the same spot the host player is
        // moved to in the hazmat test.
        p.m_6034_(0.5, -60, 34.5);
        host.level.m_7967_(p);
        return p;
    }

    private float doseOver(int ticks) {
        float before = RadiationHandler.getDose(host.player);
        run("tick " + ticks);
        return RadiationHandler.getDose(host.player) - before;
    }

    @Test
    void falloutFromARealBlastRaisesTheDoseLessUnderShelterAndLeastUnderShieldingBlocks() {
        config(AIConfig.RADIUS.get(BombType.TACTICAL), 8);
        run("/atomicimpact detonate tactical 0 -60 40");
        // Ticks until the blast ends, capped at 400 so that a blast that never finishes cannot
        // hang the test.
        for (int i = 0; i < 400 && DetonationManager.activeDetonations(host.level) > 0; i++) {
            host.tick(1);
        }
        assertTrue(run("/atomicimpact radiation status").contains("zones: 1"));
        // The dose taken during the blast is wiped, so only the 20-tick samples count.
        RadiationHandler.setDose(host.player, 0f);
        run("tp 0.5 -60 30.5");
        float open = doseOver(20);
        // The stone sits three blocks above the player's feet in the player's own column, which
        // makes it a roof. Obsidian later replaces it at the same spot.
        run("setblock 0 -57 30 minecraft:stone");
        float stone = doseOver(20);
        run("setblock 0 -57 30 minecraft:obsidian");
        float obsidian = doseOver(20);
        assertTrue(open > 0.01f, "open " + open);
        // A plain stone roof must cut the open-air dose to under 45 percent.
        assertTrue(stone < open * 0.45f, "stone " + stone + " open " + open);
        // obsidian is tagged radiation_shielding: triple mass, far below a plain stone roof
        assertTrue(obsidian < stone * 0.3f, "obsidian " + obsidian + " stone " + stone);
    }

    @Test
    void hazmatAndCreativeAbsorbNothingResistanceAThirdAndTheSuitWears() {
        // The host player and three others stand at the same spot for 100 ticks. One wears a full
        // hazmat set, one is in creative, and one has Radiation Resistance.
        zone(100000);
        host.player.m_6034_(0.5, -60, 34.5);
        ServerPlayer suited = player("Suited"), creative = player("Creative"), resistant = player("Resistant");
        creative.setGameMode("creative");
        resistant.m_7292_(new MobEffectInstance(ModEffects.RADIATION_RESISTANCE.get(), 1000, 0));
        EquipmentSlot[] slots = { EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };
        ItemStack[] suit = { new ItemStack(ModItems.HAZMAT_HELMET.get()), new ItemStack(ModItems.HAZMAT_CHESTPLATE.get()),
                new ItemStack(ModItems.HAZMAT_LEGGINGS.get()), new ItemStack(ModItems.HAZMAT_BOOTS.get()) };
        for (int i = 0; i < 4; i++) {
            suited.m_8061_(slots[i], suit[i]);
        }
        run("tick 100");
        float plain = RadiationHandler.getDose(host.player);
        assertTrue(plain > 0.1f, "plain " + plain);
        assertEquals(0f, RadiationHandler.getDose(suited));
        assertEquals(0f, RadiationHandler.getDose(creative));
        // The resistant player takes 35 percent of the plain dose, within a thousandth of it.
        assertEquals(0.35f * plain, RadiationHandler.getDose(resistant), plain * 1e-3f);
        for (EquipmentSlot slot : slots) {
            // Each suit piece takes exactly 1 damage over the 100 ticks.
            assertEquals(1, suited.m_6844_(slot).m_41773_(), slot + " wore");
        }
        // three of four pieces protect nothing
        suited.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        // Without the helmet, the suited player takes a dose within 20 ticks.
        run("tick 20");
        assertTrue(RadiationHandler.getDose(suited) > 0f);
    }

    @Test
    void carriedUraniumAddsItsEmissionPerItemToTheRate() {
        for (int i = 0; i < 36; i++) {
            // Slots 0 to 17 hold raw uranium and slots 18 to 35 hold ingots, 64 each, so 18 * 64 =
            // 1152 of each.
            host.player.m_150109_().m_6836_(i, new ItemStack(i < 18 ? ModItems.RAW_URANIUM.get()
                    : ModItems.URANIUM_INGOT.get(), 64));
        }
        // 1152 raw at 2e-5 plus 1152 ingots at 4e-5, ten 10-tick steps
        run("tick 100");
        // 10 steps × 1152 × 6e-5 (2e-5 + 4e-5) × 10 ticks ÷ 1000 = 0.006912. The tolerance is
        // 1e-5, so no other source may add to the dose here.
        assertEquals(10 * 1152 * 6e-5 * 10 / 1000, RadiationHandler.getDose(host.player), 1e-5);
    }

    @Test
    void sicknessIncubatesThenClimbsThroughItsFourStagesAndHurts() {
        // Poisoning must stay absent for the first 380 ticks after a dose of 7.
        RadiationHandler.setDose(host.player, 7f);
        int stage = 0;
        boolean darkness = false, hurt = false;
        // The loop stops at the first tick with darkness, or after 2400 ticks.
        for (int t = 0; t < 2400 && !darkness; t++) {
            host.tick(1);
            MobEffectInstance p = host.player.m_21124_(ModEffects.RADIATION_POISONING.get());
            if (t < 380) {
                assertNull(p, "incubating at " + t);
                continue;
            }
            // The stage is the amplifier plus 1, or 0 with no poisoning. It must never drop from
            // one tick to the next.
            int now = p == null ? 0 : p.m_19564_() + 1;
            assertTrue(now >= stage, "stages climb");
            stage = now;
            assertEquals(stage >= 2, host.player.m_21023_(MobEffects.f_19613_), "weakness at stage " + stage);
            assertEquals(stage >= 2, host.player.m_21023_(MobEffects.f_19599_), "mining fatigue at stage " + stage);
            // blackouts with Darkness come at stage 4 only
            darkness = host.player.m_21023_(MobEffects.f_216964_);
            assertTrue(!darkness || stage == 4, "darkness at stage " + stage);
            // Any tick below 20 health counts as hurt. Health is refilled each tick, so the player
            // cannot die before stage 4.
            hurt |= host.player.m_21223_() < 20f;
            host.player.m_21153_(20f);
        }
        // f_19597_ must also be on when the loop ends.
        assertTrue(darkness && hurt && host.player.m_21023_(MobEffects.f_19597_), "a blackout, hurt and slowed");
    }

    @Test
    void poisoningHurtsButItsMildStageCannotKill() {
        // The f_20456_ mob stands at z -20.5, away from any zone.
        LivingEntity mob = EntityType.f_20456_.m_20615_(host.level);
        mob.m_6034_(0.5, -60, -20.5);
        host.level.m_7967_(mob);
        mob.m_21153_(2f);
        // At amplifier 1 for all 200 ticks, a mob at 2 health still has 2 afterwards, so this
        // stage takes nothing.
        mob.m_7292_(new MobEffectInstance(ModEffects.RADIATION_POISONING.get(), 200, 1));
        run("tick 200");
        assertEquals(2f, mob.m_21223_());
        mob.m_21153_(10f);
        mob.m_7292_(new MobEffectInstance(ModEffects.RADIATION_POISONING.get(), 41, 3));
        run("tick 41");
        // Amplifier 3 over 41 ticks takes the mob from 10 health to 7, a loss of 3 points.
        assertEquals(7f, mob.m_21223_());
    }

    @Test
    void zonesPoisonLivingMobsNotTheUndeadExpireAndAreSavedWithTheLevel() {
        // Two zones at the same spot: one lasts 20 ticks and the other 100000. After 40 ticks only
        // the long one remains.
        zone(20);
        zone(100000);
        LivingEntity hoglin = EntityType.f_20456_.m_20615_(host.level);
        LivingEntity zombie = EntityType.f_20531_.m_20615_(host.level);
        for (LivingEntity mob : new LivingEntity[] { hoglin, zombie }) {
            // z 38.5 is two blocks from the zone centre at 40.5.
            mob.m_6034_(0.5, -60, 38.5);
            host.level.m_7967_(mob);
        }
        run("tick 40");
        // The f_20456_ mob is poisoned; the f_20531_ mob gets no poisoning.
        assertNotNull(hoglin.m_21124_(ModEffects.RADIATION_POISONING.get()));
        assertFalse(zombie.m_21023_(ModEffects.RADIATION_POISONING.get()));
        // With the short zone gone, index 0 is the long zone; its save tag is compared as a string
        // after the restart.
        RadiationZone kept = RadiationData.get(host.level).zones().get(0);
        assertEquals(1, RadiationData.get(host.level).zones().size(), "the short zone expired");

        // The restart reloads the level, so RadiationData.get is called again to fetch the loaded
        // instance.
        run("restart");
        RadiationData loaded = RadiationData.get(host.level);
        assertEquals(1, loaded.zones().size());
        assertEquals(kept.save().toString(), loaded.zones().get(0).save().toString());
    }
}
