package com.cybevel.atomicimpact.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cybevel.atomicimpact.HostTest;
import com.cybevel.atomicimpact.blast.DetonationManager;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.network.CountdownPacket;

import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

class ClientCountdownsTest extends HostTest {

    private ClientCountdowns.Timer timer(BlockPos pos) {
        return ClientCountdowns.timers().stream().filter(t -> t.pos.equals(pos)).findFirst().orElse(null);
    }

    @Test
    void countdownPacketsDriveTheClientTimerUntilTheBombGoesOff() {
        config(AIConfig.FUSE_SECONDS.get(BombType.TACTICAL), 1);
        config(AIConfig.RADIUS.get(BombType.TACTICAL), 6);
        BlockPos pos = new BlockPos(7, -60, 7);
        run("setblock 7 -60 7 atomicimpact:tactical_nuke", "give minecraft:flint_and_steel", "use 7 -60 7", "tick 2");
        ClientCountdowns.Timer t = timer(pos);
        assertEquals(CountdownPacket.RUNNING, t.state);
        assertEquals(20, t.total);
        assertEquals(17, t.remaining);
        run("tick 18");
        assertEquals(CountdownPacket.DONE, t.state);
        assertEquals(0, t.remaining);
        DetonationManager.abortAll(host.level);
    }
}
