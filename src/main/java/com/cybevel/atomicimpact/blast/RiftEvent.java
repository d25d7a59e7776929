package com.cybevel.atomicimpact.blast;

import com.cybevel.atomicimpact.AtomicImpact;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.block.NukeBlock;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.config.Cfg;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.features.TreeFeatures;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * <b>The rift</b> — the ground around the blast turns into the Nether.
 *
 * <p>A smooth rounded blob (a spherical shell stepped outward over time), powered by layered <b>noise</b>:
 * <ul>
 *   <li>a <b>biome field</b> picks a flavor per column — crimson, warped, soul, or wastes — as four wedge-shaped
 *       sectors with noise blended in so the boundaries squiggle;</li>
 *   <li>the shell's edge is wobbled by noise, and local <b>detail noise</b> picks the buried stone;</li>
 *   <li>the columns' <b>biomes</b> are repainted to match the flavor;</li>
 *   <li>once the growth is done the surface is dressed (giant fungi, roots, pillars, mushrooms) and a few nether
 *       mobs are spawned.</li>
 * </ul>
 */
final class RiftEvent implements BlastEvent {
    /**
     * These values index the biome list in netherBiomes, so the two orders must match.
     */
    private static final int CRIMSON = 0, WARPED = 1, SOUL = 2, WASTES = 3;

    private final ServerLevel level;
    private final BlockPos origin;
    private final Vec3 center;
    private final BombType type;
    private final int radius;
    private final long seed;
    private final RandomSource random;
    private final BlockOps ops;

    private final SphereShellIterator sphere;
    private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
    private final BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos();
    /** Per-rift rotation of the flavor sectors, so different rifts face their kinds differently. */
    private final double sectorTurn;

    // peeked (not yet processed) point from the sphere walk
    private boolean hasPending;
    private int px, py, pz, pShell;

    private boolean spreadDone;
    private boolean biomesDone;
    /** The tick the growth finished, -1 while still growing. */
    private int doneAt = -1;
    private int ticks;
    private boolean finished;

