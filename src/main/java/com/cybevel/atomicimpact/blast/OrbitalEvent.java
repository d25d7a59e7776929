/*
 * Runs an orbital strike that waits through a charge delay and then bores a round vertical shaft
 * downward from just above the origin. Each beam tick moves the target depth down by BORE_SPEED.
 * Bore clears whole layers until it reaches that depth or runs out of block budget, and the next
 * tick resumes from boredTo. During the beam, entities in a column around the shaft are hurt and
 * pushed outward, and item entities are removed. The event finishes on the first tick after the
 * beam window.
 */
package com.cybevel.atomicimpact.blast;

import com.cybevel.atomicimpact.AtomicImpact;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.config.Cfg;
import com.cybevel.atomicimpact.registry.ModDamageTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Orbital strike: after a delay a beam bores a vertical shaft down toward the bottom of the world. */
final class OrbitalEvent implements BlastEvent {
    private static final double BORE_SPEED = 5.0; // blocks/tick

    private final ServerLevel level;
    private final BlockPos origin;
    private final Vec3 center;
    private final BombType type;
    private final int radius;
    /**
     * Grows with the radius, for example 3 + 50 * 0.08 = 7.0 for radius 50.
     */
    private final double shaftRadius;
    private final long seed;
    private final RandomSource random;
    private final BlockOps ops;
    private final boolean entityDamage;

    private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
    private int ticks;
    /**
     * Y of the next layer to clear; it starts 2 above the origin and only moves down.
     */
    private int boredTo;
    private boolean finished;

    OrbitalEvent(ServerLevel level, BlockPos origin, BombType type) {
        this.level = level;
        this.origin = origin.m_7949_();
        this.center = Vec3.m_82512_(origin);
        this.type = type;
        this.radius = Math.max(8, type.radius());
        this.shaftRadius = 3.0 + radius * 0.08;
        this.seed = level.m_213780_().m_188505_();
        this.random = RandomSource.m_216335_(seed);
        this.ops = new BlockOps(level, center, random, radius);
        this.entityDamage = Cfg.get(AIConfig.ENABLE_ENTITY_DAMAGE, true);
        this.boredTo = origin.m_123342_() + 2;
    }

    @Override public boolean isFinished() { return finished; }
    @Override public BlockPos origin() { return origin; }
    /**
     * Stays recent for a fixed 580 ticks, regardless of whether the event has finished.
     */
    @Override public boolean isRecent() { return ticks < 580; }
    @Override public void abort() { finished = true; }

    @Override
    public void tick(int blockBudget, int scanBudget) {
        if (finished) {
            return;
        }
        if (ticks % BlastChunks.REFRESH == 0) {
            BlastChunks.hold(level, origin, type);
        }
        if (ticks == 0) {
            Fx.start(level, center, type, radius, seed);
        }
        ticks++;
        int beam = ticks - BombType.ORBITAL_CHARGE_TICKS; // beam starts after a 70-tick delay
        if (beam < 0) {
            return;
        }
        if (beam <= BombType.ORBITAL_BEAM_TICKS) {
            // The budget is reset even when block changes are disabled, and burnEntities still
            // runs in that case.
            ops.blocksLeft = blockBudget;
            if (ops.enabled) {
                bore(beam);
            }
            burnEntities();
        } else {
            finished = true;
            AtomicImpact.LOGGER.info("[Atomic Impact] orbital strike at {} bored down to y={}",
                    origin.m_123344_(), boredTo);
        }
    }

    private void bore(int beam) {
        // Origin y = 64 and beam = 1 give a target of 66 - 5 = 61, so layers 66 down to 62 are
        // cleared. The target never goes below one above the world's minimum y.
        int target = Math.max(level.m_141937_() + 1, (int) (origin.m_123342_() + 2 - beam * BORE_SPEED));
        int r = (int) Math.ceil(shaftRadius);
        // The budget is checked only between layers, so a layer that has been started is always
        // walked in full. If the budget runs out, the missing layers are caught up on a later
        // tick.
        while (boredTo > target && ops.blocksLeft > 0) {
            int y = boredTo;
            boolean any = false;
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    double d = Math.sqrt(dx * dx + dz * dz);
                    // On about one column in four, the rim threshold shrinks by 0.6, which gives
                    // the shaft an uneven edge.
                    if (d > shaftRadius - (random.m_188503_(4) == 0 ? 0.6 : 0.0)) {
                        continue; // ragged rim
                    }
                    int x = origin.m_123341_() + dx;
                    int z = origin.m_123343_() + dz;
                    LevelChunk chunk = ops.chunkAt(x, z);
                    if (chunk == null) {
                        continue;
                    }
                    cursor.m_122178_(x, y, z);
                    BlockState state = chunk.m_8055_(cursor);
                    if (state.m_60795_() || !ops.isBreakable(state, cursor)) {
                        continue;
                    }
                    any = true;
                    // Blocks in the outer 1.5 blocks of the shaft get FLAGS_FULL and inner blocks
                    // get FLAGS_QUIET. With shaftRadius 7, that is every block with d above 5.5.
                    ops.destroy(cursor, state, d > shaftRadius - 1.5 ? BlockOps.FLAGS_FULL : BlockOps.FLAGS_QUIET);
                }
            }
            boredTo--;
            // Stops once a layer near the world bottom had nothing breakable.
            if (!any && y < level.m_141937_() + 6) {
                break;
            }
        }
    }

    private void burnEntities() {
        double reach = shaftRadius + 3.0;
        // The box reaches from the world bottom to 256 blocks above the center, so entities above
        // or below the beam are included.
        AABB box = new AABB(center.f_82479_ - reach, level.m_141937_(), center.f_82481_ - reach,
                center.f_82479_ + reach, center.f_82480_ + 256, center.f_82481_ + reach);
        for (Entity entity : level.m_6249_((Entity) null, box, Entity::m_6084_)) {
            if (entity.m_5833_() || entity instanceof Player p && (p.m_7500_() || p.m_5833_())) {
                continue;
            }
            // Distance is horizontal only, because the entity's own y is used for the center
            // point.
            double dist = Math.sqrt(entity.m_20275_(center.f_82479_, entity.m_20186_(), center.f_82481_));
            if (dist > reach) {
                continue;
            }
            if (entity instanceof ItemEntity) {
                entity.m_146870_();
                continue;
            }
            if (entity instanceof LivingEntity living) {
                living.m_20254_(8);
                if (entityDamage) {
                    // Entities inside the shaft take 40 and those in the surrounding 3-block ring
                    // take 6.
                    float damage = dist < shaftRadius ? 40f : 6f;
                    living.m_6469_(ModDamageTypes.source(level, ModDamageTypes.ORBITAL), damage);
                }
                Vec3 away = entity.m_20182_().m_82492_(center.f_82479_, entity.m_20186_(), center.f_82481_);
                // The 0.3 floor keeps the division bounded for an entity near the axis, where the
                // push shrinks toward zero.
                double len = Math.max(0.3, away.m_82553_());
                entity.m_20256_(entity.m_20184_()
                        .m_82520_(away.f_82479_ / len * 0.5, 0.25, away.f_82481_ / len * 0.5));
                entity.f_19864_ = true;
            }
        }
    }
}
