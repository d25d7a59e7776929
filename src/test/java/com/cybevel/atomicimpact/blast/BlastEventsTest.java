/*
 * Runs the blast types that are not plain detonations. Each is started with the mod's detonate
 * command at 0 -60 0 with radius 8, and the host is ticked until DetonationManager reports no
 * active blast. Each check reads the end message from the captured standard error, counts the
 * ground that changed, and looks at the damage ids recorded by a Hoglin placed beside the origin.
 * Tests that cover several types start a fresh HostExample between them, so blocks and entities
 * from one blast never affect the next. The last test checks that abort stops two running blasts
 * and leaves the ground untouched afterwards.
 */
package com.cybevel.atomicimpact.blast;

import static com.cybevel.atomicimpact.block.BombType.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cybevel.atomicimpact.HostTest;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.entity.MeteorEntity;
import com.cybevel.atomicimpact.registry.ModEntities;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.HostExample;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The non-Detonation blast events, each from the start command on a small radius, ticked until it ends. */
class BlastEventsTest extends HostTest {
    /** Damage types the test mob took (message ids). */
    private final List<String> hurts = new ArrayList<>();

    /** Detonates {@code type} at 0 -60 0 with radius 8 and ticks until no blast runs; returns the mod's log. */
    private String blast(BombType type, int maxTicks) {
        // Sets radius 8 for this type only. HostTest restores the value after the test, so radii
        // set for several types in one test all stay in force until then.
        config(AIConfig.RADIUS.get(type), 8);
        // The mod's log goes to standard error, so it is swapped for a buffer here. The finally
        // block restores it even when the command assertion fails.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        int ticks = 0;
        try {
            // The command's reply is captured from standard output by run, not from the error
            // buffer.
            assertTrue(run("/atomicimpact detonate " + type.id() + " 0 -60 0").contains("Detonated " + type.id()));
            // The loop stops on whichever comes first: no active blasts, or maxTicks. The tick
            // count is kept for the failure message.
            for (; ticks < maxTicks && DetonationManager.activeDetonations(host.level) > 0; ticks++) {
                host.tick(1);
            }
        } finally {
            System.setErr(err);
        }
        String printed = log.toString(StandardCharsets.UTF_8);
        // This fails when the cap was reached while the blast was still running.
        assertEquals(0, DetonationManager.activeDetonations(host.level), type + " still running after " + ticks);
        // The mod logs "failed and was stopped" for a blast that threw, so finding it means the
        // type crashed rather than ended.
        assertTrue(!printed.contains("failed and was stopped"), type + " threw: " + printed);
        return printed;
    }

    /** A mob 2.5 blocks from the origin that keeps the damage types it takes. */
    private void mob() {
        // Clears the record so each new mob starts with an empty list of damage ids.
        hurts.clear();
        // The anonymous Hoglin overrides m_6469_. It records the source's m_19385_ only when the
        // super call reports that the hit landed, so blocked damage is not listed.
        Hoglin mob = new Hoglin(EntityType.f_20456_, host.level) {
            @Override
            public boolean m_6469_(DamageSource source, float amount) {
                boolean hit = super.m_6469_(source, amount);
                if (hit) hurts.add(source.m_19385_());
                return hit;
            }
        };
        // Places the mob at x 2.5, z 0.5 on the surface layer y -60, well inside radius 8.
        mob.m_6034_(2.5, -60, 0.5);
        host.level.m_7967_(mob);
    }