    RiftEvent(ServerLevel level, BlockPos origin, BombType type) {
        this.level = level;
        this.origin = origin.m_7949_();
        this.center = Vec3.m_82512_(origin);
        this.type = type;
        // The radius is never below 6, whatever the bomb type says.
        this.radius = Math.max(6, type.radius());
        // One seed drives both the noise fields and this rift's random rolls.
        this.seed = level.m_213780_().m_188505_();
        this.random = RandomSource.m_216335_(seed);
        this.ops = new BlockOps(level, center, random, radius);
        // The walk must reach past the largest possible reach(), 1.12 × radius when the noise is
        // 1. For radius 20 it walks shells up to ceil(22.4) = 23.
        this.sphere = new SphereShellIterator((int) Math.ceil(radius * 1.12));
        this.sectorTurn = random.m_188500_() * Math.PI * 2;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public BlockPos origin() {
        return origin;
    }

    @Override
    public boolean isRecent() {
        return !finished;
    }

    @Override
    public void abort() {
        finished = true;
    }

    @Override
    public void tick(int blockBudget, int scanBudget) {
        if (finished) return;
        // This also runs on tick 0, so the chunks are held before anything else happens.
        if (ticks % BlastChunks.REFRESH == 0) BlastChunks.hold(level, origin, type);
        if (ticks == 0) {
            Fx.start(level, center, type, radius, seed);
        }

        ticks++;
        if (ticks < BombType.RIFT_CHARGE_TICKS) {
            // the rip opens: mobs are sucked toward the point as it widens
            if (ticks % 2 == 0) pull();
            return;
        }

        // The flag is set before the attempt, so a failed biome change is logged once and never
        // retried.
        if (!biomesDone) {
            biomesDone = true;
            try {
                netherBiomes();
            } catch (RuntimeException e) {
                AtomicImpact.LOGGER.warn("[Atomic Impact] rift couldn't change the biome: {}", e.toString());
            }
        }

        // The front grows by RIFT_SPREAD_SPEED per tick once charging ends. Ten ticks after the
        // charge it stands at 10 × speed.
        double front = (ticks - BombType.RIFT_CHARGE_TICKS) * BombType.RIFT_SPREAD_SPEED;

        if (!spreadDone) {
            // The floors keep the rift moving even when the caller's budgets are tiny.
            if (ops.enabled) spread(front, Math.max(200, blockBudget), Math.max(800, scanBudget));
            else spreadDone = front > radius * 1.12;

            if (ticks % 4 == 0) sicken(front);

            if (spreadDone) {
                if (ops.enabled) decorate();
                spawnLocals();
                doneAt = ticks;
            }
        }
        // the growth finished: after a grace period the event completes
        if (doneAt > 0 && ticks > doneAt + 60) {
            finished = true;
            AtomicImpact.LOGGER.info("[Atomic Impact] nether rift at {} finished", origin.m_123344_());
        }
    }

    // -- terrain ------------------------------------------------------------

    /** The biome field: picks a flavor for a column — four wedge-shaped sectors (so every rift is a mix of the four
     *  nether faces) with noise squiggling the borders, turned by a per-rift angle. */
    private int flavor(double x, double z) {
        // The noise term shifts the angle by up to ±0.65 radians for noise in 0..1, which
        // squiggles the sector borders.
        double ang = Math.atan2(z - center.f_82481_, x - center.f_82479_) + sectorTurn + (Noise.at(seed, x / 9.0, 0, z / 9.0) - 0.5) * 1.3;
        // floorMod keeps negative angles in 0..3. An angle of -0.1 gives floor(-0.064) = -1, which
        // maps to sector 3.
        int sector = Math.floorMod((int) Math.floor(ang / (Math.PI / 2.0)), 4);
        return sector; // 0 crimson, 1 warped, 2 soul, 3 wastes — four ~equal quadrants
    }

    /** The growth reach in a direction: the shell's noise-wobbled edge. */
    private double reach(int dx, int dy, int dz) {
        return radius * (0.82 + 0.30 * Noise.at(seed + 7, dx / 7.0, dy / 7.0, dz / 7.0));
    }

    private void spread(double front, int blockBudget, int scanBudget) {
        ops.blocksLeft = blockBudget;
        int scans = scanBudget;
        while (scans-- > 0 && ops.blocksLeft > 0) {
            if (!hasPending) {
                if (!sphere.next()) {
                    spreadDone = true;
                    return;
                }
                px = sphere.x(); py = sphere.y(); pz = sphere.z(); pShell = sphere.shell();
                hasPending = true;
            }
            // A point from a ring the front hasn't reached stays pending and is retried first next
            // tick. Clearing the flag before this check would drop it, and the walk could not
            // revisit it.
            if (pShell > front) return;      // front hasn't reached this ring yet — keep it pending
            hasPending = false;

            double d = Math.sqrt(px * px + py * py * 1.0 + pz * pz);
            if (d > reach(px, py, pz)) continue;     // outside the noise-wobbled shell

            int x = origin.m_123341_() + px, y = origin.m_123342_() + py, z = origin.m_123343_() + pz;
            if (!ops.inBuildHeight(y)) continue;
            LevelChunk chunk = ops.chunkAt(x, z);
            if (chunk == null) continue;

            cursor.m_122178_(x, y, z);
            BlockState state = chunk.m_8055_(cursor);
            if (state.m_60795_()) continue;

            BlockState into = convert(chunk, state, x, y, z);
            // This is an identity test, so a state returned unchanged is skipped. A dried copy
            // from the waterlogged step is a different state and is written.
            if (into != null && into != state) {
                ops.set(cursor, into, BlockOps.FLAGS_QUIET);
            }
        }
    }

    /** Converts one block to the flavor's nether counterpart; null = leave it. */
    private BlockState convert(LevelChunk chunk, BlockState state, int x, int y, int z) {
        // bombs, block entities and unbreakable blocks are left alone
        if (state.m_60734_() instanceof NukeBlock || state.m_155947_() || !ops.isBreakable(state, cursor)) return null;

        int flavor = flavor(x, z);
        // water and water plants boil away
        if (state.m_60713_(Blocks.f_49990_) || state.m_60713_(Blocks.f_50628_) || state.m_60713_(Blocks.f_50575_)
                || state.m_60713_(Blocks.f_50576_) || state.m_60713_(Blocks.f_50037_) || state.m_60713_(Blocks.f_50038_)) {
            return Blocks.f_50016_.m_49966_();
        }
        // Clearing this flag first is what lets a waterlogged block pass the fluid check below and
        // come out dry.
        if (state.m_61138_(BlockStateProperties.f_61362_) && state.m_61143_(BlockStateProperties.f_61362_)) {
            state = state.m_61124_(BlockStateProperties.f_61362_, false);
        }
        // other fluids stay
        if (!state.m_60819_().m_76178_()) {
            return null;
        }

        boolean warped = flavor == WARPED;

        if (state.m_204336_(BlockTags.f_13106_)) {
            BlockState stem = (warped ? Blocks.f_50686_ : Blocks.f_50695_).m_49966_();
            // Copying the axis keeps a sideways log sideways as a stem.
            if (state.m_61138_(BlockStateProperties.f_61365_)) {
                stem = stem.m_61124_(BlockStateProperties.f_61365_, state.m_61143_(BlockStateProperties.f_61365_));
            }
            return (flavor == SOUL) ? Blocks.f_50453_.m_49966_() : stem;
        }
        if (state.m_204336_(BlockTags.f_13035_)) {
            return (flavor == SOUL || flavor == WASTES) ? Blocks.f_50016_.m_49966_()
                    : random.m_188503_(9) == 0 ? Blocks.f_50701_.m_49966_()
                    : (warped ? Blocks.f_50692_ : Blocks.f_50451_).m_49966_();
        }
        if (state.m_204336_(BlockTags.f_13090_)) {
            return (warped ? Blocks.f_50656_ : Blocks.f_50655_).m_49966_();
        }
        // snow and ice melt; loose replaceable cover burns off
        if (state.m_60713_(Blocks.f_50126_) || state.m_60713_(Blocks.f_50125_) || state.m_60713_(Blocks.f_50127_) || state.m_60713_(Blocks.f_152499_)
                || (state.m_247087_() && !state.m_280296_())) {
            return Blocks.f_50016_.m_49966_();
        }
        if (!state.m_60804_(level, cursor)) {
            return state;    // only full solid blocks become nether ground; others only lose their water
        }

        // ground: exposed top surface → nylium patchwork; buried → nether stone
        probe.m_122178_(x, y + 1, z);
        BlockState above = chunk.m_8055_(probe);
        // By precedence this reads: air, or a replaceable block holding no fluid.
        boolean exposed = above.m_60795_() || above.m_247087_() && above.m_60819_().m_76178_();
        if (exposed) {
            return switch (flavor) {
                case CRIMSON -> Blocks.f_50699_.m_49966_();
                case WARPED -> Blocks.f_50690_.m_49966_();
                case SOUL -> (random.m_188503_(5) < 3 ? Blocks.f_50136_ : Blocks.f_50135_).m_49966_();
                default -> random.m_188503_(14) == 0 ? Blocks.f_50450_.m_49966_() : Blocks.f_50134_.m_49966_();
            };
        }
        probe.m_122178_(x, y - 1, z);
        // A solid block with air below has a 1 in 4 chance to turn into a ceiling light.
        if (chunk.m_8055_(probe).m_60795_() && random.m_188503_(4) == 0) {
            return Blocks.f_50141_.m_49966_();     // glowstone hangs from cave ceilings
        }
        // buried ground: a sprinkle of nether ores, then detail noise picks the stone
        double n = Noise.at(seed + 3, x / 5.0, y / 5.0, z / 5.0);
        // The ore roll comes before the noise, so about 1.8% of blocks become the first ore and
        // 2.4% the second, whatever the flavor.
        int roll = random.m_188503_(1000);
        if (roll < 18) return Blocks.f_49998_.m_49966_();
        if (roll < 42) return Blocks.f_50331_.m_49966_();
        // High detail noise overrides the flavor's stone.
        if (n > 0.78) return Blocks.f_50450_.m_49966_();
        if (flavor == SOUL) {
            return n < 0.30 ? Blocks.f_50137_.m_49966_() : n < 0.45 ? Blocks.f_50136_.m_49966_() : Blocks.f_50134_.m_49966_();
        }
        if (n < 0.12) return Blocks.f_50730_.m_49966_();
        return Blocks.f_50134_.m_49966_();
    }

    // -- dressing ------------------------------------------------------------

    /** Dresses the surface: giant fungi, roots, fungi and sprouts on nylium, bone and basalt pillars on soul ground,
     *  mushrooms on netherrack. */
    private void decorate() {
        var features = level.m_9598_().m_175515_(Registries.f_256911_);
        // At least one giant fungus is allowed. A radius of 35 allows 3.
        int giants = Math.max(1, radius / 10);

        RingIterator ring = new RingIterator(0, (int) (radius * 0.95));
        while (ring.next()) {
            int x = origin.m_123341_() + ring.x(), z = origin.m_123343_() + ring.z();
            LevelChunk chunk = ops.chunkAt(x, z);
            if (chunk == null) continue;
            int top = chunk.m_5885_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x & 15, z & 15);
            // This skips columns whose surface lies more than one radius above or below the
            // origin.
            if (Math.abs(top - origin.m_123342_()) > radius) continue;
            cursor.m_122178_(x, top, z);
            BlockState ground = chunk.m_8055_(cursor);
            cursor.m_122178_(x, top + 1, z);
            // The cursor is left one block above the ground, which is where plants are set.
            if (!chunk.m_8055_(cursor).m_60795_()) continue;

            int roll = random.m_188503_(1000);
            boolean warped = ground.m_60713_(Blocks.f_50690_);
            if (ground.m_60713_(Blocks.f_50699_) || warped) {
                // a sparse real fungus forest — as many giant fungi as the size allows — then the ground carpet
                if (roll < 7 && giants > 0) {
                    var key = warped ? TreeFeatures.f_195119_ : TreeFeatures.f_195117_;
                    var giant = cursor.m_7949_();
                    // A failed or throwing placement counts as not placed, and the column falls
                    // through to the ground carpet.
                    boolean placed = features.m_203636_(key).map(h -> {
                        try {
                            return h.m_203334_().m_224953_(level, level.m_7726_().m_8481_(), random, giant);
                        } catch (RuntimeException e) {
                            return false;
                        }
                    }).orElse(false);
                    if (placed) { giants--; continue; }
                }
                // The roll bands are: under 110 gives the first plant and 110 to 149 the second.
                // 150 to 189 gives a third plant only on warped ground. Anything else places
                // nothing.
                BlockState plant = roll < 110 ? (warped ? Blocks.f_50693_ : Blocks.f_50654_).m_49966_()
                        : roll < 150 ? (warped ? Blocks.f_50691_ : Blocks.f_50700_).m_49966_()
                        : (roll < 190 && warped) ? Blocks.f_50694_.m_49966_() : null;
                if (plant != null) ops.set(cursor, plant, BlockOps.FLAGS_QUIET);
            } else if (ground.m_60713_(Blocks.f_50136_) || ground.m_60713_(Blocks.f_50135_)) {
                if (roll < 6) {  // bone pillars
                    int h = 2 + random.m_188503_(4);
                    for (int i = 0; i < h; i++) {
                        cursor.m_122178_(x, top + 1 + i, z);
                        if (chunk.m_8055_(cursor).m_60795_()) ops.set(cursor, Blocks.f_50453_.m_49966_().m_61124_(BlockStateProperties.f_61365_, Direction.Axis.Y), BlockOps.FLAGS_QUIET);
                    }
                } else if (roll < 14) {  // short basalt columns
                    int h = 1 + random.m_188503_(3);
                    for (int i = 0; i < h; i++) {
                        cursor.m_122178_(x, top + 1 + i, z);
                        if (chunk.m_8055_(cursor).m_60795_()) ops.set(cursor, Blocks.f_50137_.m_49966_(), BlockOps.FLAGS_QUIET);
                    }
                }
            } else if (ground.m_60713_(Blocks.f_50134_)) {
                if (roll < 12) ops.set(cursor, (roll < 6 ? Blocks.f_50073_ : Blocks.f_50072_).m_49966_(), BlockOps.FLAGS_QUIET);
            }
        }
    }

