package com.cybevel.atomicimpact.blast;

import com.cybevel.atomicimpact.AtomicImpact;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.block.NukeBlock;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.config.Cfg;
import com.cybevel.atomicimpact.item.HazmatArmorItem;
import com.cybevel.atomicimpact.network.DetonationFxPacket;
import com.cybevel.atomicimpact.radiation.RadiationData;
import com.cybevel.atomicimpact.radiation.RadiationHandler;
import com.cybevel.atomicimpact.radiation.RadiationResistanceEffect;
import com.cybevel.atomicimpact.radiation.RadiationZone;
import com.cybevel.atomicimpact.registry.ModDamageTypes;
import com.cybevel.atomicimpact.registry.ModEffects;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.TntBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;

/**
 * The explosive blast shared by every bomb without an event of its own: the nuclear family (and each MIRV
 * warhead), antimatter, dirty, thermobaric, divine and the orbital impact. Everything size-dependent comes
 * from the bomb type's tuning values.
 *
 * <ul>
 *   <li>Charge ({@code preTicks}, antimatter, thermobaric and divine only): nothing happens on the server.</li>
 *   <li>Blast instant: rubble thrown out of the crater, the heat flash sets exposed creatures alight, the
 *       neutron burst doses everyone in reach and the fallout zone is laid down.</li>
 *   <li>Crater: a lobed bowl is carved shell by shell, outward.</li>
 *   <li>Shock: a front at the speed of sound sweeps the ground column by column, flattening what stands,
 *       piling the rim, burning leaves and plants, blowing out unsheltered windows and throwing what it
 *       hits.</li>
 *   <li>Settle: blast drops are cleaned up and the last edits are pushed to the clients.</li>
 * </ul>
 */
final class Detonation implements BlastEvent {

    /** Crater radius per blast radius, before the bomb's and the config's crater scales. */
    private static final double CRATER_K = 0.45;
    /** Rim height and width as fractions of the crater radius. */
    private static final double RIM_HEIGHT = 0.12, RIM_WIDTH = 0.4;
    /** Outer edge of the destruction zone, per blast radius. */
    private static final double ZONE_K = 1.4;
    /** Windows are blown out to this many blast radii. */
    private static final double GLASS_K = 2.6;
    /** Lobe depth of the crater and the blast surface. */
    private static final double SHAPE_AMPLITUDE = 0.15;
    /** Blast resistance a column can strip at full pressure. */
    private static final double COLUMN_WORK = 60.0;
    /** Deepest a column is searched below its top, for the blast and for windows. */
    private static final int COLUMN_DEPTH = 48, GLASS_DEPTH = 24;
    /** Blocks checked between a window and the blast for shelter. */
    private static final int SHELTER_STEPS = 12;
    /** Chance of a fire per column at full heat and fire factor 1. */
    private static final double FIRE_CHANCE = 0.03;
    private static final long CARVE_SALT = 0x5EEDL, COLUMN_SALT = 0xC01L, HEAT_SALT = 0x4EA7L;

    private final ServerLevel level;
    private final BlockPos origin;
    private final Vec3 center;
    private final BombType type;
    private final int radius;
    private final long seed;
    private final RandomSource random;
    private final BlockOps ops;
    private final BulkEdit bulk;
    private final BlastShape shape;
    private final boolean entityDamage;
    /** Fire blocks are left burning: on in the config and the bomb burns at all. */
    private final boolean fire;
    private final ResourceKey<DamageType> damageType;

    /* Geometry, in blocks. */
    private final double craterRadius;
    private final double craterDepth;
    private final double rimHeight;
    private final double rimWidth;
    private final double zoneOuter;
    private final double thermalReach;
    private final double glassReach;
    private final double soundSpeed;
    private final int carveReach;

    /* Fallout, fixed before the first packet so the client draws the same zone. */
    private final boolean fallout;
    private final float windYaw;
    private final double falloutRadius;
    private final long falloutTicks;

    /* Thrown blocks. */
    private final int craterThrows;
    private int ringThrows;
    private final double throwChance;

    private final SphereShellIterator carve;
    private final RingIterator sweep;
    private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
    private final Set<Entity> oldDrops = Collections.newSetFromMap(new IdentityHashMap<>());

