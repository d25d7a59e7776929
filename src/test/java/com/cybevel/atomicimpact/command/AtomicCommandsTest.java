/*
 * Drives the /atomicimpact detonate and abort commands through the host's command dispatcher. It
 * checks that each bomb type not marked hidden gets a detonate branch whose pos argument runs a
 * command. It then checks that a running detonation and a bomb lit with flint and steel are both
 * counted and stopped by one abort. Last, it checks that a player at permission level 1 cannot
 * reach either command.
 */
package com.cybevel.atomicimpact.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cybevel.atomicimpact.HostTest;
import com.cybevel.atomicimpact.blast.DetonationManager;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.block.NukeBlock;
import com.cybevel.atomicimpact.config.AIConfig;
import com.mojang.brigadier.tree.CommandNode;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

class AtomicCommandsTest extends HostTest {

    @Test
    void detonateOffersEveryListedTypeAndAbortStopsBlastsAndBombs() {
        CommandNode<CommandSourceStack> detonate = host.commands.getDispatcher().getRoot()
                .getChild("atomicimpact").getChild("detonate");
        Set<String> ids = Arrays.stream(BombType.values()).filter(t -> !t.isHidden()).map(BombType::id)
                .collect(Collectors.toSet());
        // 25 is the number of bomb types not marked hidden, so adding or hiding a type means
        // changing this count.
        assertEquals(25, ids.size());
        assertEquals(ids, detonate.getChildren().stream().map(CommandNode::getName).collect(Collectors.toSet()));
        for (String id : ids) assertNotNull(detonate.getChild(id).getChild("pos").getCommand(), id);
        // orbital_blast is rejected as an argument; with the set equality above, this means it is
        // not among the ids that are not hidden.
        assertTrue(run("/atomicimpact detonate orbital_blast 0 -60 20").contains("Incorrect argument"));

        config(AIConfig.RADIUS.get(BombType.TACTICAL), 6);
        // The ~ ~ ~20 coordinates resolve against the player's position and are printed as 0, -60,
        // 20, so the player stands at 0, -60, 0.
        assertTrue(run("/atomicimpact detonate tactical ~ ~ ~20").contains("Detonated tactical at 0, -60, 20"));
        assertEquals(1, DetonationManager.activeDetonations(host.level));
        run("setblock 0 -60 3 atomicimpact:tactical_nuke", "give minecraft:flint_and_steel", "use 0 -60 3");
        // The count is two: the detonation started above plus the bomb lit at 0 -60 3. Abort
        // disarms the bomb, so ARMED reads false below, instead of letting the bomb go off.
        assertTrue(run("/atomicimpact abort").contains("Aborted 2 blasts and bombs"));
        assertEquals(0, DetonationManager.activeDetonations(host.level));
        assertFalse(host.level.m_8055_(new BlockPos(0, -60, 3)).m_61143_(NukeBlock.ARMED));

        // At level 1 the whole /atomicimpact tree is unreachable, so both commands parse as
        // unknown and no detonation is started.
        host.player.permissionLevel = 1;
        assertTrue(run("/atomicimpact detonate tactical 0 -60 20").contains("Unknown or incomplete command"));
        assertTrue(run("/atomicimpact abort").contains("Unknown or incomplete command"));
        assertEquals(0, DetonationManager.activeDetonations(host.level));
    }
}
