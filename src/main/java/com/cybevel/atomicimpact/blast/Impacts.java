package com.cybevel.atomicimpact.blast;

import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.config.Cfg;
import com.cybevel.atomicimpact.network.BurstFxPacket;
import com.cybevel.atomicimpact.network.ModNetwork;
import com.cybevel.atomicimpact.registry.ModDamageTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Non-nuclear explosives: a conventional bomb and a meteor impact. Both are plain craters — hollow
 * the ground out, throw rubble around it, optionally set the surroundings alight — and push and hurt
 * entities nearby.
 */
public final class Impacts {
    private Impacts() {}

    /**
     * One crater: rubble, bowl, optional fire, and a hit on anything nearby. Shared by the bomb and
     * the meteor; everything size-dependent comes in as parameters.
     *
     * @param radius        crater radius in blocks
     * @param thrown        rubble blocks to launch
     * @param fire          chance 0..1 of lighting a fire around the crater
     * @param damage        the damage type the blast hurts things with
     * @param damageAmount  damage at the center
     * @param fxKind        client effect the burst packet carries
     */
    static void crater(ServerLevel level, BlockOps ops, RandomSource random, Vec3 at, double radius,
                       int thrown, double fire, ResourceKey<DamageType> damage, float damageAmount,
                       byte fxKind) {
        // Everything below uses this block position as the crater center, including the bowl's
        // vertical middle.
        BlockPos c = BlockPos.m_274446_(at);
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();

        if (ops.enabled) {
            int ri = (int) Math.ceil(radius);
            // The block budget is set very high so the crater is never cut short. Half of
            // Integer.MAX_VALUE rather than the maximum leaves headroom if the budget is added to.
            ops.blocksLeft = Integer.MAX_VALUE / 2;

            // Rubble first, while the surface under it is still intact: surface blocks inside the
            // crater, thrown up and radially out.
            for (int i = 0, tries = thrown * 3; i < tries && thrown > 0; i++) {
                double ang = random.m_188500_() * Math.PI * 2.0;
                // The square root spreads picks evenly over the disc's area; a plain uniform
                // distance would crowd them toward the center.
                double d = radius * Math.sqrt(random.m_188500_());
                int x = Mth.m_14107_(at.f_82479_ + Math.cos(ang) * d);
                int z = Mth.m_14107_(at.f_82481_ + Math.sin(ang) * d);
                LevelChunk chunk = ops.chunkAt(x, z);
                if (chunk == null) continue;
                // This step uses surface() minus one, while the fire step uses it as is and
                // expects air there.
                int y = ops.surface(chunk, x, z, true) - 1;
                // Columns whose surface is more than radius + 2 above or below the center are
                // skipped, so cliffs and pits far off the crater's level are left alone.
                if (Math.abs(y - c.m_123342_()) > radius + 2) continue;
                m.m_122178_(x, y, z);
                BlockState state = chunk.m_8055_(m);
                if (!BlockOps.throwable(state) || !ops.isBreakable(state, m)) continue;
                double out = 0.35 + random.m_188500_() * 0.7;
                // Only a launch that returns non-null counts against thrown; failed ones cost just
                // a try.
                if (ops.launch(m.m_7949_(), state, Math.cos(ang) * out, 0.55 + random.m_188500_() * 0.7,
                        Math.sin(ang) * out, false) != null) {
                    thrown--;
                }
            }

            // Bowl, block by block: a vertically squashed sphere whose edge is jittered per block;
            // blocks near the edge are destroyed with a different value than the core.
            for (int dx = -ri; dx <= ri; dx++) {
                for (int dz = -ri; dz <= ri; dz++) {
                    LevelChunk chunk = ops.chunkAt(c.m_123341_() + dx, c.m_123343_() + dz);
                    if (chunk == null) continue;
                    for (int dy = -ri; dy <= ri; dy++) {
                        // The edge is redrawn for every block, between 0.85 and 1.15 of radius,
                        // which roughens the rim.
                        double rough = radius * (0.85 + random.m_188500_() * 0.3);
                        // Scaling dy by 1.5 squashes the bowl: with radius 4 it reaches about 2.7
                        // blocks down instead of 4.
                        double dd = dx * dx + dz * dz + dy * 1.5 * (dy * 1.5);
                        if (dd > rough * rough) continue;
                        m.m_122178_(c.m_123341_() + dx, c.m_123342_() + dy, c.m_123343_() + dz);
                        if (!ops.inBuildHeight(m.m_123342_())) continue;
                        BlockState state = chunk.m_8055_(m);
                        if (state.m_60795_() || !ops.isBreakable(state, m)) continue;
                        // The outer 1.5 blocks of the jittered radius count as edge.
                        boolean edge = dd > (rough - 1.5) * (rough - 1.5);
                        ops.destroy(m, state, edge ? BlockOps.FLAGS_FULL : BlockOps.FLAGS_QUIET);
                    }
                }
            }

            // Fire around the crater, on the new surface where it can actually stand.
            if (fire > 0.0 && Cfg.get(AIConfig.ENABLE_FIRE, false)) {
                // Fire is placed after the bowl is dug, so surface() sees the new ground. Example:
                // radius 5 gives fr 9, so 36 tries at 4 to 9 blocks out, each lit with probability
                // fire.
                int fr = (int) Math.ceil(radius * 1.8);
                for (int i = 0; i < fr * 4; i++) {
                    double ang = random.m_188500_() * Math.PI * 2.0;
                    double d = radius * (0.8 + random.m_188500_());
                    int x = Mth.m_14107_(at.f_82479_ + Math.cos(ang) * d);
                    int z = Mth.m_14107_(at.f_82481_ + Math.sin(ang) * d);
                    LevelChunk chunk = ops.chunkAt(x, z);
                    if (chunk == null || random.m_188500_() > fire) continue;
                    int y = ops.surface(chunk, x, z, true);
                    m.m_122178_(x, y, z);
                    if (level.m_8055_(m).m_60795_() && BaseFireBlock.m_49255_(level, m, Direction.UP)) {
                        // Flags 11 are 1 | 2 | 8: update neighbours, send to clients, and
                        // re-render on the main thread.
                        level.m_7731_(m, BaseFireBlock.m_49245_(level, m), 11);
                    }
                }
            }
        }

        // Shove and hurt everything near the crater, with falloff. Creative and spectator players
        // are skipped.
        if (Cfg.get(AIConfig.ENABLE_ENTITY_DAMAGE, true) && damageAmount > 0.0F) {
            double reach = radius * 2.2 + 2.0;
            for (Entity e : level.m_6249_((Entity) null, new AABB(at, at).m_82400_(reach), Entity::m_6084_)) {
                if (e.m_5833_()) continue;
                if (e instanceof Player p && (p.m_7500_() || p.m_5833_())) continue;
                double d = e.m_20182_().m_82554_(at);
                // The query box is a cube; this trims it to a sphere.
                if (d > reach) continue;
                // Linear falloff: k is 1 at the center and 0 at reach.
                double k = 1.0 - d / reach;
                Vec3 push = e.m_20182_().m_82546_(at).m_82541_().m_82490_(1.2 * k);
                // The constant 0.1 gives even entities at the edge a small lift.
                e.m_20256_(e.m_20184_().m_82520_(push.f_82479_, 0.35 * k + 0.1, push.f_82481_));
                // Marks the entity so the changed velocity is synced to clients.
                e.f_19864_ = true;
                if (e instanceof LivingEntity living) {
                    // Damage falls off with k squared, plus 1 so anything in reach takes at least
                    // 1. Example: damageAmount 20 at half reach gives 20 * 0.25 + 1 = 6.
                    living.m_6469_(ModDamageTypes.source(level, damage), (float) (damageAmount * k * k + 1.0));
                    // Setting entities alight needs k > 0.4, i.e. within 60% of reach. The bomb
                    // passes fire 0, so it never ignites anything.
                    if (fire > 0.0 && k > 0.4) living.m_20254_(4);
                }
            }
        }

        // The effect is sent even when block changes are disabled.
        burst(level, at, fxKind, (float) radius);
    }