    private boolean carvePending;
    private boolean carveDone;
    private boolean hasPending;
    private int pendingX;
    private int pendingZ;
    private boolean sweepDone;
    private double lastShock;
    private int scans;

    private int ticks;
    private boolean blasted;
    private boolean finished;

    Detonation(ServerLevel level, BlockPos origin, BombType type) {
        this.level = level;
        this.origin = origin.m_7949_();
        this.center = Vec3.m_82512_(origin);
        this.type = type;
        // The floor of 4 keeps the crater, zone and throw sizes from collapsing on tiny bombs.
        this.radius = Math.max(4, type.radius());
        this.seed = level.m_213780_().m_188505_();
        this.random = RandomSource.m_216335_(seed);
        this.entityDamage = Cfg.get(AIConfig.ENABLE_ENTITY_DAMAGE, true);
        this.fire = Cfg.get(AIConfig.ENABLE_FIRE, false) && type.fireFactor() > 0.0;
        this.damageType = type.style() == BombType.Style.DIVINE ? ModDamageTypes.DIVINE : ModDamageTypes.NUKE_BLAST;
        this.shape = new BlastShape(random, SHAPE_AMPLITUDE, seed);

        // For example, radius 100 with both scales at 1 gives a 45-block crater. The floor is 2.
        this.craterRadius = Math.max(2.0, radius * CRATER_K * type.craterScale() * Cfg.get(AIConfig.CRATER_SCALE, 1.0));
        this.craterDepth = Math.max(1.0, craterRadius * type.depthScale());
        this.rimHeight = craterRadius * RIM_HEIGHT * type.rimScale();
        this.rimWidth = craterRadius * RIM_WIDTH;
        // The 1.04 matches the top of the carve's edge jitter (0.96 to 1.04), so no lobe is
        // clipped. The extra 1 covers rounding. For example, a 45-block crater with maxFactor 1.15
        // gives ceil(53.82) + 1 = 55.
        this.carveReach = (int) Math.ceil(craterRadius * shape.maxFactor() * 1.04) + 1;
        // This is at least 4 blocks past the rim's outer foot, so the pressure falloff in column()
        // always has room beyond the widest lobe.
        this.zoneOuter = Math.max(radius * ZONE_K * Math.max(1.0, type.craterScale()), carveReach + rimWidth + 4.0);
        this.thermalReach = radius * Cfg.get(AIConfig.THERMAL_RADIUS_MULTIPLIER, 1.7) * type.thermalScale();
        this.glassReach = Cfg.get(AIConfig.SHATTER_GLASS, true) ? radius * GLASS_K : 0.0;
        // The config gives blocks per second, and there are 20 ticks per second, so 140 gives 7
        // blocks per tick. The floor of 1 keeps the front moving.
        this.soundSpeed = Math.max(1.0, Cfg.get(AIConfig.SPEED_OF_SOUND, 140.0) / 20.0);

        this.fallout = Cfg.get(AIConfig.ENABLE_RADIATION, true) && type.falloutPeak() > 0.0F;
        this.windYaw = random.m_188501_() * (float) (Math.PI * 2.0);
        // At least the zone's own floor of 4, so the client draws the zone the server keeps.
        this.falloutRadius = fallout ? Math.max(4.0, radius * Cfg.get(AIConfig.RADIATION_RADIUS_MULTIPLIER, 2.5) * type.falloutRadiusScale()) : 0.0;
        // There are 1200 ticks per minute, so 30 minutes at scale 1 gives 36000 ticks.
        this.falloutTicks = fallout ? (long) (Cfg.get(AIConfig.RADIATION_DURATION_MINUTES, 30) * 1200L * type.falloutDurationScale()) : 0L;

        // Thrown blocks scale with the blast; a bit under half come out of the crater, the rest from the ring.
        double debris = Cfg.get(AIConfig.DEBRIS_BLOCKS, 300) * radius / 100.0 * Math.min(1.0, type.rimScale() + 0.3);
        if (type.style() == BombType.Style.THERMOBARIC) {
            debris *= 0.5;
        }
        this.craterThrows = (int) (debris * 0.45);
        this.ringThrows = (int) debris - craterThrows;
        // This is a per-block chance spread over the ring's area, so the ring offers about 1.5
        // times its budget. The count in ringThrows stops it once the budget is spent.
        this.throwChance = ringThrows * 1.5 / Math.max(1.0, Math.PI * (zoneOuter * zoneOuter - craterRadius * craterRadius));

        this.ops = new BlockOps(level, center, random, zoneOuter);
        this.bulk = new BulkEdit(level);
        this.carve = new SphereShellIterator(carveReach);
        // The sweep reaches the farthest of the zone, the heat and the windows, so burning and
        // shattering happen beyond the destruction zone too.
        this.sweep = new RingIterator(0, (int) Math.ceil(Math.max(zoneOuter, Math.max(thermalReach, glassReach))));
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
        // Edits queued so far are still pushed out when the blast is stopped early.
        bulk.flush();
    }

