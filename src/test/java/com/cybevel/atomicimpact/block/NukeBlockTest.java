/*
 * Places bombs in the host world with commands and checks how a nuke block behaves. It covers the
 * facing and tooltip a bomb gets when placed, and arming by flint and steel, fire charge and
 * redstone. It also checks the refusals the config can force, chaining by fire and explosions, and
 * the particles an exotic bomb gives off. Each test sets the config values it needs through
 * config(...). Tests that start a countdown end by calling DetonationManager.abortAll to stop any
 * detonation still running.
 */
package com.cybevel.atomicimpact.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cybevel.atomicimpact.HostTest;
import com.cybevel.atomicimpact.blast.DetonationManager;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.registry.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class NukeBlockTest extends HostTest {
    /**
     * Position of the first bomb in each test; bomb() reads the state currently at this position.
     */
    private static final BlockPos BOMB = new BlockPos(0, -60, 3);

    private BlockState bomb() {
        return host.level.m_8055_(BOMB);
    }

    /**
     * Builds a stack of the named item and returns its tooltip lines as plain strings, as shown to
     * the host player.
     */
    private List<String> tooltip(String item) {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(item)));
        return stack.m_41651_(host.player, TooltipFlag.f_256752_).stream().map(Component::getString).toList();
    }

    @Test
    void placedBombFacesThePlacerAndItsTooltipTellsTheType() {
        // Placed by setblock, the bomb gets facing NORTH and starts neither armed nor lit.
        run("setblock 0 -60 3 atomicimpact:tactical_nuke");
        assertEquals(Direction.NORTH, bomb().m_61143_(NukeBlock.f_54117_));
        assertFalse(bomb().m_61143_(NukeBlock.ARMED) || bomb().m_61143_(NukeBlock.LIT));
        // The radius line follows the config, so setting 7 makes it read 7 blocks. The countdown
        // line shows 10 s because the fuse setting is left unchanged.
        config(AIConfig.RADIUS.get(BombType.TACTICAL), 7);
        List<String> lines = tooltip("atomicimpact:tactical_nuke");
        assertEquals(List.of("Tactical Nuke", "Nuclear class",
                "A small fission device with a modest crater and light fallout.", "Blast radius: 7 blocks",
                "Countdown: 10 s", "Arm with flint and steel, a fire charge, redstone or a detonator"), lines);
        // Disabling the type adds one more line to the same tooltip.
        config(AIConfig.ENABLED.get(BombType.TACTICAL), false);
        assertTrue(tooltip("atomicimpact:tactical_nuke").contains("Disabled in the config"));
    }

    @Test
    void flintArmsTheCountdownBeepsBlinksAndDetonatesAtZero() {
        // A one-second fuse is 20 ticks. The bomb stays armed through 19 single ticks, and the
        // 20th tick detonates it.
        config(AIConfig.FUSE_SECONDS.get(BombType.TACTICAL), 1);
        config(AIConfig.RADIUS.get(BombType.TACTICAL), 6);
        run("setblock 0 -60 3 atomicimpact:tactical_nuke", "give minecraft:flint_and_steel", "use 0 -60 3");
        assertTrue(bomb().m_61143_(NukeBlock.ARMED) && bomb().m_61143_(NukeBlock.LIT));
        // Using flint and steel once takes one point of durability from the held item.
        assertEquals(1, host.player.m_21205_().m_41773_());
        boolean sawUnlit = false;
        for (int t = 0; t < 19; t++) {
            run("tick 1");
            // LIT toggles during the countdown, so the test needs at least one tick with it off to
            // prove the blink.
            sawUnlit |= !bomb().m_61143_(NukeBlock.LIT);
        }
        assertTrue(sawUnlit && bomb().m_61143_(NukeBlock.ARMED));
        String hud = run("hud");
        assertTrue(hud.contains("atomicimpact:nuke_arm") && hud.contains("atomicimpact:nuke_beep"), hud);
        // At zero the block is air and exactly one detonation is running; abortAll then stops it.
        run("tick 1");
        assertTrue(bomb().m_60795_());
        assertEquals(1, DetonationManager.activeDetonations(host.level));
        DetonationManager.abortAll(host.level);
    }

    @Test
    void fireChargeIsUsedUpAndRefusalsLeaveTheBombUnarmed() {
        // Two fire charges are given and one is spent arming the bomb, so one is left in the hand.
        run("setblock 0 -60 3 atomicimpact:tactical_nuke", "give minecraft:fire_charge 2", "use 0 -60 3");
        assertTrue(bomb().m_61143_(NukeBlock.ARMED));
        assertEquals(1, host.player.m_21205_().m_41613_());
        run("setblock 2 -60 3 atomicimpact:standard_nuke", "give minecraft:flint_and_steel");
        // Each refusal returns a message from use and leaves the standard nuke unarmed. The flint
        // and steel keeps 0 damage because neither use went through.
        config(AIConfig.ALLOW_FLINT_AND_STEEL, false);
        assertTrue(run("use 2 -60 3").contains("Arming with flint and steel is disabled"));
        config(AIConfig.ALLOW_FLINT_AND_STEEL, true);
        // Flint and steel is allowed again first, so the disabled bomb type is the only reason for
        // the second refusal.
        config(AIConfig.ENABLED.get(BombType.STANDARD), false);
        assertTrue(run("use 2 -60 3").contains("This bomb is disabled in the config"));
        assertFalse(host.level.m_8055_(new BlockPos(2, -60, 3)).m_61143_(NukeBlock.ARMED));
        assertEquals(0, host.player.m_21205_().m_41773_());
        DetonationManager.abortAll(host.level);
    }

    @Test
    void redstoneArmsABombBesideItOrUnderItWhenPlaced() {
        // A redstone block set beside a bomb that is already placed arms it.
        run("setblock 0 -60 3 atomicimpact:tactical_nuke", "setblock 1 -60 3 minecraft:redstone_block");
        assertTrue(bomb().m_61143_(NukeBlock.ARMED));
        // Here the redstone block is set first, so the bomb is armed as it is placed.
        run("setblock 5 -60 4 minecraft:redstone_block", "setblock 5 -60 3 atomicimpact:tactical_nuke");
        assertTrue(host.level.m_8055_(new BlockPos(5, -60, 3)).m_61143_(NukeBlock.ARMED));
        // With ALLOW_REDSTONE off, a redstone block set beside a newly placed bomb leaves it
        // unarmed.
        config(AIConfig.ALLOW_REDSTONE, false);
        run("setblock 9 -60 3 atomicimpact:tactical_nuke", "setblock 9 -60 4 minecraft:redstone_block");
        assertFalse(host.level.m_8055_(new BlockPos(9, -60, 3)).m_61143_(NukeBlock.ARMED));
        DetonationManager.abortAll(host.level);
    }

    @Test
    void fireAndExplosionsChainTheBombOnTheShortFuse() {
        // Chained bombs use CHAIN_FUSE_SECONDS, here 1 s (20 ticks), instead of their own fuse.
        config(AIConfig.CHAIN_FUSE_SECONDS, 1);
        config(AIConfig.RADIUS.get(BombType.TACTICAL), 6);
        // Fire is set on three sides of the first bomb. The second bomb, 20 blocks away, is left
        // for the explosion.
        run("setblock 0 -60 3 atomicimpact:tactical_nuke", "setblock 20 -60 3 atomicimpact:tactical_nuke",
                "setblock 1 -60 3 minecraft:fire", "setblock -1 -60 3 minecraft:fire", "setblock 0 -60 2 minecraft:fire");
        // the fire beside the bomb catches it and burns it away
        for (int t = 0; t < 2000 && bomb().m_60734_() instanceof NukeBlock; t++) host.tick(1);
        assertFalse(bomb().m_60734_() instanceof NukeBlock, "burnt");
        // An explosion of power 2 centred on the second bomb removes it at once, so it is air
        // before any tick has run.
        host.level.m_254849_(null, 20.5, -59.5, 3.5, 2.0F, Level.ExplosionInteraction.TNT);
        assertTrue(host.level.m_8055_(new BlockPos(20, -60, 3)).m_60795_());
        // Both chain fuses start at about the same point, so after 18 ticks neither has detonated.
        // After 26 more ticks both craters have formed.
        run("tick 18");
        assertEquals(0, DetonationManager.activeDetonations(host.level));
        run("tick 26");
        // both went off: their craters took the grass beside them
        assertFalse(host.level.m_8055_(new BlockPos(0, -61, 6)).m_60713_(Blocks.f_50440_));
        assertFalse(host.level.m_8055_(new BlockPos(20, -61, 6)).m_60713_(Blocks.f_50440_));
        DetonationManager.abortAll(host.level);
        config(AIConfig.CHAIN_FROM_FIRE, false);
        // With CHAIN_FROM_FIRE off, the bomb's default state reports a flammability of 0.
        assertEquals(0, ModBlocks.BOMBS.get(BombType.TACTICAL).get().m_49966_()
                .getFlammability(host.level, BOMB, Direction.EAST));
    }

    @Test
    void exoticBombsSparkAroundTheViewer() {
        // The antimatter bomb is placed unarmed. The test keeps the largest live particle count
        // seen over 200 ticks.
        run("setblock 0 -60 3 atomicimpact:antimatter_bomb");
        int most = 0;
        for (int t = 0; t < 200; t++) {
            host.tick(1);
            most = Math.max(most, host.mc.f_91061_.liveCount());
        }
        assertTrue(most > 0, "the bomb's display ticks gave off sparks");
    }
}