    // -- biomes ----------------------------------------------------------------

    /** Repaints the biomes to match their flavor inside an ellipsoid around the center; cells outside keep their
     *  biome. */
    private void netherBiomes() {
        var biomes = level.m_9598_().m_175515_(Registries.f_256952_);
        // The order must stay CRIMSON, WARPED, SOUL, WASTES, because flavor() indexes this list.
        List<Holder<Biome>> kinds = List.of(
                biomes.m_246971_(Biomes.f_48200_),
                biomes.m_246971_(Biomes.f_48201_),
                biomes.m_246971_(Biomes.f_48199_),
                biomes.m_246971_(Biomes.f_48209_));

        double r = radius * 1.05;
        List<ChunkAccess> changed = new ArrayList<>();
        // This covers every chunk that touches the bounding square of the ellipsoid.
        int c0x = Mth.m_14107_(center.f_82479_ - r) >> 4, c1x = Mth.m_14107_(center.f_82479_ + r) >> 4;
        int c0z = Mth.m_14107_(center.f_82481_ - r) >> 4, c1z = Mth.m_14107_(center.f_82481_ + r) >> 4;
        for (int cx = c0x; cx <= c1x; cx++) {
            for (int cz = c0z; cz <= c1z; cz++) {
                LevelChunk chunk = ops.chunkAt(cx << 4, cz << 4);
                if (chunk == null) continue;
                chunk.m_183442_((qx, qy, qz, sampler) -> {
                    // The +2 samples the middle of each 4-block biome cell.
                    double bx = QuartPos.m_175402_(qx) + 2.0, by = QuartPos.m_175402_(qy) + 2.0, bz = QuartPos.m_175402_(qz) + 2.0;
                    // an ellipsoid: above the center the distance counts less, so the biome reaches higher up
                    double dx = bx - center.f_82479_, dy = (by - center.f_82480_) * (by > center.f_82480_ ? 0.45 : 1.0), dz = bz - center.f_82481_;
                    if (dx * dx + dy * dy + dz * dz > r * r) return chunk.m_203495_(qx, qy, qz);
                    return kinds.get(flavor(bx, bz));
                }, level.m_7726_().m_214994_().m_224579_());
                // Every chunk in the box is flagged and sent, even when none of its cells fell
                // inside.
                chunk.m_8092_(true);
                changed.add(chunk);
            }
        }
        // tell connected clients the biomes changed
        level.m_7726_().f_8325_.m_274524_(changed);
    }