    @Override
    public void tick(int blockBudget, int scanBudget) {
        if (finished) {
            return;
        }
        if (ticks % BlastChunks.REFRESH == 0) {
            BlastChunks.hold(level, origin, type);
        }
        // This is sent once, on the first tick before any charge time, carrying the seed, wind and
        // fallout size the server uses.
        if (ticks == 0) {
            Fx.broadcast(level, center, new DetonationFxPacket(center.f_82479_, center.f_82480_, center.f_82481_, radius,
                    type.ordinal(), seed, (float) Cfg.get(AIConfig.SPEED_OF_SOUND, 140.0), windYaw, (int) falloutTicks, (float) falloutRadius));
        }
        ticks++;

        // Blast time, as the client counts it: negative while the charge burns down.
        int t = ticks - type.preTicks();
        if (t < 0) {
            return;
        }
        // The budgets are reset every tick, and the carve and the sweep share them, carve first.
        ops.blocksLeft = blockBudget;
        scans = scanBudget;
        if (!blasted) {
            blasted = true;
            blast();
        }

        double front = t * soundSpeed;
        if (ops.enabled) {
            if (!carveDone) {
                // The carve reach ramps to full over the first 5 ticks of blast time. For example,
                // t = 1 with carveReach 55 gives 11.2 blocks.
                carveCrater((carveReach + 1) * Math.min(1.0, t / 5.0));
            }
            sweepColumns(front);
        }
        // Each tick strikes the band between the previous front and the current one, so every
        // distance is passed once.
        if (entityDamage && lastShock < zoneOuter) {
            shock(lastShock, front);
            lastShock = front;
        }

        if (ticks % 10 == 0) {
            bulk.flush();
        }
        if (ticks % 20 == 0) {
            cleanDrops();
        }
        // This holds once both block stages are through (or block edits are off) and the shock has
        // passed zoneOuter (or entity damage is off).
        boolean done = (carveDone && sweepDone || !ops.enabled) && (lastShock >= zoneOuter || !entityDamage);
        if (done) {
            cleanDrops();
            bulk.flush();
            finished = true;
            AtomicImpact.LOGGER.info("[Atomic Impact] {} blast at {} settled, {} blocks changed{}", type.id(),
                    origin.m_123344_(), ops.changed, done ? "" : " (stopped before the end)");
        }
    }

    /* ================================================================================= *
     *  The blast instant                                                                  *
     * ================================================================================= */

    private void blast() {
        // With block edits off, both stages are marked done so tick() can finish on the shock
        // alone.
        if (!ops.enabled) {
            carveDone = true;
            sweepDone = true;
        } else {
            throwCrater();
        }
        if (Cfg.get(AIConfig.CLEAN_UP_DROPS, true)) {
            // Drops already lying here are recorded, so cleanDrops() removes only those that
            // appear after the blast.
            oldDrops.addAll(level.m_45976_(ItemEntity.class, dropBox()));
        }
        if (entityDamage) {
            heatFlash();
        }
        if (Cfg.get(AIConfig.ENABLE_NEUTRON_BURST, true) && type.neutronDose() > 0.0F) {
            neutronBurst();
        }
        if (fallout) {
            RadiationData.get(level).add(new RadiationZone(center.f_82479_, center.f_82480_, center.f_82481_,
                    falloutRadius, type.falloutPeak() * (float) Cfg.get(AIConfig.RADIATION_STRENGTH, 1.0),
                    level.m_46467_(), falloutTicks, windYaw));
        }
    }

