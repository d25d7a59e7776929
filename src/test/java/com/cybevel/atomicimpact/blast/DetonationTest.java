/*
 * Drives DetonationManager.detonate directly on flat ground at 0 -60 0 and follows the plain blast
 * types to their end. It checks several things: the crater, who is hurt, whether fallout zones
 * appear, the neutron dose beyond the blast, and the cap on blocks thrown at once. It also checks
 * that crater scale, fire, glass, drops and fallout all follow the config. The blast helper
 * requires each blast to end within its tick cap and to log its settled line. Tests that do not
 * wait for the end call abortAll instead.
 */
package com.cybevel.atomicimpact.blast;

import static com.cybevel.atomicimpact.block.BombType.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cybevel.atomicimpact.HostTest;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.entity.FlyingBlockEntity;
import com.cybevel.atomicimpact.radiation.RadiationData;
import com.cybevel.atomicimpact.radiation.RadiationHandler;
import com.cybevel.atomicimpact.radiation.RadiationZone;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.HostExample;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class DetonationTest extends HostTest {

    /** Sets the bomb off at 0 -60 0 and ticks the host until the blast is over; it must end by itself. */
    private void blast(BombType type, int radius, int maxTicks) {
        // The radius is set on type.configOwner(), so a type that shares another's config entry is
        // sized through that entry.
        config(AIConfig.RADIUS.get(type.configOwner()), radius);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        int ticks = 0;
        try {
            // Called directly, with no command reply to check; only the log tells how the blast
            // ended.
            DetonationManager.detonate(host.level, new BlockPos(0, -60, 0), type);
            for (; ticks < maxTicks && DetonationManager.activeDetonations(host.level) > 0; ticks++) {
                host.tick(1);
            }
        } finally {
            System.setErr(err);
        }
        String printed = log.toString(StandardCharsets.UTF_8);
        // The captured log is printed again to the real standard error, so it still shows in the
        // test output.
        err.print(printed);
        assertEquals(0, DetonationManager.activeDetonations(host.level), type + " still running after " + ticks);
        // A blast that throws is stopped by the manager and never logs its end.
        assertTrue(printed.contains(type.id() + " blast at 0, -60, 0 settled") && !printed.contains("stopped"),
                type + " ran to its end: " + printed);
    }

    /** Air blocks in the square of half-width r around the origin, at the grass and dirt layers. */
    private int craterAir(int r) {
        int air = 0;
        // Covers the two layers -62 and -61. craterAir(3) therefore scans 7 x 2 x 7 = 98
        // positions, of which at least 40 must be air.
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-r, -62, -r), new BlockPos(r, -61, r))) {
            air += host.level.m_8055_(pos).m_60795_() ? 1 : 0;
        }
        return air;
    }

    @Test
    void eachStyleCarvesHurtsAndLeavesFalloutOnlyWhereItHas() {
        // Each type gets a fresh host, so craters and zones from the previous type cannot count.
        for (BombType type : List.of(STANDARD, ANTIMATTER, THERMOBARIC, DIRTY, DIVINE)) {
            host = new HostExample();
            // The creative player at x -7.5 and host.player at x 8.5 both stand inside radius 12,
            // on opposite sides of the origin.
            ServerPlayer creative = new ServerPlayer(host.level, "Creative");
            creative.setGameMode("creative");
            creative.m_6034_(-7.5, -60, 0.5);
            host.level.m_7967_(creative);
            host.player.m_6034_(8.5, -60, 0.5);

            blast(type, 12, 400);
            assertTrue(craterAir(3) >= 40, type + " carved a crater: " + craterAir(3));
            assertTrue(host.player.m_21223_() < 20.0F, type + " hurt the player");
            // The creative player must keep the full 20.0 health.
            assertEquals(20.0F, creative.m_21223_(), type + " spared the creative player");
            // Only STANDARD and DIRTY leave exactly one zone; the other three must leave none.
            boolean fallout = type == STANDARD || type == DIRTY;
            assertEquals(fallout ? 1 : 0, RadiationData.get(host.level).zones().size(), type + " fallout");
            if (type == STANDARD) {
                assertTrue(run("/atomicimpact radiation status").contains("zones: 1"));
            }
        }
    }

    @Test
    void theNeutronBurstDosesBeyondTheBlastEvenWithoutFallout() {
        // With radiation off and the player at x 24.5, beyond radius 10, the dose must still rise
        // above 1 while health and zones stay untouched.
        config(AIConfig.ENABLE_RADIATION, false);
        host.player.m_6034_(24.5, -60, 0.5);
        blast(NEUTRON, 10, 200);
        assertTrue(RadiationHandler.getDose(host.player) > 1.0F, "dose " + RadiationHandler.getDose(host.player));
        assertEquals(20.0F, host.player.m_21223_());
        assertEquals(0, RadiationData.get(host.level).zones().size());
    }

    @Test
    void thrownBlocksAreCappedInFlightAndLandAsBlocks() {
        config(AIConfig.MAX_THROWN_IN_FLIGHT, 3);
        config(AIConfig.RADIUS.get(STANDARD), 10);
        run("/atomicimpact detonate standard 0 -60 0");
        Set<FlyingBlockEntity> thrown = new HashSet<>();
        int most = 0;
        // Running at least 5 ticks matters because allMatch on an empty set is true. Without it,
        // the loop would stop at once, before any block was thrown.
        for (int t = 0; t < 400 && (t < 5 || !thrown.stream().allMatch(Entity::m_213877_)); t++) {
            host.tick(1);
            List<FlyingBlockEntity> flying = host.level.m_45976_(FlyingBlockEntity.class, new AABB(-64, -64, -64, 64, 200, 64));
            most = Math.max(most, flying.size());
            thrown.addAll(flying);
        }
        // A peak of exactly 3 shows the cap was both reached and never exceeded.
        assertEquals(3, most, "in flight at once");
        for (FlyingBlockEntity e : thrown) {
            // the flat ground's grass, dirt or stone, come down where the block stopped
            BlockState landed = host.level.m_8055_(e.m_20183_());
            // Each thrown entity's final position must hold f_50440_, f_50493_ or f_50069_.
            assertTrue(landed.m_60713_(Blocks.f_50440_) || landed.m_60713_(Blocks.f_50493_) || landed.m_60713_(Blocks.f_50069_),
                    "landed at " + e.m_20183_() + ": " + landed);
        }
        // The loop does not wait for the blast, so abortAll stops it before the test ends.
        DetonationManager.abortAll(host.level);
    }

    @Test
    void craterScaleStartFiresShatterGlassAndCleanUpDropsFollowTheConfig() {
        config(AIConfig.CRATER_SCALE, 2.0);
        config(AIConfig.ENABLE_FIRE, true);
        config(AIConfig.THERMAL_RADIUS_MULTIPLIER, 4.0); // a wide heat flash: fires are sure to start
        config(AIConfig.SHATTER_GLASS, false);
        config(AIConfig.CLEAN_UP_DROPS, false);
        config(AIConfig.RADIUS.get(STANDARD), 8);
        // Placed at x 19, beyond radius 8.
        run("setblock 19 -60 0 minecraft:tinted_glass");
        // One tick runs before the drop is added, so the drop appears after the blast has started.
        run("/atomicimpact detonate standard 0 -60 0", "tick 1");
        // a drop that appears in the zone after the blast
        ItemEntity drop = new ItemEntity(host.level, 0.5, -60, 20.5, new ItemStack(Items.f_42409_));
        host.level.m_7967_(drop);
        for (int t = 0; t < 400 && DetonationManager.activeDetonations(host.level) > 0; t++) host.tick(1);
        // twice the crater: it reaches the stone layer, which the shock front alone never strips
        assertTrue(Integer.parseInt(run("count minecraft:stone -5 -63 -5 5 -63 5").trim()) < 100, "stone dug");
        assertTrue(Integer.parseInt(run("count minecraft:fire -32 -60 -32 32 -55 32").trim()) > 0, "fires left burning");
        assertTrue(run("block 19 -60 0").contains("tinted_glass"), "the window stays");
        assertFalse(drop.m_213877_(), "the drop stays");
    }

    @Test
    void falloutTakesItsStrengthReachAndLifeFromTheConfigAndTheBurstCanBeOff() {
        // Radius 8 times multiplier 4 should give a 32-block zone. Strength 2 doubles the peak.
        // Two minutes are 2 x 60 x 20 = 2400 ticks.
        config(AIConfig.RADIUS.get(STANDARD), 8);
        config(AIConfig.RADIATION_STRENGTH, 2.0);
        config(AIConfig.RADIATION_RADIUS_MULTIPLIER, 4.0);
        config(AIConfig.RADIATION_DURATION_MINUTES, 2);
        config(AIConfig.ENABLE_NEUTRON_BURST, false);
        // The player stands at x 6.5, inside the blast, so with the burst off the dose must still
        // read 0 after one tick.
        host.player.m_6034_(6.5, -60, 0.5);
        run("/atomicimpact detonate standard 0 -60 0", "tick 1");
        RadiationZone zone = RadiationData.get(host.level).zones().get(0);
        assertEquals(32.0, zone.radius, "8 blocks x 4");
        assertEquals(300f, zone.peak, "150 x 2");
        assertEquals(2400L, zone.duration, "2 minutes");
        assertEquals(0f, RadiationHandler.getDose(host.player), "no neutron burst");
        // The blast is still running after one tick, so it is aborted here.
        DetonationManager.abortAll(host.level);
    }
}