    /** Blocks matching {@code what} within {@code r} of the origin between heights y0 and y1. */
    private int count(int r, int y0, int y1, Predicate<BlockState> what) {
        int n = 0;
        // Bounds are taken as inclusive: for r 1 over heights -62 to -61 that is 3 x 2 x 3 = 18
        // positions, the figure the orbital shaft check expects.
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-r, y0, -r), new BlockPos(r, y1, r))) {
            n += what.test(host.level.m_8055_(pos)) ? 1 : 0;
        }
        return n;
    }

    /** Air dug out of the ground (grass, dirt and stone layers) within {@code r}. */
    private int dug(int r) {
        // Covers the three layers from -63 to -61 with the m_60795_ test. At r 8 that is 17 x 3 x
        // 17 = 867 positions.
        return count(r, -63, -61, BlockState::m_60795_);
    }

    private void tookDamage(BombType type, String damage) {
        // The message lists every recorded id, which shows what the mob took instead.
        assertTrue(hurts.contains(damage), type + " dealt " + damage + ": " + hurts);
    }

    @Test
    void mirvWarheadsEachLandInTheirOwnNuclearBlast() {
        String log = blast(MIRV, 700);
        // Counts the "settled" lines for warheads and expects 10. The limit -1 keeps a trailing
        // empty piece, so a match at the very end is still counted. Without DOTALL, ".*" cannot
        // run across lines.
        assertEquals(10, log.split("mirv_warhead blast at .* settled", -1).length - 1, log);
    }

    @Test
    void blackHoleGravityAndOrbitalEatLiftAndBore() {
        // Five seconds is 100 ticks at 20 per second, well inside the 400-tick cap.
        config(AIConfig.SINGULARITY_LIFETIME_SECONDS, 5);
        mob();
        assertTrue(blast(SINGULARITY, 400).contains("evaporated"));
        assertTrue(dug(8) > 100, "eaten " + dug(8));
        tookDamage(SINGULARITY, "atomicimpact.singularity");

        // A fresh world, so the dug counts below measure only the gravity blast and not the
        // singularity's leftovers.
        host = new HostExample();
        mob();
        assertTrue(blast(GRAVITY, 400).contains("lifted"));
        assertTrue(dug(8) > 50, "lifted " + dug(8));
        tookDamage(GRAVITY, "atomicimpact.gravity");

        host = new HostExample();
        mob();
        assertTrue(blast(ORBITAL, 400).contains("bored down to y="));
        // 18 is the whole 3 x 2 x 3 column around the origin at the two top layers, so the shaft
        // must be complete.
        assertEquals(18, count(1, -62, -61, BlockState::m_60795_), "shaft");
        tookDamage(ORBITAL, "atomicimpact.orbital");
    }

    @Test
    void quakeTornadoAndNanitesTearUpTheGround() {
        mob();
        assertTrue(blast(TECTONIC, 600).contains("earthquake at 0, -60, 0 over"));
        assertTrue(dug(8) > 30, "fissures " + dug(8));
        tookDamage(TECTONIC, "atomicimpact.nuke_blast");

        host = new HostExample();
        mob();
        assertTrue(blast(TORNADO, 1000).contains("died out"));
        assertTrue(dug(12) > 100, "scoured " + dug(12));
        tookDamage(TORNADO, "atomicimpact.tornado");

        host = new HostExample();
        mob();
        assertTrue(blast(NANITE, 800).contains("nanite swarm at 0, -60, 0 ate"));
        assertTrue(dug(8) > 100, "eaten " + dug(8));
        tookDamage(NANITE, "atomicimpact.nanite");
    }

    @Test
    void meteorsStormClusterAndAirstrikeCraterTheGround() {
        // The two lists are paired by index. The storm is expected to deal the "lightningBolt"
        // damage id, not one of the mod's own.
        List<BombType> types = List.of(METEOR, STORM, CLUSTER, AIRSTRIKE);
        List<String> damage = List.of("atomicimpact.meteor", "lightningBolt", "atomicimpact.bomb", "atomicimpact.bomb");
        for (int i = 0; i < types.size(); i++) {
            host = new HostExample();
            mob();
            // "(?s)" lets ".*" span the log's many lines. Either ending phrase is accepted, as
            // long as it follows the origin's coordinates.
            assertTrue(blast(types.get(i), 900).matches("(?s).* 0, -60, 0 (finished|blew itself out).*"), types.get(i) + " ended");
            // These blasts spread wider, so the dug count uses r 16: a 33 x 3 x 33 box.
            assertTrue(dug(16) > 100, types.get(i) + " craters " + dug(16));
            tookDamage(types.get(i), damage.get(i));
        }
    }

    @Test
    void aMeteorBelowItsBurstHeightInOpenAirSplitsIntoSmallerOnes() {
        // Size 2.5, bursting at y -35, starting at -25 and falling 2 per tick. At that speed four
        // ticks bring it to about -33, still above the burst height, and two more bring it to
        // about -37, past it.
        MeteorEntity meteor = new MeteorEntity(ModEntities.METEOR.get(), host.level);
        meteor.setMeteorSize(2.5f);
        meteor.burstAt(-35);
        meteor.m_6034_(0.5, -25, 20.5);
        meteor.m_20256_(new Vec3(0, -2, 0));
        host.level.m_7967_(meteor);
        // Counts occurrences of "atomicimpact:meteor " in the entity listing within 40 blocks.
        assertEquals(1, run("tick 4", "entities 40").split("atomicimpact:meteor ").length - 1, "whole above it");
        String split = run("tick 2", "entities 40");
        // After the split, the original must report m_213877_ and at least three meteors must be
        // listed.
        assertTrue(meteor.m_213877_() && split.split("atomicimpact:meteor ").length - 1 >= 3, split);
        // Every meteor found in the box must be smaller than the original 2.5.
        assertTrue(host.level.m_45976_(MeteorEntity.class, new AABB(-40, -64, -20, 40, 0, 60)).stream()
                .allMatch(m -> m.size() < 2.5f), "smaller");
    }

    @Test
    void cryoFreezesWaterAndRiftTurnsTheGroundToTheNether() {
        // Puts three f_49990_ blocks in a row at y -61, which the count after the blast expects to
        // find as f_50126_.
        for (int x = 2; x <= 4; x++) {
            host.level.m_7731_(new BlockPos(x, -61, -3), Blocks.f_49990_.m_49966_(), 3);
        }
        mob();
        assertTrue(blast(CRYO, 400).contains("cryo bomb at 0, -60, 0 finished"));
        assertEquals(3, count(4, -61, -61, s -> s.m_60713_(Blocks.f_50126_)), "water to ice");
        tookDamage(CRYO, "atomicimpact.cryo");

        host = new HostExample();
        // No Hoglin is spawned here, so hurts is not checked. The Piglin sits where the mob would,
        // and its effects are checked instead.
        Piglin visitor = new Piglin(EntityType.f_20511_, host.level);
        visitor.m_6034_(2.5, -60, 0.5);
        host.level.m_7967_(visitor);
        assertTrue(blast(RIFT, 400).contains("nether rift at 0, -60, 0 finished"));
        // More than 200 of the five listed block kinds must appear within r 8 between heights -64
        // and -55.
        assertTrue(count(8, -64, -55, s -> s.m_60713_(Blocks.f_50134_) || s.m_60713_(Blocks.f_50699_)
                || s.m_60713_(Blocks.f_50690_) || s.m_60713_(Blocks.f_50136_) || s.m_60713_(Blocks.f_50135_)) > 200);
        // The biome read from the origin's chunk at (0, -15, 0) must be one of the four listed
        // Biomes keys.
        assertTrue(host.level.m_46745_(BlockPos.f_121853_).m_203495_(0, -15, 0).m_203543_().map(k -> k == Biomes.f_48200_
                || k == Biomes.f_48201_ || k == Biomes.f_48199_ || k == Biomes.f_48209_).orElse(false), "nether biome");
        assertTrue(visitor.m_21023_(MobEffects.f_19604_) || visitor.m_21023_(MobEffects.f_19613_), "sickened");
        // The visitor counts as one, so a total above one means at least one more Hoglin or Piglin
        // appeared.
        assertTrue(host.level.m_45976_(Hoglin.class, new AABB(-16, -64, -16, 16, -40, 16)).size()
                + host.level.m_45976_(Piglin.class, new AABB(-16, -64, -16, 16, -40, 16)).size() > 1, "natives");
    }

    @Test
    void damnationAndVacuumDecayEraseWhatIsInReach() {
        mob();
        assertTrue(blast(DAMNATION, 900).contains("damnation at 0, -60, 0 finished"));
        // The pit must hold more than 50 of f_49991_ or f_50134_ within r 8, from -64 up to -50.
        assertTrue(count(8, -64, -50, s -> s.m_60713_(Blocks.f_49991_) || s.m_60713_(Blocks.f_50134_)) > 50, "pit");
        tookDamage(DAMNATION, "atomicimpact.damnation");

        host = new HostExample();
        mob();
        // Vacuum decay gets the longest cap, 1400 ticks.
        assertTrue(blast(VACUUM, 1400).contains("vacuum decay at 0, -60, 0 erased"));
        assertTrue(dug(8) > 100, "erased " + dug(8));
        tookDamage(VACUUM, "atomicimpact.vacuum");
    }

    @Test
    void abortStopsRunningBlasts() {
        // Two blasts 40 blocks apart are started and ticked 40 times, so both are still running
        // when abort arrives.
        config(AIConfig.RADIUS.get(TORNADO), 8);
        config(AIConfig.RADIUS.get(NANITE), 8);
        run("/atomicimpact detonate tornado 0 -60 0", "/atomicimpact detonate nanite 40 -60 0", "tick 40");
        assertEquals(2, DetonationManager.activeDetonations(host.level));
        assertTrue(run("/atomicimpact abort").contains("Aborted 2"));
        // r 48 covers both sites: the nanite blast at x 40 plus its radius 8 reaches x 48.
        int before = count(48, -63, -61, BlockState::m_60795_);
        host.tick(40);
        assertEquals(0, DetonationManager.activeDetonations(host.level));
        // The air count must be the same 40 ticks later, so aborted blasts must not keep editing
        // blocks.
        assertEquals(before, count(48, -63, -61, BlockState::m_60795_), "nothing changes after abort");
    }
}
