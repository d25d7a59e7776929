/*
 * Sends detonation effect packets to the host player as the server would. The client is then
 * ticked until every effect list in ClientFx is empty, checking that each blast style draws, plays
 * sounds and ends. A second test follows one tactical blast through its stages. It checks the
 * flash, the shock sounds, camera shake, rubble, the mushroom cloud, fallout ash and the sky tint.
 * These are read from the host hud text, the vertex count and the particle count.
 */
package com.cybevel.atomicimpact.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cybevel.atomicimpact.HostTest;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.network.DetonationFxPacket;
import com.cybevel.atomicimpact.network.ModNetwork;
import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.EnumSet;
import java.util.Set;

import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;

/** Each blast style's client effect, fed through the channel as the server sends it, run in the host's frames. */
class BlastFxTest extends HostTest {

    /** A blast 40 blocks south of the player, its fallout blown north over them. */
    private void send(BombType type, int radius, int falloutTicks) {
        // The blast centre is at z 40.5 with the player near z 0, and the type travels as its
        // ordinal.
        ModNetwork.sendTo(host.player, new DetonationFxPacket(0.5, -60, 40.5, radius, type.ordinal(), 7L,
                140f, (float) -Math.PI / 2, falloutTicks, 60f));
    }

    /**
     * True while any of the ten effect lists still holds an entry. The style loop keeps ticking
     * until this turns false.
     */
    private static boolean active() {
        return !(ClientFx.detonations().isEmpty() && ClientFx.singularities().isEmpty() && ClientFx.orbitals().isEmpty()
                && ClientFx.tornadoes().isEmpty() && ClientFx.storms().isEmpty() && ClientFx.showers().isEmpty()
                && ClientFx.airstrikes().isEmpty() && ClientFx.rifts().isEmpty() && ClientFx.hells().isEmpty()
                && ClientFx.vacuums().isEmpty());
    }

    @Test
    void everyBlastStyleRunsItsClientEffectThroughItsLife() {
        // Each style is run once, by its first type in enum order; any later type with the same
        // style is skipped.
        Set<BombType.Style> seen = EnumSet.noneOf(BombType.Style.class);
        for (BombType type : BombType.values()) {
            if (!seen.add(type.style())) continue;
            send(type, 20, 1000);
            StringBuilder hud = new StringBuilder();
            long drawn = 0;
            // Tick 0 always runs so the packet is handled before active() is first checked. The
            // 7000-tick cap stops a style that never ends.
            for (int t = 0; t < 7000 && (t == 0 || active()); t++) {
                host.tick(1); // an exception in a client handler fails the test here
                // Vertices and live particles are summed over the whole run, and a hud sample
                // every 100 ticks collects fills and sound ids.
                drawn += BufferBuilder.vertexCount + host.mc.f_91061_.liveCount();
                if (t % 100 == 0) hud.append(run("hud"));
            }
            hud.append(run("hud"));
            assertTrue(!active(), type + " ends");
            assertTrue(drawn > 0 || hud.toString().contains("fill "), type + " draws");
            boolean silent = type.style() == BombType.Style.MIRV || type.style() == BombType.Style.NANITE;
            // A mod sound shows in the hud either first in the list, as "sounds [atomicimpact:",
            // or after another entry, as ", atomicimpact:". MIRV and NANITE styles skip this
            // check.
            assertTrue(silent || hud.toString().contains("sounds [atomicimpact:")
                    || hud.toString().contains(", atomicimpact:"), type + " plays its sounds");
            if (type.style() == BombType.Style.DAMNATION) {
                assertEquals(0xFF2A0C, ClientFx.flashColor(), "the red flash as the pit opens");
            }
        }
    }

    @Test
    void nuclearFlashShockCloudRubbleAndAshReachTheViewer() {
        // Before any packet the hud shows no fill, so the fill seen next must come from the blast.
        assertTrue(!run("tick 1", "hud").contains("fill "));
        send(BombType.TACTICAL, 30, 6000);
        String flash = run("tick 1", "hud");
        // A fill over the whole 427 by 240 screen with alpha ff is the full-strength flash on the
        // first tick.
        assertTrue(flash.contains("fill 0,0-427,240 colour ff"), "the flash on the first tick: " + flash);
        String shock = run("tick 20", "hud");
        assertTrue(shock.contains("atomicimpact:blast_") && shock.contains("atomicimpact:tinnitus"), shock);
        // The event is posted with yaw 0, so a nonzero yaw read back shows a handler shook the
        // camera.
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(
                host.mc.f_91063_.m_109153_(), 1f, 0f, 0f, 0f);
        MinecraftForge.EVENT_BUS.post(angles);
        assertNotEquals(0f, angles.getYaw(), "camera shake");
        assertTrue(ClientRubble.count() > 0, "rubble");
        // 30 more ticks let the cloud draw, and then 1000 ticks pass before checking for fallout
        // ash.
        host.tick(30);
        assertTrue(host.mc.f_91061_.liveCount() > 0 && BufferBuilder.vertexCount > 0, "the mushroom cloud");
        // the cloud has settled; fallout ash falls on the viewer under the plume
        host.tick(1000);
        assertTrue(host.mc.f_91061_.liveCount() > 0, "fallout ash");
        String sky = run("hud");
        // The pattern allows any alpha before the f2772c colour, which must end its line.
        assertTrue(sky.matches("(?s).*fill 0,0-427,240 colour [0-9a-f]{2}f2772c\n.*"), "the orange sky tint: " + sky);
    }
}