    /** Rubble first, while the surface over the crater is still intact: thrown up and out of the bowl. */
    private void throwCrater() {
        // A radius of 90 gives 1. The factor is clamped to 0.6 to 1.4.
        double sizeK = Mth.m_14008_(radius / 90.0, 0.6, 1.4);
        double upK = Mth.m_14008_(radius / 100.0, 0.7, 1.3);
        int left = craterThrows;
        // Up to three tries per throw, so misses on unloaded chunks or unbreakable blocks do not
        // starve the count. The loop also stops when the block budget runs out.
        for (int i = 0; i < craterThrows * 3 && left > 0 && ops.blocksLeft > 0; i++) {
            double ang = random.m_188500_() * Math.PI * 2.0;
            // The square root spreads picks evenly over the disc's area instead of bunching them
            // at the centre.
            double d = craterRadius * Math.sqrt(random.m_188500_());
            int x = Mth.m_14107_(center.f_82479_ + Math.cos(ang) * d);
            int z = Mth.m_14107_(center.f_82481_ + Math.sin(ang) * d);
            LevelChunk chunk = ops.chunkAt(x, z);
            if (chunk == null) {
                continue;
            }
            int y = ops.surface(chunk, x, z, true) - 1;
            // Surfaces more than a crater radius above or below the origin, such as a cliff top,
            // are skipped.
            if (!ops.inBuildHeight(y) || Math.abs(y - origin.m_123342_()) > craterRadius) {
                continue;
            }
            cursor.m_122178_(x, y, z);
            BlockState state = chunk.m_8055_(cursor);
            if (!BlockOps.throwable(state) || !ops.isBreakable(state, cursor)) {
                continue;
            }
            // Blocks from the crater's edge are thrown further.
            double out = (0.8 + 1.4 * random.m_188500_()) * (0.6 + 0.6 * d / craterRadius) * sizeK;
            double up = (1.0 + 1.4 * random.m_188500_()) * upK;
            if (ops.launch(cursor.m_7949_(), state, Math.cos(ang) * out, up, Math.sin(ang) * out, false) != null) {
                left--;
            }
        }
    }

    /** The heat flash: creatures in the open within thermal reach catch fire. */
    private void heatFlash() {
        if (type.fireFactor() <= 0.0 || thermalReach <= 0.0) {
            return;
        }
        AABB box = new AABB(center, center).m_82400_(thermalReach);
        for (LivingEntity living : level.m_6443_(LivingEntity.class, box, LivingEntity::m_6084_)) {
            if (living.m_5833_() || living instanceof Player p && (p.m_7500_() || p.m_5833_())) {
                continue;
            }
            double d = living.m_20182_().m_82554_(center);
            // The box's corners reach past the sphere, so the distance check trims them.
            if (d > thermalReach || !level.m_45527_(BlockPos.m_274446_(living.m_146892_()))) {
                continue;
            }
            double heat = 1.0 - d / thermalReach;
            // For example, full heat with fireFactor 1.5 or more burns for 2 + 18 = 20, and the
            // edge of reach burns for 2.
            living.m_20254_((int) (2.0 + 12.0 * heat * Math.min(1.5, type.fireFactor())));
        }
    }

