/*
 * Exercises the detonator, the countdown override and the defuse kit. Each test places tactical
 * nukes at y -60, runs scripted player actions through the host, and reads the ARMED and LIT block
 * states back. The helpers all act on the single host player. The detonator keeps its link in the
 * held stack's tag and refuses a use right after firing, so the tests tick 20 before each retry.
 * stopBombs aborts everything after each test, so no countdown outlives the test that started it.
 */
package com.cybevel.atomicimpact.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cybevel.atomicimpact.HostTest;
import com.cybevel.atomicimpact.blast.DetonationManager;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.block.NukeBlock;
import com.cybevel.atomicimpact.config.AIConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BombToolsTest extends HostTest {

    /**
     * Reads ARMED at height -60, where every bomb in these tests is placed.
     */
    private boolean armed(int x, int z) {
        return host.level.m_8055_(new BlockPos(x, -60, z)).m_61143_(NukeBlock.ARMED);
    }

    private ItemStack held() {
        return host.player.m_21205_();
    }

    /** Waits out the cooldown, opens the detonator's cover (sneak-use) and fires. */
    private String openAndFire() {
        // Sneaking is turned on for the first use, which opens the cover, and off for the second,
        // which fires. The 20 ticks before them let any earlier use's cooldown run out.
        host.player.m_20260_(true);
        run("tick 20", "useitem");
        host.player.m_20260_(false);
        return run("useitem");
    }

    @AfterEach
    void stopBombs() {
        // abortAll clears any countdown or blast a test leaves behind.
        DetonationManager.abortAll(host.level);
    }

    @Test
    void detonatorLinksOpensItsCoverAndFiresTheBomb() {
        run("setblock 0 -60 3 atomicimpact:tactical_nuke", "give atomicimpact:detonator");
        assertTrue(run("use 0 -60 3").contains("Linked to Tactical Nuke at 0, -60, 3"));
        host.player.m_20260_(true);
        assertTrue(run("useitem").contains("Safety cover open"));
        host.player.m_20260_(false);
        assertTrue(run("useitem").contains("FIRED"));
        assertTrue(armed(0, 3));
        // After firing, isArmed on the held detonator is false, and an immediate second use is
        // refused as cooling down.
        assertFalse(DetonatorItem.isArmed(held()));
        assertTrue(run("useitem").contains("cooling down"));
    }

    @Test
    void detonatorRefusesWithoutASignalOrATarget() {
        run("give atomicimpact:detonator");
        // The refusals come in order: a closed cover is reported first, then a missing link once
        // the cover is open.
        assertTrue(run("useitem").contains("The safety cover is closed"));
        assertTrue(openAndFire().contains("The detonator is not linked to a bomb"));
        run("setblock 0 -60 3 atomicimpact:tactical_nuke", "use 0 -60 3");
        // Rewriting LinkDim in the stack's tag points the link at the nether while the bomb stays
        // in this level.
        held().m_41783_().m_128359_("LinkDim", "minecraft:the_nether");
        assertTrue(run("tick 20", "useitem").contains("No signal: the bomb is in another dimension"));
        // Linking again restores the dimension before the range check.
        run("use 0 -60 3");
        config(AIConfig.DETONATOR_RANGE, 10);
        // The player now stands 37 blocks from the bomb, beyond the 10-block range.
        run("tp 0 -60 40");
        assertTrue(run("tick 20", "useitem").contains("Out of range (10 blocks)"));
        run("tp 0 -60 0");
        config(AIConfig.FUSE_SECONDS.get(BombType.TACTICAL), 3);
        // A 3-second fuse is 60 ticks, which is longer than the 40 ticks of openAndFire and the
        // retry below. The lit bomb is therefore still counting down when it is replaced by stone.
        run("give minecraft:flint_and_steel", "use 0 -60 3", "give atomicimpact:detonator", "use 0 -60 3");
        assertTrue(openAndFire().contains("The bomb is already armed"));
        run("setblock 0 -60 3 minecraft:stone");
        assertTrue(run("tick 20", "useitem").contains("The linked bomb is gone"));
        // the armed bomb's block is gone: its countdown ends with it and no blast follows
        run("tick 40");
        // By now 80 ticks have passed, beyond the 60-tick fuse, yet no detonation is active and
        // the stone is still there.
        assertEquals(0, DetonationManager.activeDetonations(host.level));
        assertTrue(run("block 0 -60 3").contains("minecraft:stone"));
    }

    @Test
    void countdownOverrideArmsOrCutsOneBombOrAllAround() {
        config(AIConfig.RADIUS.get(BombType.TACTICAL), 6);
        // Bombs stand at x -10, 0 and 10 on row z 3. The outer two are lit with flint and steel;
        // the middle one is left unarmed for the override.
        run("setblock 0 -60 3 atomicimpact:tactical_nuke", "setblock 10 -60 3 atomicimpact:tactical_nuke",
                "setblock -10 -60 3 atomicimpact:tactical_nuke", "give minecraft:flint_and_steel",
                "use 10 -60 3", "use -10 -60 3", "give atomicimpact:countdown_override");
        // On an unarmed bomb the override arms it with a 5-second fuse. Used again on the same
        // bomb, there is nothing shorter to set.
        assertTrue(run("use 0 -60 3").contains("Bomb armed with a 5 second fuse"));
        assertTrue(run("use 0 -60 3").contains("The countdown is already that short"));
        // On a bomb lit with flint and steel it cuts the longer countdown down to 5 seconds.
        assertTrue(run("use 10 -60 3").contains("Countdown cut to 5 seconds"));
        // Used in the air, it cuts every armed bomb in reach that is still above 5 seconds. Only
        // the one at -10 is left, hence 1. A second use finds none.
        assertTrue(run("useitem").contains("Cut the countdown of 1 bombs"));
        assertTrue(run("useitem").contains("No armed bombs in range"));
        // 5 seconds is 100 ticks, and no ticks pass between the three uses. After 99 ticks all
        // three are still armed, and the 100th tick sets all three off together.
        run("tick 99");
        assertTrue(armed(0, 3) && armed(10, 3) && armed(-10, 3));
        run("tick 1");
        assertEquals(3, DetonationManager.activeDetonations(host.level));
    }

    @Test
    void defuseKitDisarmsOneBombOrAllAroundAtOneDurabilityEach() {
        // A 1-second fuse (20 ticks) makes the bomb left undefused go off within the 25 ticks run
        // below.
        config(AIConfig.FUSE_SECONDS.get(BombType.TACTICAL), 1);
        config(AIConfig.RADIUS.get(BombType.TACTICAL), 6);
        run("setblock 0 -60 3 atomicimpact:tactical_nuke", "setblock 5 -60 3 atomicimpact:tactical_nuke",
                "setblock -5 -60 3 atomicimpact:tactical_nuke", "setblock 30 -60 3 atomicimpact:tactical_nuke",
                "give atomicimpact:defuse_kit");
        // The kit's maximum damage is 64. Damage starts at 0 and rises by one for each bomb
        // defused.
        assertEquals(64, held().m_41776_());
        // A bomb that is not armed is refused and costs no durability.
        assertTrue(run("use 0 -60 3").contains("That bomb is not armed"));
        assertEquals(0, held().m_41773_());
        // All four bombs are lit. The area use below reaches the bombs at 5 and -5 but not the one
        // at 30.
        run("give minecraft:flint_and_steel", "use 0 -60 3", "use 5 -60 3", "use -5 -60 3", "use 30 -60 3",
                "give atomicimpact:defuse_kit");
        assertTrue(run("use 0 -60 3").contains("Bomb defused"));
        assertFalse(armed(0, 3) || host.level.m_8055_(new BlockPos(0, -60, 3)).m_61143_(NukeBlock.LIT));
        assertTrue(run("useitem").contains("Defused 2 bombs"));
        // One point for the single bomb plus two for the area use gives a damage of 3.
        assertEquals(3, held().m_41773_());
        assertTrue(run("useitem").contains("No armed bombs in range"));
        assertTrue(run("tick 25", "hud").contains("minecraft:entity.sheep.shear"));
        // the one out of reach went off; the defused ones stay, unarmed
        assertTrue(host.level.m_8055_(new BlockPos(30, -60, 3)).m_60795_());
        assertFalse(host.level.m_8055_(new BlockPos(0, -60, 3)).m_60795_());
        assertFalse(armed(5, 3) || armed(-5, 3));
    }
}
