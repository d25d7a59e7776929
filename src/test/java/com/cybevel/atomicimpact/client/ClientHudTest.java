/*
 * Checks the displays and sounds the client produces from server-side events and packets in the
 * host. It covers the countdown over an armed bomb through running, stopped and done, and the
 * sickness overlay and its episode effects. It also covers the singularity, the nanite swarm,
 * impact bursts and the siren head's spin. Results come from the hud text, the client particle and
 * sound lists, and the timers in ClientCountdowns.
 */
package com.cybevel.atomicimpact.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cybevel.atomicimpact.HostTest;
import com.cybevel.atomicimpact.blast.Impacts;
import com.cybevel.atomicimpact.block.AirRaidSirenBlockEntity;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.network.CountdownPacket;
import com.cybevel.atomicimpact.network.DetonationFxPacket;
import com.cybevel.atomicimpact.network.ModNetwork;
import com.cybevel.atomicimpact.network.NaniteFxPacket;
import com.cybevel.atomicimpact.network.SicknessFxPacket;
import com.cybevel.atomicimpact.network.SingularityStatePacket;
import com.cybevel.atomicimpact.radiation.RadiationHandler;
import com.cybevel.atomicimpact.radiation.RadiationSickness;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The client's displays and sounds driven by what the server side sends. */
class ClientHudTest extends HostTest {

    /**
     * Adds the vertex and particle counts from a hud report; a report that lacks them fails the
     * test.
     */
    private static long vertices(String hud) {
        Matcher m = Pattern.compile("vertices (\\d+), particles (\\d+)").matcher(hud);
        assertTrue(m.find(), hud);
        return Long.parseLong(m.group(1)) + Long.parseLong(m.group(2));
    }

    /**
     * True when any active entry in the client's list has an id string equal to id.
     */
    private boolean playing(String id) {
        return host.mc.m_91106_().active.stream().anyMatch(s -> s.m_7904_().toString().equals(id));
    }

    @Test
    void countdownShowsOnTheArmedBombAndEndsWhenDefusedOrFired() {
        config(AIConfig.RADIUS.get(BombType.TACTICAL), 6);
        config(AIConfig.FUSE_SECONDS.get(BombType.TACTICAL), 2);
        // An unarmed bomb draws nothing, so any vertices after arming come from the countdown.
        assertEquals(0, vertices(run("setblock 0 -60 3 atomicimpact:tactical_nuke", "tick 1", "hud")));
        assertTrue(vertices(run("give minecraft:flint_and_steel", "use 0 -60 3", "tick 1", "hud")) > 0);
        // Only one bomb is armed, so the single timer is its countdown. The same Timer object is
        // asserted on after the defuse, so the client updates its state in place.
        ClientCountdowns.Timer timer = ClientCountdowns.timers().iterator().next();
        assertTrue(timer.remaining > 30 && timer.state == CountdownPacket.RUNNING);
        // defused: dashes for a while, then nothing
        assertTrue(vertices(run("give atomicimpact:defuse_kit", "use 0 -60 3", "tick 1", "hud")) > 0);
        assertEquals(CountdownPacket.STOPPED, timer.state);
        assertEquals(0, vertices(run("tick 50", "hud")));
        assertTrue(ClientCountdowns.timers().isEmpty());
        // fired: the display ends with the bomb
        run("give minecraft:flint_and_steel", "use 0 -60 3", "tick 40");
        timer = ClientCountdowns.timers().iterator().next();
        assertEquals(CountdownPacket.DONE, timer.state);
        run("tick 51");
        assertTrue(ClientCountdowns.timers().isEmpty());
    }