    /**
     * Prompt radiation: players in reach take a dose falling off with distance and tempered by shelter,
     * hazmat and radiation resistance; mobs get radiation poisoning (the undead are immune).
     */
    private void neutronBurst() {
        double reach = radius * type.neutronRangeScale();
        if (reach <= 0.0) {
            return;
        }
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_7500_() || player.m_5833_() || HazmatArmorItem.hasFullSet(player)) {
                continue;
            }
            double dose = neutronDose(player, reach);
            if (dose <= 0.0) {
                continue;
            }
            if (player.m_21023_(ModEffects.RADIATION_RESISTANCE.get())) {
                dose *= RadiationResistanceEffect.DOSE_FACTOR;
            }
            // The burst adds to the dose the player already carries.
            RadiationHandler.setDose(player, RadiationHandler.getDose(player) + (float) dose);
        }
        if (!Cfg.get(AIConfig.RADIATION_AFFECTS_MOBS, true)) {
            return;
        }
        AABB box = new AABB(center, center).m_82400_(reach);
        for (LivingEntity mob : level.m_6443_(LivingEntity.class, box,
                e -> !(e instanceof Player) && e.m_6084_() && e.m_6336_() != MobType.f_21641_)) {
            double dose = neutronDose(mob, reach);
            // The same steps as radiation sickness: 0.25, 1.5, 3.5 and 6.
            int amp = dose > 6.0 ? 3 : dose > 3.5 ? 2 : dose > 1.5 ? 1 : dose > 0.25 ? 0 : -1;
            if (amp >= 0) {
                mob.m_7292_(new MobEffectInstance(ModEffects.RADIATION_POISONING.get(), 600, amp));
            }
        }
    }

    private double neutronDose(LivingEntity living, double reach) {
        double d = living.m_20182_().m_82554_(center);
        if (d >= reach) {
            return 0.0;
        }
        // The dose falls off quadratically: halfway out gives a quarter of the dose.
        double k = 1.0 - d / reach;
        return type.neutronDose() * k * k * RadiationHandler.shelterFactor(level, BlockPos.m_274446_(living.m_146892_()));
    }

    /* ================================================================================= *
     *  The crater                                                                         *
     * ================================================================================= */

    /**
     * Carves the bowl shell by shell out to {@code reach}: a lobed ellipsoid, as deep as the bomb's depth
     * scale below the origin and a full crater radius above it, with a jittered edge.
     */
    private void carveCrater(double reach) {
        // Work resumes where the last tick stopped. carvePending keeps a position already taken
        // from the iterator but still beyond reach, so it is not lost between ticks.
        while (!carveDone && ops.blocksLeft > 0 && scans > 0) {
            if (!carvePending) {
                if (!carve.next()) {
                    carveDone = true;
                    return;
                }
                carvePending = true;
            }
            if (carve.shell() + 0.5 > reach) {
                return;
            }
            carvePending = false;
            scans--;
            int dx = carve.x(), dy = carve.y(), dz = carve.z();
            int x = origin.m_123341_() + dx;
            int y = origin.m_123342_() + dy;
            int z = origin.m_123343_() + dz;
            if (!ops.inBuildHeight(y)) {
                continue;
            }
            double len = Math.sqrt((double) dx * dx + (double) dy * dy + (double) dz * dz);
            double vertical = dy < 0 ? craterDepth : craterRadius;
            // e is the normalised ellipsoid distance, 1 exactly on the unlobed surface.
            double e = Math.sqrt(((double) dx * dx + (double) dz * dz) / (craterRadius * craterRadius)
                    + (double) dy * dy / (vertical * vertical));
            // At the centre there is no direction, so the lobe factor is 1. The hash jitters the
            // edge by ±4%.
            double edge = (len < 0.5 ? 1.0 : shape.factor(dx / len, dy / len, dz / len))
                    * (0.96 + 0.08 * shape.hash01(x, y, z, CARVE_SALT));
            if (e > edge) {
                continue;
            }
            LevelChunk chunk = ops.chunkAt(x, z);
            if (chunk == null) {
                continue;
            }
            cursor.m_122178_(x, y, z);
            BlockState state = chunk.m_8055_(cursor);
            if (state.m_60795_() || !ops.isBreakable(state, cursor)) {
                continue;
            }
            // Along the wall, loose blocks and fluids next to the bowl are woken.
            remove(chunk, state, e > edge - 2.0 / Math.min(craterRadius, craterDepth));
        }
    }

    /* ================================================================================= *
     *  The shock front                                                                    *
     * ================================================================================= */

    /** Works through the columns the front has reached, ring by ring; the crater goes first. */
    private void sweepColumns(double front) {
        // hasPending holds a column the front has not reached yet, for the same reason as
        // carvePending in the carve.
        while (!sweepDone && ops.blocksLeft > 0 && scans > 0) {
            if (!hasPending) {
                if (!sweep.next()) {
                    sweepDone = true;
                    return;
                }
                pendingX = sweep.x();
                pendingZ = sweep.z();
                hasPending = true;
            }
            double dist = Math.sqrt((double) pendingX * pendingX + (double) pendingZ * pendingZ);
            // Columns within carveReach + 1 wait until the carve is done, so the sweep never
            // strips ground the bowl is about to take. Because rings come in order, nothing
            // farther out runs before them either.
            if (dist > front || !carveDone && dist <= carveReach + 1) {
                return;
            }
            hasPending = false;
            scans--;
            column(pendingX, pendingZ, dist);
        }
    }

    /**
     * One column as the front passes: blast pressure strips it from the top down, heat burns leaves and
     * plants, the rim is piled just outside the crater, windows are blown out and fires may start.
     */
    private void column(int dx, int dz, double dist) {
        // This is the crater radius in this column's direction. The 0.96 matches the carve's
        // lowest jitter, so only columns the carve surely took are skipped.
        double edge = dist < 0.5 ? craterRadius : craterRadius * shape.factor(dx / dist, 0.0, dz / dist);
        if (dist < edge * 0.96) {
            return; // inside the bowl: the carve has had it
        }
        int x = origin.m_123341_() + dx;
        int z = origin.m_123343_() + dz;
        LevelChunk chunk = ops.chunkAt(x, z);
        if (chunk == null) {
            return;
        }
        int top = ops.surface(chunk, x, z, true);
        if (Math.abs(top - origin.m_123342_()) > zoneOuter) {
            return;
        }
        double pressure = dist >= zoneOuter ? 0.0 : type.blastStrength() * (1.0 - Math.max(0.0, dist - edge) / (zoneOuter - edge));
        double heat = dist >= thermalReach ? 0.0 : 1.0 - dist / thermalReach;
        // Work goes with the square of pressure: half pressure leaves 15 of the 60.
        double work = COLUMN_WORK * pressure * pressure;
        // Natural ground, and whatever lies under it, loses only a few layers: two near the crater, one
        // further out, none beyond.
        int groundMax = pressure > 0.7 ? 2 : pressure > 0.35 ? 1 : 0;
        int ground = 0;
        int removed = 0;
        int floor = Math.max(level.m_141937_(), top - COLUMN_DEPTH);
        int y = top;
        boolean exposed = false;

        // A column is done whole, so the last one of a tick may run a little over the budget.
        for (; y >= floor; y--) {
            scans--;
            cursor.m_122178_(x, y, z);
            BlockState state = chunk.m_8055_(cursor);
            if (state.m_60795_()) {
                continue;
            }
            // A block holding fluid or one that cannot be broken ends the column, so nothing
            // beneath it is touched.
            if (!state.m_60819_().m_76178_() || !ops.isBreakable(state, cursor)) {
                break;
            }
            // Burning blocks go regardless of pressure or cost. The chance is capped by the hash,
            // so every leaf and plant burns once heat is 0.625 or more.
            boolean burns = heat > 0.0 && (state.m_204336_(BlockTags.f_13035_) || state.m_247087_())
                    && shape.hash01(x, y, z, HEAT_SALT) < heat * 1.6;
            if (!burns) {
                if (pressure <= 0.0) {
                    break;
                }
                // Once one ground block is hit, everything below it counts as ground, whatever it
                // is.
                if (ground > 0 || state.m_204336_(BlockTags.f_144274_) || state.m_204336_(BlockTags.f_13029_)
                        || state.m_60713_(Blocks.f_49994_)) {
                    if (ground >= groundMax) {
                        break;
                    }
                    ground++;
                } else {
                    double cost = 0.5 + state.m_60734_().m_7325_();
                    // Each block costs 0.5 plus its blast resistance. The available work is
                    // jittered per block between 0.75 and 1.25 times, so the torn edge is ragged.
                    if (cost > work * (0.75 + 0.5 * shape.hash01(x, y, z, COLUMN_SALT))) {
                        break;
                    }
                    work -= cost;
                }
            }
            // The first blocks the front tears off may be thrown; the rest are destroyed in place.
            if (!burns && removed < 2 && ringThrows > 0 && BlockOps.throwable(state) && random.m_188500_() < throwChance) {
                double f = Mth.m_14008_(1.0 - dist / zoneOuter, 0.0, 1.0);
                double out = (0.35 + 1.4 * f) * (0.7 + 0.6 * random.m_188500_()) * type.blastStrength();
                double up = (0.30 + 0.90 * f) * (0.6 + 0.8 * random.m_188500_());
                if (ops.launch(cursor.m_7949_(), state, dx / dist * out, up, dz / dist * out, false) != null) {
                    ringThrows--;
                    removed++;
                    continue;
                }
            }
            remove(chunk, state, true);
            removed++;
        }
        // If the loop broke, y is the block it stopped on. If it ran past the floor, y is floor -
        // 1 and the column does not count as exposed.
        if (y >= floor && ops.inBuildHeight(y)) {
            cursor.m_122178_(x, y, z);
            BlockState surface = chunk.m_8055_(cursor);
            exposed = !surface.m_60795_() && surface.m_60819_().m_76178_();
        }

        if (exposed && rimHeight >= 0.5 && dist < edge + rimWidth) {
            y = rim(chunk, x, y, z, Math.max(0.0, dist - edge) / rimWidth);
        }
        if (glassReach > 0.0 && dist < glassReach) {
            // When a rim was piled, y is now the rim's top, so the glass search starts there.
            shatter(chunk, x, y, z);
        }
        if (exposed && fire && heat > 0.0 && random.m_188500_() < FIRE_CHANCE * heat * type.fireFactor()) {
            cursor.m_122178_(x, y + 1, z);
            if (ops.inBuildHeight(y + 1) && chunk.m_8055_(cursor).m_60795_()
                    && BaseFireBlock.m_49255_(level, cursor, Direction.UP)) {
                ops.set(cursor, BaseFireBlock.m_49245_(level, cursor), 11);
            }
        }
    }

    /**
     * Piles the rim on top of the column: highest at the crater's edge, tapering outward, made of the
     * ground it lands on. {@code u} is 0 at the edge and 1 at the rim's outer foot. Returns the new top.
     */
    private int rim(LevelChunk chunk, int x, int y, int z, double u) {
        cursor.m_122178_(x, y, z);
        BlockState ground = chunk.m_8055_(cursor);
        BlockState fill = BlockOps.throwable(ground) && !ground.m_204336_(BlockTags.f_13035_)
                && !ground.m_204336_(BlockTags.f_13106_) ? ground : Blocks.f_50652_.m_49966_();
        // For example, rimHeight 5.4 at u = 0 with a hash of 0.5 gives 5 blocks.
        int height = (int) Math.round(rimHeight * (1.0 - u) * (0.8 + 0.4 * shape.hash01(x, 0, z, CARVE_SALT)));
        int top = y;
        for (int i = 1; i <= height; i++) {
            cursor.m_122178_(x, y + i, z);
            // The pile stops at the first block that is not air, so the rim never overwrites
            // anything.
            if (!ops.inBuildHeight(y + i) || !chunk.m_8055_(cursor).m_60795_()) {
                break;
            }
            // The budget and the count move only when bulk.set reports a change.
            if (bulk.set(chunk, cursor, fill, false)) {
                ops.blocksLeft--;
                ops.changed++;
            }
            top = y + i;
        }
        return top;
    }

    /** Blows out the glass in a column wherever nothing solid stands between it and the blast. */
    private void shatter(LevelChunk chunk, int x, int top, int z) {
        int floor = Math.max(level.m_141937_(), top - GLASS_DEPTH);
        for (int y = top; y >= floor; y--) {
            scans--;
            cursor.m_122178_(x, y, z);
            BlockState state = chunk.m_8055_(cursor);
            if (isGlass(state) && ops.isBreakable(state, cursor) && !sheltered(x, y, z)) {
                // The cursor is set again because sheltered() moves it.
                cursor.m_122178_(x, y, z);
                remove(chunk, state, false);
            }
        }
    }

    private static boolean isGlass(BlockState state) {
        return state.m_204336_(Tags.Blocks.GLASS) || state.m_204336_(Tags.Blocks.GLASS_PANES);
    }

    /** True if a solid block lies within a few blocks of the window, on the line toward the blast. */
    private boolean sheltered(int x, int y, int z) {
        double ax = center.f_82479_ - (x + 0.5);
        double ay = center.f_82480_ - (y + 0.5);
        double az = center.f_82481_ - (z + 0.5);
        double len = Math.sqrt(ax * ax + ay * ay + az * az);
        // Within a block of the centre there is no line to test, so the glass counts as
        // unsheltered.
        if (len < 1.0) {
            return false;
        }
        // At most SHELTER_STEPS blocks are checked, and never past the centre itself.
        for (int i = 1; i <= SHELTER_STEPS && i < len; i++) {
            int px = Mth.m_14107_(x + 0.5 + ax / len * i);
            int py = Mth.m_14107_(y + 0.5 + ay / len * i);
            int pz = Mth.m_14107_(z + 0.5 + az / len * i);
            // Leaving the build height counts as open sky.
            if (!ops.inBuildHeight(py)) {
                return false;
            }
            scans--;
            // The line may cross into neighbouring chunks, so each step looks its chunk up again.
            LevelChunk chunk = level.m_7726_().m_7131_(px >> 4, pz >> 4);
            if (chunk == null) {
                return true; // unknown ground counts as shelter
            }
            cursor.m_122178_(px, py, pz);
            BlockState state = chunk.m_8055_(cursor);
            if (state.m_280296_() && !isGlass(state)) {
                return true;
            }
        }
        return false;
    }

    /** Removes the block at the cursor: nukes, TNT and block entities the careful way, the rest in bulk. */
    private void remove(LevelChunk chunk, BlockState state, boolean wake) {
        if (state.m_155947_() || state.m_60734_() instanceof NukeBlock || state.m_60734_() instanceof TntBlock) {
            ops.destroy(cursor, state, BlockOps.FLAGS_QUIET);
        } else if (bulk.set(chunk, cursor, Blocks.f_50016_.m_49966_(), wake)) {
            ops.blocksLeft--;
            ops.changed++;
        }
    }

    /**
     * Hits everything between {@code from} and {@code to} blocks from the centre: thrown outward and up,
     * hurt with falloff, killed inside the crater. Creative and spectator players are spared.
     */
    private void shock(double from, double to) {
        if (to <= 0.0) {
            return;
        }
        AABB box = new AABB(center, center).m_82400_(Math.min(to, zoneOuter) + 1.0);
        for (Entity entity : level.m_6249_((Entity) null, box, Entity::m_6084_)) {
            if (entity.m_5833_() || entity instanceof FallingBlockEntity) {
                continue;
            }
            if (entity instanceof Player p && (p.m_7500_() || p.m_5833_())) {
                continue;
            }
            double d = entity.m_20182_().m_82554_(center);
            // The band is half-open, [from, to), so an entity standing on a boundary is struck by
            // only one tick.
            if (d < from || d >= to || d > zoneOuter) {
                continue;
            }
            double k = 1.0 - d / zoneOuter;
            Vec3 push = entity.m_20182_().m_82546_(center).m_82541_().m_82490_(1.6 * k * type.blastStrength());
            // The upward kick runs from 0.45 at the centre down to 0.1 at the zone's edge.
            entity.m_20256_(entity.m_20184_().m_82520_(push.f_82479_, 0.35 * k + 0.1, push.f_82481_));
            entity.f_19864_ = true;
            if (entity instanceof LivingEntity living) {
                // Inside the crater the blow is lethal. Outside, for example, k = 0.5 at strength
                // 1 gives 80 × 0.25 + 1 = 21.
                float damage = d < craterRadius ? 1000.0F : (float) (80.0 * type.blastStrength() * k * k + 1.0);
                living.m_6469_(ModDamageTypes.source(level, damageType), damage);
            }
        }
    }

    /* ================================================================================= *
     *  Settling                                                                           *
     * ================================================================================= */

    /** Item drops that appeared in the blast zone since the blast are removed, if the config says so. */
    private void cleanDrops() {
        if (!blasted || !Cfg.get(AIConfig.CLEAN_UP_DROPS, true)) {
            return;
        }
        for (ItemEntity item : level.m_45976_(ItemEntity.class, dropBox())) {
            // The set compares by identity, so only entities recorded at the blast instant are
            // kept.
            if (!oldDrops.contains(item)) {
                item.m_146870_();
            }
        }
    }

    private AABB dropBox() {
        // The box reaches 8 blocks past the zone sideways and at least 48 blocks up and down.
        return new AABB(center, center).m_82377_(zoneOuter + 8.0, Math.max(48.0, craterRadius + 16.0), zoneOuter + 8.0);
    }
}
