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
import net.minecraft.world.level.block.Block;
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
        this.origin = origin.immutable();
        this.center = Vec3.atCenterOf(origin);
        this.type = type;
        this.radius = Math.max(6, type.radius());
        this.seed = level.getRandom().nextLong();
        this.random = RandomSource.create(seed);
        this.ops = new BlockOps(level, center, random, radius);
        this.sphere = new SphereShellIterator((int) Math.ceil(radius * 1.12));
        this.sectorTurn = random.nextDouble() * Math.PI * 2;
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
        if (ticks % 100 == 0) BlastChunks.hold(level, origin, type);
        if (ticks == 0) {
            Fx.start(level, center, type, radius, seed);
        }

        ticks++;
        if (ticks < 70) {
            // the rip opens: mobs are sucked toward the point as it widens
            if (ticks % 2 == 0) pull();
            return;
        }

        if (!biomesDone) {
            biomesDone = true;
            try {
                netherBiomes();
            } catch (RuntimeException e) {
                AtomicImpact.LOGGER.warn("[Atomic Impact] rift couldn't change the biome: {}", e.toString());
            }
        }

        double front = (ticks - 70) * 0.9;

        if (!spreadDone) {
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
            AtomicImpact.LOGGER.info("[Atomic Impact] nether rift at {} finished", origin.toShortString());
        }
    }

    // -- terrain ------------------------------------------------------------

    /** The biome field: picks a flavor for a column — four wedge-shaped sectors (so every rift is a mix of the four
     *  nether faces) with noise squiggling the borders, turned by a per-rift angle. */
    private int flavor(double x, double z) {
        double ang = Math.atan2(z - center.z, x - center.x) + sectorTurn + (Noise.at(seed, x / 9.0, 0, z / 9.0) - 0.5) * 1.3;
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
            if (pShell > front) return;      // front hasn't reached this ring yet — keep it pending
            hasPending = false;

            double d = Math.sqrt(px * px + py * py * 1.0 + pz * pz);
            if (d > reach(px, py, pz)) continue;     // outside the noise-wobbled shell

            int x = origin.getX() + px, y = origin.getY() + py, z = origin.getZ() + pz;
            if (!ops.inBuildHeight(y)) continue;
            LevelChunk chunk = ops.chunkAt(x, z);
            if (chunk == null) continue;

            cursor.set(x, y, z);
            BlockState state = chunk.getBlockState(cursor);
            if (state.isAir()) continue;

            BlockState into = convert(chunk, state, x, y, z);
            if (into != null && into != state) {
                ops.set(cursor, into, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            }
        }
    }

    /** Converts one block to the flavor's nether counterpart; null = leave it. */
    private BlockState convert(LevelChunk chunk, BlockState state, int x, int y, int z) {
        // bombs, block entities and unbreakable blocks are left alone
        if (state.getBlock() instanceof NukeBlock || state.hasBlockEntity() || !ops.isBreakable(state, cursor)) return null;

        int flavor = flavor(x, z);
        // water and water plants boil away
        if (state.is(Blocks.WATER) || state.is(Blocks.BUBBLE_COLUMN) || state.is(Blocks.KELP)
                || state.is(Blocks.KELP_PLANT) || state.is(Blocks.SEAGRASS) || state.is(Blocks.TALL_SEAGRASS)) {
            return Blocks.AIR.defaultBlockState();
        }
        if (state.hasProperty(BlockStateProperties.WATERLOGGED) && state.getValue(BlockStateProperties.WATERLOGGED)) {
            state = state.setValue(BlockStateProperties.WATERLOGGED, false);
        }
        // other fluids stay
        if (!state.getFluidState().isEmpty()) {
            return null;
        }

        boolean warped = flavor == WARPED;

        if (state.is(BlockTags.LOGS)) {
            BlockState stem = (warped ? Blocks.WARPED_STEM : Blocks.CRIMSON_STEM).defaultBlockState();
            if (state.hasProperty(BlockStateProperties.AXIS)) {
                stem = stem.setValue(BlockStateProperties.AXIS, state.getValue(BlockStateProperties.AXIS));
            }
            return (flavor == SOUL) ? Blocks.BONE_BLOCK.defaultBlockState() : stem;
        }
        if (state.is(BlockTags.LEAVES)) {
            return (flavor == SOUL || flavor == WASTES) ? Blocks.AIR.defaultBlockState()
                    : random.nextInt(9) == 0 ? Blocks.SHROOMLIGHT.defaultBlockState()
                    : (warped ? Blocks.WARPED_WART_BLOCK : Blocks.NETHER_WART_BLOCK).defaultBlockState();
        }
        if (state.is(BlockTags.PLANKS)) {
            return (warped ? Blocks.WARPED_PLANKS : Blocks.CRIMSON_PLANKS).defaultBlockState();
        }
        // snow and ice melt; loose replaceable cover burns off
        if (state.is(Blocks.ICE) || state.is(Blocks.SNOW) || state.is(Blocks.SNOW_BLOCK) || state.is(Blocks.POWDER_SNOW)
                || (state.canBeReplaced() && !state.isSolid())) {
            return Blocks.AIR.defaultBlockState();
        }
        if (!state.isSolidRender(level, cursor)) {
            return null;     // only full solid blocks become nether ground
        }

        // ground: exposed top surface → nylium patchwork; buried → nether stone
        probe.set(x, y + 1, z);
        BlockState above = chunk.getBlockState(probe);
        boolean exposed = above.isAir() || above.canBeReplaced() && above.getFluidState().isEmpty();
        if (exposed) {
            return switch (flavor) {
                case CRIMSON -> Blocks.CRIMSON_NYLIUM.defaultBlockState();
                case WARPED -> Blocks.WARPED_NYLIUM.defaultBlockState();
                case SOUL -> (random.nextInt(5) < 3 ? Blocks.SOUL_SOIL : Blocks.SOUL_SAND).defaultBlockState();
                default -> random.nextInt(14) == 0 ? Blocks.MAGMA_BLOCK.defaultBlockState() : Blocks.NETHERRACK.defaultBlockState();
            };
        }
        probe.set(x, y - 1, z);
        if (chunk.getBlockState(probe).isAir() && random.nextInt(4) == 0) {
            return Blocks.GLOWSTONE.defaultBlockState();     // glowstone hangs from cave ceilings
        }
        // buried ground: a sprinkle of nether ores, then detail noise picks the stone
        double n = Noise.at(seed + 3, x / 5.0, y / 5.0, z / 5.0);
        int roll = random.nextInt(1000);
        if (roll < 18) return Blocks.NETHER_GOLD_ORE.defaultBlockState();
        if (roll < 42) return Blocks.NETHER_QUARTZ_ORE.defaultBlockState();
        if (n > 0.78) return Blocks.MAGMA_BLOCK.defaultBlockState();
        if (flavor == SOUL) {
            return n < 0.30 ? Blocks.BASALT.defaultBlockState() : n < 0.45 ? Blocks.SOUL_SOIL.defaultBlockState() : Blocks.NETHERRACK.defaultBlockState();
        }
        if (n < 0.12) return Blocks.BLACKSTONE.defaultBlockState();
        return Blocks.NETHERRACK.defaultBlockState();
    }

    // -- dressing ------------------------------------------------------------

    /** Dresses the surface: giant fungi, roots, fungi and sprouts on nylium, bone and basalt pillars on soul ground,
     *  mushrooms on netherrack. */
    private void decorate() {
        var features = level.registryAccess().registryOrThrow(Registries.CONFIGURED_FEATURE);
        int giants = Math.max(1, radius / 10);

        RingIterator ring = new RingIterator(0, (int) (radius * 0.95));
        while (ring.next()) {
            int x = origin.getX() + ring.x(), z = origin.getZ() + ring.z();
            LevelChunk chunk = ops.chunkAt(x, z);
            if (chunk == null) continue;
            int top = chunk.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x & 15, z & 15);
            if (Math.abs(top - origin.getY()) > radius) continue;
            cursor.set(x, top, z);
            BlockState ground = chunk.getBlockState(cursor);
            cursor.set(x, top + 1, z);
            if (!chunk.getBlockState(cursor).isAir()) continue;

            int roll = random.nextInt(1000);
            boolean warped = ground.is(Blocks.WARPED_NYLIUM);
            if (ground.is(Blocks.CRIMSON_NYLIUM) || warped) {
                // a sparse real fungus forest — as many giant fungi as the size allows — then the ground carpet
                if (roll < 7 && giants > 0) {
                    var key = warped ? TreeFeatures.WARPED_FUNGUS : TreeFeatures.CRIMSON_FUNGUS;
                    var giant = cursor.immutable();
                    boolean placed = features.getHolder(key).map(h -> {
                        try {
                            return h.value().place(level, level.getChunkSource().getGenerator(), random, giant);
                        } catch (RuntimeException e) {
                            return false;
                        }
                    }).orElse(false);
                    if (placed) { giants--; continue; }
                }
                BlockState plant = roll < 110 ? (warped ? Blocks.WARPED_ROOTS : Blocks.CRIMSON_ROOTS).defaultBlockState()
                        : roll < 150 ? (warped ? Blocks.WARPED_FUNGUS : Blocks.CRIMSON_FUNGUS).defaultBlockState()
                        : (roll < 190 && warped) ? Blocks.NETHER_SPROUTS.defaultBlockState() : null;
                if (plant != null) ops.set(cursor, plant, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            } else if (ground.is(Blocks.SOUL_SOIL) || ground.is(Blocks.SOUL_SAND)) {
                if (roll < 6) {  // bone pillars
                    int h = 2 + random.nextInt(4);
                    for (int i = 0; i < h; i++) {
                        cursor.set(x, top + 1 + i, z);
                        if (chunk.getBlockState(cursor).isAir()) ops.set(cursor, Blocks.BONE_BLOCK.defaultBlockState().setValue(BlockStateProperties.AXIS, Direction.Axis.Y), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
                    }
                } else if (roll < 14) {  // short basalt columns
                    int h = 1 + random.nextInt(3);
                    for (int i = 0; i < h; i++) {
                        cursor.set(x, top + 1 + i, z);
                        if (chunk.getBlockState(cursor).isAir()) ops.set(cursor, Blocks.BASALT.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
                    }
                }
            } else if (ground.is(Blocks.NETHERRACK)) {
                if (roll < 12) ops.set(cursor, (roll < 6 ? Blocks.RED_MUSHROOM : Blocks.BROWN_MUSHROOM).defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            }
        }
    }

    // -- biomes ----------------------------------------------------------------

    /** Repaints the biomes to match their flavor inside an ellipsoid around the center; cells outside keep their
     *  biome. */
    private void netherBiomes() {
        var biomes = level.registryAccess().registryOrThrow(Registries.BIOME);
        List<Holder<Biome>> kinds = List.of(
                biomes.getHolderOrThrow(Biomes.CRIMSON_FOREST),
                biomes.getHolderOrThrow(Biomes.WARPED_FOREST),
                biomes.getHolderOrThrow(Biomes.SOUL_SAND_VALLEY),
                biomes.getHolderOrThrow(Biomes.NETHER_WASTES));

        double r = radius * 1.05;
        List<ChunkAccess> changed = new ArrayList<>();
        int c0x = Mth.floor(center.x - r) >> 4, c1x = Mth.floor(center.x + r) >> 4;
        int c0z = Mth.floor(center.z - r) >> 4, c1z = Mth.floor(center.z + r) >> 4;
        for (int cx = c0x; cx <= c1x; cx++) {
            for (int cz = c0z; cz <= c1z; cz++) {
                LevelChunk chunk = ops.chunkAt(cx << 4, cz << 4);
                if (chunk == null) continue;
                chunk.fillBiomesFromNoise((qx, qy, qz, sampler) -> {
                    double bx = QuartPos.toBlock(qx) + 2.0, by = QuartPos.toBlock(qy) + 2.0, bz = QuartPos.toBlock(qz) + 2.0;
                    // an ellipsoid: above the center the distance counts less, so the biome reaches higher up
                    double dx = bx - center.x, dy = (by - center.y) * (by > center.y ? 0.45 : 1.0), dz = bz - center.z;
                    if (dx * dx + dy * dy + dz * dz > r * r) return chunk.getNoiseBiome(qx, qy, qz);
                    return kinds.get(flavor(bx, bz));
                }, level.getChunkSource().randomState().sampler());
                chunk.setUnsaved(true);
                changed.add(chunk);
            }
        }
        // tell connected clients the biomes changed
        level.getChunkSource().chunkMap.resendBiomesForChunks(changed);
    }

    // -- secondary ------------------------------------------------------------

    /** Gentle pull during the opening: entities drift toward the rip. */
    private void pull() {
        double reach = radius * 1.6;
        Vec3 eye = center.add(0, 6, 0);
        for (Entity e : level.getEntities((Entity) null, new AABB(center, center).inflate(reach), Entity::isAlive)) {
            if (e.isSpectator()) continue;
            if (e instanceof Player p && (p.isCreative() || p.isSpectator())) continue;
            Vec3 to = eye.subtract(e.position());
            double d = to.length();
            if (d < 1.5 || d > reach) continue;
            double k = (1.0 - d / reach) * 0.05 * Math.min(1.0, ticks / 40.0);
            e.setDeltaMovement(e.getDeltaMovement().add(to.normalize().scale(k)));
            e.hurtMarked = true;
        }
    }

    /** Living things the front has reached, unless fire-immune, are left nauseous and weakened. */
    private void sicken(double front) {
        if (!Cfg.get(AIConfig.ENABLE_ENTITY_DAMAGE, true)) return;
        double reach = Math.min(front, radius);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, new AABB(center, center).inflate(reach))) {
            if (e.isSpectator()) continue;
            if (e instanceof Player p && (p.isCreative() || p.isSpectator())) continue;
            if (e.fireImmune() || e.distanceToSqr(center) > reach * reach) continue;
            if (e.hasEffect(MobEffects.CONFUSION)) continue;
            e.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 200, 0));
            e.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 300, 0));
        }
    }

    /** A few natives wander into the new Nether: zombified piglins, piglins, a hoglin and magma cubes. */
    private void spawnLocals() {
        if (!level.getGameRules().getBoolean(GameRules.RULE_DOMOBSPAWNING)) return;
        List<EntityType<? extends Mob>> who = List.of(
                EntityType.ZOMBIFIED_PIGLIN, EntityType.ZOMBIFIED_PIGLIN, EntityType.ZOMBIFIED_PIGLIN,
                EntityType.PIGLIN, EntityType.PIGLIN, EntityType.HOGLIN, EntityType.MAGMA_CUBE, EntityType.MAGMA_CUBE);
        for (EntityType<? extends Mob> kind : who) {
            for (int attempt = 0; attempt < 8; attempt++) {
                double ang = random.nextDouble() * Math.PI * 2;
                double d = 3 + random.nextDouble() * radius * 0.6;
                int x = Mth.floor(center.x + Math.cos(ang) * d), z = Mth.floor(center.z + Math.sin(ang) * d);
                LevelChunk chunk = level.getChunkSource().getChunkNow(x >> 4, z >> 4);
                if (chunk == null) continue;
                int y = chunk.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x & 15, z & 15) + 1;
                cursor.set(x, y, z);
                if (!level.getBlockState(cursor).isAir() || !level.getBlockState(cursor.above()).isAir()) continue;
                Mob mob = kind.create(level);
                if (mob == null) break;
                mob.moveTo(x + 0.5, y, z + 0.5, random.nextFloat() * 360f, 0);
                mob.finalizeSpawn(level, level.getCurrentDifficultyAt(cursor), MobSpawnType.EVENT, null, null);
                level.addFreshEntity(mob);
                break;
            }
        }
    }
}
