/*
 * Runs a gravity blast as a three-phase state machine driven by repeated tick calls. During the
 * lift phase it launches surface blocks as falling-block entities and makes entities inside the
 * radius float. During the hover phase it periodically damps non-living floaters, then slam hurls
 * everything tracked downward. Lifted blocks and floated entities are held in two lists that only
 * slam empties, and the slammed flag keeps slam to one run whether reached by ticking or by abort.
 */
package com.cybevel.atomicimpact.blast;

import com.cybevel.atomicimpact.AtomicImpact;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.config.Cfg;
import com.cybevel.atomicimpact.registry.ModDamageTypes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Gravity payload: lifts the ground and entities inside the radius, holds
 * them airborne, then slams them back down. Progressive and cancellable.
 */
final class GravityEvent implements BlastEvent {

    /**
     * Phase limits are compared against the tick counter after it is incremented, so the first
     * tick handled is tick 1.
     */
    private static final int LIFT_TICKS = BombType.GRAVITY_LIFT_TICKS;
    private static final int HOVER_END = BombType.GRAVITY_SLAM_TICK;
    private static final int DONE_TICK  = BombType.GRAVITY_END_TICK;

    private final ServerLevel level;
    private final BlockPos origin;
    private final Vec3 center;
    private final BombType type;
    private final int radius;
    private final long seed;
    private final RandomSource random;
    private final BlockOps ops;
    /**
     * Total block cap for the whole event, fixed at construction from config and radius.
     */
    private final int liftBudget;
    private final boolean entityDamage;

    private final List<FallingBlockEntity> lifted = new ArrayList<>();
    private final List<Entity> floating = new ArrayList<>();
    private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
    /**
     * Kept separately from lifted because slam clears that list while this count is still logged
     * at the end.
     */
    private int liftedCount = 0;
    private int ticks = 0;
    private boolean slammed = false;
    private boolean finished = false;

    GravityEvent(ServerLevel level, BlockPos origin, BombType type) {
        this.level = level;
        this.origin = origin.m_7949_();
        this.center = Vec3.m_82512_(origin);
        this.type = type;
        // Radius is floored at 6 whatever the bomb type reports.
        this.radius = Math.max(6, type.radius());
        // One seed drives both this event's private random and the effects started in tick, so
        // both derive from the same value.
        this.seed = level.m_213780_().m_188505_();
        this.random = RandomSource.m_216335_(this.seed);
        this.ops = new BlockOps(level, center, random, radius);
        // Config count scaled by radius/36 clamped to 0.3..2.0; with the default 900, radius 18
        // gives 900*0.5=450 and radius 6 gives 6/36≈0.17, clamped to 0.3, so 270.
        this.liftBudget = (int) (Cfg.get(AIConfig.GRAVITY_LIFTED_BLOCKS, 900)
                * Mth.m_14008_(radius / 36.0, 0.3, 2.0));
        this.entityDamage = Cfg.get(AIConfig.ENABLE_ENTITY_DAMAGE, true);
    }

    @Override public boolean isFinished() { return finished; }
    @Override public BlockPos origin() { return origin; }
    @Override public boolean isRecent() { return ticks < 480; }

    @Override
    public void abort() {
        // An early abort still drops everything that was lifted or floated before marking the
        // event finished.
        if (!slammed) {
            slam();
        }
        finished = true;
    }

    @Override
    public void tick(int blockBudget, int scanBudget) {
        if (finished) return;

        // Runs on ticks 0, REFRESH, 2*REFRESH and so on, checked before the counter advances.
        if (ticks % BlastChunks.REFRESH == 0) {
            BlastChunks.hold(level, origin, type);
        }
        if (ticks == 0) {
            Fx.start(level, center, type, radius, seed);
        }

        ticks++;
        // This tick's block budget is handed to ops, and the lift loop stops once ops.blocksLeft
        // reaches zero.
        ops.blocksLeft = blockBudget;

        if (ticks <= LIFT_TICKS) {
            if (ops.enabled) {
                liftGround();
            }
            liftEntities();
        } else if (ticks < HOVER_END) {
            hover();
        } else if (!slammed) {
            slam();
        }

        // Ticks up to DONE_TICK keep counting after the slam, so finished is only set here or by
        // abort.
        if (ticks >= DONE_TICK) {
            finished = true;
            AtomicImpact.LOGGER.info("[Atomic Impact] gravity bomb at {} lifted {} blocks",
                    origin.m_123344_(), liftedCount);
        }
    }

    // ---- lift phase ---------------------------------------------------------