    @Test
    void sicknessOverlayAndEpisodesShowForThePlayer() {
        // Dose 4, sickness 4 and incubation 0 put the player straight into the stage the assertion
        // message calls stage 3, with colour 5c6828 and the heartbeat.
        host.player.getPersistentData().m_128350_(RadiationHandler.DOSE_TAG, 4f);
        host.player.getPersistentData().m_128350_(RadiationSickness.SICK_TAG, 4f);
        host.player.getPersistentData().m_128405_(RadiationSickness.INCUBATION_TAG, 0);
        String sick = run("tick 60", "hud");
        assertTrue(sick.contains("5c6828") && sick.contains("atomicimpact:heartbeat"), "stage 3 wash and heart: " + sick);
        // Four episode packets go out together. Cough and vomit are checked by their sounds, and
        // vomit and nosebleed by their particles.
        for (byte kind : new byte[] {SicknessFxPacket.COUGH, SicknessFxPacket.VOMIT, SicknessFxPacket.NOSEBLEED,
                SicknessFxPacket.STOMACH}) {
            ModNetwork.sendToTrackingAndSelf(host.player, new SicknessFxPacket(host.player.m_19879_(), kind));
        }
        String episodes = run("tick 20", "hud");
        assertTrue(episodes.contains("minecraft:entity.player.hurt") && episodes.contains("minecraft:entity.generic.drink"),
                "cough and vomit: " + episodes);
        assertTrue(host.mc.f_91061_.liveCount() > 0, "vomit and blood");
        // Blackout shows as a fill of colour ed040202, with the heartbeat still playing.
        ModNetwork.sendToTrackingAndSelf(host.player, new SicknessFxPacket(host.player.m_19879_(), SicknessFxPacket.BLACKOUT));
        String blackout = run("tick 20", "hud");
        assertTrue(blackout.contains("colour ed040202") && blackout.contains("atomicimpact:heartbeat"), blackout);
    }

    @Test
    void singularityNaniteSwarmAndBurstsDrawFromTheirPackets() {
        // The detonation packet and the state packets share the value 9L. The first state, with 6f
        // and byte 0, makes the singularity draw and hum.
        ModNetwork.sendTo(host.player, new DetonationFxPacket(0.5, -50, 30.5, 12, BombType.SINGULARITY.ordinal(), 9L,
                140f, 0f, 0, 0f));
        ModNetwork.sendTo(host.player, new SingularityStatePacket(9L, 0.5, -50, 30.5, 6f, 12, (byte) 0));
        assertTrue(vertices(run("tick 10", "hud")) > 0 && playing("atomicimpact:singularity_hum"));
        // A state with 0f and byte 2 ends the singularity within 20 ticks: its list empties and
        // the hum stops.
        ModNetwork.sendTo(host.player, new SingularityStatePacket(9L, 0.5, -50, 30.5, 0f, 12, (byte) 2));
        run("tick 20");
        assertTrue(ClientFx.singularities().isEmpty(), "evaporated");
        assertFalse(playing("atomicimpact:singularity_hum"), "hum over");

        BlockPos origin = new BlockPos(0, -61, 10);
        // The swarm packet carries a count of 2 and two packed positions: the origin and the block
        // above it.
        ModNetwork.sendTo(host.player, new NaniteFxPacket(origin, 2, new long[] {origin.m_121878_(),
                origin.m_7494_().m_121878_()}));
        assertTrue(vertices(run("tick 1", "hud")) > 0 && playing("atomicimpact:nanite_swarm"), "the swarm");
        // Burst kinds 0, 1, 3 and 4 fire at one point. Together they must draw and put at least
        // one sound in the list.
        for (byte kind : new byte[] {0, 1, 3, 4}) {
            Impacts.burst(host.level, new Vec3(4.5, -60, 12.5), kind, 2f);
        }
        String bursts = run("tick 2", "hud");
        assertTrue(vertices(bursts) > 0 && bursts.contains("sounds [") && !bursts.contains("sounds []"), bursts);
    }

    @Test
    void sirenHeadSpinsUpWhileItSoundsAndCoastsToAStopAfter() {
        // 100 powered ticks bring the head to full speed, 3 degrees a tick. 400 unpowered ticks
        // bring it to rest.
        run("setblock 3 -60 3 atomicimpact:air_raid_siren", "setblock 4 -60 3 minecraft:redstone_block", "tick 100");
        AirRaidSirenBlockEntity siren = (AirRaidSirenBlockEntity) host.level.m_7702_(new BlockPos(3, -60, 3));
        assertEquals(3f, step(siren), 0.01f, "full speed");
        run("setblock 4 -60 3 minecraft:air", "tick 400");
        assertEquals(0f, step(siren), "stopped");
    }

    /** How far the head turns in one tick, in degrees. */
    private float step(AirRaidSirenBlockEntity siren) {
        // Adding 360 before the modulo keeps a step across the 0/360 wrap positive: from 359 to 2
        // gives (2 - 359 + 360) % 360 = 3.
        float a = siren.headAngle(1f);
        run("tick 1");
        return (siren.headAngle(1f) - a + 360f) % 360f;
    }
}
