package com.cybevel.atomicimpact.blast;

import static com.cybevel.atomicimpact.block.BombType.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cybevel.atomicimpact.HostTest;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.radiation.RadiationData;
import com.cybevel.atomicimpact.radiation.RadiationHandler;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.HostExample;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class DetonationTest extends HostTest {

    /** Sets the bomb off at 0 -60 0 and ticks the host until the blast is over; it must end by itself. */
    private void blast(BombType type, int radius, int maxTicks) {
        config(AIConfig.RADIUS.get(type.configOwner()), radius);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        int ticks = 0;
        try {
            DetonationManager.detonate(host.level, new BlockPos(0, -60, 0), type);
            for (; ticks < maxTicks && DetonationManager.activeDetonations(host.level) > 0; ticks++) {
                host.tick(1);
            }
        } finally {
            System.setErr(err);
        }
        String printed = log.toString(StandardCharsets.UTF_8);
        err.print(printed);
        assertEquals(0, DetonationManager.activeDetonations(host.level), type + " still running after " + ticks);
        // A blast that throws is stopped by the manager and never logs its end.
        assertTrue(printed.contains(type.id() + " blast at 0, -60, 0 settled") && !printed.contains("stopped"),
                type + " ran to its end: " + printed);
    }

    /** Air blocks in the square of half-width r around the origin, at the grass and dirt layers. */
    private int craterAir(int r) {
        int air = 0;
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-r, -62, -r), new BlockPos(r, -61, r))) {
            air += host.level.m_8055_(pos).m_60795_() ? 1 : 0;
        }
        return air;
    }

    @Test
    void eachStyleCarvesHurtsAndLeavesFalloutOnlyWhereItHas() {
        for (BombType type : List.of(STANDARD, ANTIMATTER, THERMOBARIC, DIRTY, DIVINE)) {
            host = new HostExample();
            ServerPlayer creative = new ServerPlayer(host.level, "Creative");
            creative.setGameMode("creative");
            creative.m_6034_(-7.5, -60, 0.5);
            host.level.m_7967_(creative);
            host.player.m_6034_(8.5, -60, 0.5);

            blast(type, 12, 400);
            assertTrue(craterAir(3) >= 40, type + " carved a crater: " + craterAir(3));
            assertTrue(host.player.m_21223_() < 20.0F, type + " hurt the player");
            assertEquals(20.0F, creative.m_21223_(), type + " spared the creative player");
            boolean fallout = type == STANDARD || type == DIRTY;
            assertEquals(fallout ? 1 : 0, RadiationData.get(host.level).zones().size(), type + " fallout");
            if (type == STANDARD) {
                assertTrue(run("/atomicimpact radiation status").contains("zones: 1"));
            }
        }
    }

    @Test
    void theOtherNuclearTypesAndTheOrbitalImpactRunToTheirEnd() {
        for (BombType type : List.of(TACTICAL, MEGA, TSAR, COBALT, NEUTRON, MIRV_WARHEAD, ORBITAL_BLAST)) {
            host = new HostExample();
            blast(type, 8, 200);
            assertTrue(craterAir(2) > 0, type + " carved a crater");
        }
    }

    @Test
    void theNeutronBurstDosesBeyondTheBlastEvenWithoutFallout() {
        config(AIConfig.ENABLE_RADIATION, false);
        host.player.m_6034_(24.5, -60, 0.5);
        blast(NEUTRON, 10, 200);
        assertTrue(RadiationHandler.getDose(host.player) > 1.0F, "dose " + RadiationHandler.getDose(host.player));
        assertEquals(20.0F, host.player.m_21223_());
        assertEquals(0, RadiationData.get(host.level).zones().size());
    }
}