    // -- secondary ------------------------------------------------------------

    /** Gentle pull during the opening: entities drift toward the rip. */
    private void pull() {
        // The pull reaches 1.6 × radius and aims 6 blocks above the center.
        double reach = radius * 1.6;
        Vec3 eye = center.m_82520_(0, 6, 0);
        for (Entity e : level.m_6249_((Entity) null, new AABB(center, center).m_82400_(reach), Entity::m_6084_)) {
            if (e.m_5833_()) continue;
            if (e instanceof Player p && (p.m_7500_() || p.m_5833_())) continue;
            Vec3 to = eye.m_82546_(e.m_20182_());
            double d = to.m_82553_();
            // Skipping entities within 1.5 blocks keeps them from jittering at the target.
            if (d < 1.5 || d > reach) continue;
            // The pull weakens with distance and ramps up over the first 40 ticks. At half reach
            // on tick 20 it adds 0.5 × 0.05 × 0.5 = 0.0125 per pull.
            double k = (1.0 - d / reach) * 0.05 * Math.min(1.0, ticks / 40.0);
            e.m_20256_(e.m_20184_().m_82549_(to.m_82541_().m_82490_(k)));
            e.f_19864_ = true;
        }
    }

    /** Living things the front has reached, unless fire-immune, are left nauseous and weakened. */
    private void sicken(double front) {
        if (!Cfg.get(AIConfig.ENABLE_ENTITY_DAMAGE, true)) return;
        // The sickness never reaches past the radius, even while the front is still running beyond
        // it.
        double reach = Math.min(front, radius);
        for (LivingEntity e : level.m_45976_(LivingEntity.class, new AABB(center, center).m_82400_(reach))) {
            if (e.m_5833_()) continue;
            if (e instanceof Player p && (p.m_7500_() || p.m_5833_())) continue;
            // The box query returns its corners too, so the exact squared distance trims the
            // result to a sphere.
            if (e.m_5825_() || e.m_20238_(center) > reach * reach) continue;
            // An entity that already has the first effect is skipped, so the effects run out
            // before being reapplied rather than refreshing every 4 ticks.
            if (e.m_21023_(MobEffects.f_19604_)) continue;
            e.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 200, 0));
            e.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 300, 0));
        }
    }

    /** A few natives wander into the new Nether: zombified piglins, piglins, a hoglin and magma cubes. */
    private void spawnLocals() {
        if (!level.m_46469_().m_46207_(GameRules.f_46134_)) return;
        // Repeated entries act as weights: three, two, one and two of each kind.
        List<EntityType<? extends Mob>> who = List.of(
                EntityType.f_20531_, EntityType.f_20531_, EntityType.f_20531_,
                EntityType.f_20511_, EntityType.f_20511_, EntityType.f_20456_, EntityType.f_20468_, EntityType.f_20468_);
        for (EntityType<? extends Mob> kind : who) {
            // Each entry gets up to 8 tries at a spot and spawns at most one mob.
            for (int attempt = 0; attempt < 8; attempt++) {
                double ang = random.m_188500_() * Math.PI * 2;
                // Spawn spots lie 3 to 3 + 0.6 × radius blocks from the center.
                double d = 3 + random.m_188500_() * radius * 0.6;
                int x = Mth.m_14107_(center.f_82479_ + Math.cos(ang) * d), z = Mth.m_14107_(center.f_82481_ + Math.sin(ang) * d);
                LevelChunk chunk = level.m_7726_().m_7131_(x >> 4, z >> 4);
                if (chunk == null) continue;
                int y = chunk.m_5885_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x & 15, z & 15) + 1;
                cursor.m_122178_(x, y, z);
                // A spawn needs two empty blocks, at y and directly above it.
                if (!level.m_8055_(cursor).m_60795_() || !level.m_8055_(cursor.m_7494_()).m_60795_()) continue;
                Mob mob = kind.m_20615_(level);
                if (mob == null) break;
                mob.m_7678_(x + 0.5, y, z + 0.5, random.m_188501_() * 360f, 0);
                mob.m_6518_(level, level.m_6436_(cursor), MobSpawnType.EVENT, null, null);
                level.m_7967_(mob);
                break;
            }
        }
    }
}