    private void liftGround() {
        // ticksLeft counts the current tick, spreading the remaining budget evenly; with 200
        // blocks left and 40 ticks left, perTick is 5, and it is never below 1.
        int ticksLeft = (LIFT_TICKS - ticks) + 1;
        int perTick = Math.max(1, (liftBudget - liftedCount) / ticksLeft);

        int done = 0;
        // Up to four attempts per wanted block, since many sampled columns are rejected below.
        for (int attempt = 0; attempt < perTick * 4 && done < perTick
                && liftedCount < liftBudget && ops.blocksLeft > 0; attempt++) {
            double ang = random.m_188500_() * Math.PI * 2.0;
            // Spread starts at 0.25+1/LIFT_TICKS and reaches the full radius once ticks hits three
            // quarters of LIFT_TICKS, so lifting grows outward; the square root of a uniform value
            // spreads samples evenly over the disc's area.
            double spread = Mth.m_14008_(0.25 + ticks / (double) LIFT_TICKS, 0.0, 1.0);
            double r = radius * spread * Math.sqrt(random.m_188500_());
            int x = Mth.m_14107_(center.f_82479_ + Math.cos(ang) * r);
            int z = Mth.m_14107_(center.f_82481_ + Math.sin(ang) * r);

            LevelChunk chunk = ops.chunkAt(x, z);
            if (chunk == null) continue;
            int y = ops.surface(chunk, x, z, true) - 1;
            if (!ops.inBuildHeight(y)) continue;
            // For example, radius 20 rejects columns whose block sits more than 12 below the
            // origin.
            if (y < origin.m_123342_() - radius * 0.6) continue; // keep the dig depth within a bowl below the origin

            cursor.m_122178_(x, y, z);
            BlockState state = chunk.m_8055_(cursor);
            if (!BlockOps.throwable(state) || !ops.isBreakable(state, cursor)) continue;

            // edge runs from 0 at the centre to 1 at the rim; base lift 0.22..0.72 is scaled down
            // to 55% at the rim.
            double edge = r / radius;
            double up = (0.22 + 0.5 * random.m_188500_()) * (1.0 - 0.45 * edge);
            // Swirl lies along (-sin, cos), perpendicular to the radial direction, ranging from
            // -0.012 to 0.028 so it leans one way round.
            double swirl = 0.04 * (random.m_188500_() - 0.3);
            FallingBlockEntity fb = ops.launch(cursor.m_7949_(), state,
                    -Math.sin(ang) * swirl, up, Math.cos(ang) * swirl, true);
            // A null launch ends all lifting for this tick, not just this attempt.
            if (fb == null) return;
            lifted.add(fb);
            liftedCount++;
            done++;
        }
    }

    private void liftEntities() {
        // Candidates come from a box reaching 1.05 radius sideways and 40 blocks up and down, then
        // are cut to a horizontal circle using each entity's own height.
        AABB box = new AABB(center, center).m_82377_(radius * 1.05, 40.0, radius * 1.05);
        for (Entity entity : level.m_6249_((Entity) null, box, Entity::m_6084_)) {
            if (entity instanceof FallingBlockEntity) continue;
            if (entity.m_5833_()) continue;
            if (entity instanceof Player p && (p.m_7500_() || p.m_5833_())) continue;

            double dist = Math.sqrt(entity.m_20275_(center.f_82479_, entity.m_20186_(), center.f_82481_));
            if (dist > radius) continue;

            // Reapplied on every lift tick with a shrinking duration, so the effect ends two ticks
            // after HOVER_END for each living entity.
            if (entity instanceof LivingEntity living) {
                // levitation lasts until just past the slam
                int left = HOVER_END - ticks;
                living.m_7292_(new MobEffectInstance(MobEffects.f_19620_, left + 2, 3, false, false));
            } else if (!entity.m_20068_()) {
                entity.m_20242_(true);
                entity.m_20256_(entity.m_20184_().m_82520_(0.0, 0.15 + random.m_188500_() * 0.2, 0.0));
                entity.f_19864_ = true;
            }
            // Linear check keeps each entity listed once although the scan repeats every lift
            // tick.
            if (!floating.contains(entity)) {
                floating.add(entity);
            }
        }
    }

    // ---- hover phase --------------------------------------------------------

    private void hover() {
        for (Entity entity : floating) {
            if (!entity.m_6084_() || entity instanceof LivingEntity) continue;
            // Every tenth tick the velocity of held objects is halved, so their drift decays
            // stepwise.
            if (ticks % 10 == 0) {
                // damp the drift of held objects
                entity.m_20256_(entity.m_20184_().m_82490_(0.5));
                entity.f_19864_ = true;
            }
        }
    }

    // ---- slam phase ---------------------------------------------------------

    private void slam() {
        slammed = true;
        for (FallingBlockEntity fb : lifted) {
            if (!fb.m_6084_()) continue;
            fb.m_20242_(false);
            // Horizontal motion is cut to 30% and vertical speed is set between -1.4 and -2.0.
            fb.m_20334_(fb.m_20184_().f_82479_ * 0.3, -1.4 - random.m_188500_() * 0.6,
                    fb.m_20184_().f_82481_ * 0.3);
            fb.m_149656_(3.0f, 40);
            fb.f_19864_ = true;
        }
        lifted.clear();

        for (Entity entity : floating) {
            if (!entity.m_6084_()) continue;
            // Living entities lose the effect and take 2.0 damage when entity damage is enabled;
            // the rest have the flag from the lift phase cleared.
            if (entity instanceof LivingEntity living) {
                living.m_21195_(MobEffects.f_19620_);
                if (entityDamage) {
                    living.m_6469_(ModDamageTypes.source(level, ModDamageTypes.GRAVITY), 2.0f);
                }
            } else {
                entity.m_20242_(false);
            }
            // Every live floater gets a fixed downward speed of -2.4 with its horizontal motion
            // cut to 20%.
            entity.m_20334_(entity.m_20184_().f_82479_ * 0.2, -2.4, entity.m_20184_().f_82481_ * 0.2);
            entity.f_19864_ = true;
        }
        floating.clear();
    }
}