    /** Sends the burst effect to every player in this level close enough to see it. */
    public static void burst(ServerLevel level, Vec3 at, byte kind, float size) {
        // Example: size 5 gives a range of 280 blocks. The range is compared squared to avoid a
        // square root.
        double range = 160.0 + size * 24.0;
        BurstFxPacket packet = new BurstFxPacket(at.f_82479_, at.f_82480_, at.f_82481_, kind, size);
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_20238_(at) < range * range) ModNetwork.sendTo(player, packet);
        }
    }

    /** Conventional bomb: an aerial one makes a bigger crater, throws more rubble and hits harder. */
    public static void bomb(ServerLevel level, Vec3 at, boolean aerial, RandomSource random) {
        // Aerial bombs get radius 4.6 to 6.2; ground bombs get 3.0 to 4.2.
        double r = aerial ? 4.6 + random.m_188500_() * 1.6 : 3.0 + random.m_188500_() * 1.2;
        BlockOps ops = new BlockOps(level, at, random, r * 2.0);
        crater(level, ops, random, at, r, aerial ? 9 : 5, 0.0, ModDamageTypes.BOMB,
                aerial ? 32.0F : 20.0F, (byte) 4);
    }

    /** Meteor impact: bigger meteors carve bigger craters; each can set the ground around it alight. */
    public static void meteor(ServerLevel level, Vec3 at, float size, RandomSource random) {
        // Example: size 1 gives radius 5.0, 12 rubble blocks and 14 damage; size 0.35 gives 2.66,
        // 6 and 4.9.
        double r = 1.4 + 3.6 * size;
        BlockOps ops = new BlockOps(level, at, random, r * 2.0);
        crater(level, ops, random, at, r, (int) (3.0F + 9.0F * size), 0.35, ModDamageTypes.METEOR,
                14.0F * size, (byte) 0);
    }
}
