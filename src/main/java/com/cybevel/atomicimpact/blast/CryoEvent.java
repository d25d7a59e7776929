/*
 * Runs a cryo blast one server tick at a time: each tick widens a circular front by a fixed step,
 * freezes the ground columns it has passed over, raises precomputed ice spikes once the front
 * reaches them, and every second tick hurts and slows the living entities in the band the front
 * has newly crossed. Cell offsets come from a RingIterator; per-tick block and scan budgets can
 * stop a tick part way, so the last unprocessed offset is held over for the next tick. Spike
 * layout and all block rolls come from one seeded random, and the same seed goes into the effect
 * packet. The event ends after a fixed number of ticks, or on abort.
 */
package com.cybevel.atomicimpact.blast;

import com.cybevel.atomicimpact.AtomicImpact;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.config.Cfg;
import com.cybevel.atomicimpact.registry.ModDamageTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Cryo bomb. A cold front spreads outward: water freezes to ice, lava cools to obsidian or cobblestone,
 * ground near the centre turns to ice and snow, snow layers settle on top and ice spikes rise. Entities
 * caught by the front are frozen, slowed and hurt.
 */
final class CryoEvent implements BlastEvent {

	private final ServerLevel level;
	private final BlockPos origin;
	private final Vec3 center;
	private final BombType type;
	private final int radius;
	private final long seed;
	private final RandomSource random;
	private final BlockOps ops;
	private final boolean entityDamage;

	private final RingIterator ring;
	private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
	/**
	 * One row per spike: x offset, z offset, height and base radius, all relative to the blast
	 * centre.
	 */
	private final double[][] spikes;
	/**
	 * Marks spikes already raised, so each spike is built at most once.
	 */
	private final boolean[] spikeDone;
	/**
	 * An offset already taken from the ring but still outside the front is kept here, because the
	 * ring cannot step back.
	 */
	private boolean hasPending;
	private int pendingX;
	private int pendingZ;
	/**
	 * Outer edge of the last chill band; the next band starts 2 blocks inside it so consecutive
	 * bands overlap.
	 */
	private double lastChill;
	private int ticks;
	private boolean finished;

	CryoEvent(ServerLevel level, BlockPos origin, BombType type) {
		this.level = level;
		this.origin = origin.m_7949_();
		this.center = Vec3.m_82512_(origin);
		this.type = type;
		this.radius = Math.max(8, type.radius());
		// The seed drives spike layout and block rolls here and is also sent with the effect
		// packet.
		this.seed = level.m_213780_().m_188505_();
		this.random = RandomSource.m_216335_(this.seed);
		this.ops = new BlockOps(level, this.center, this.random, this.radius);
		this.entityDamage = Cfg.get(AIConfig.ENABLE_ENTITY_DAMAGE, true);
		this.ring = new RingIterator(0, this.radius);

		// Example: radius 40 gives 8 spikes; radius 12 gives 2, raised to the minimum of 4.
		int spikeCount = Math.max(4, this.radius / 5);
		this.spikes = new double[spikeCount][];
		this.spikeDone = new boolean[spikeCount];
		for (int i = 0; i < spikeCount; i++) {
			double angle = this.random.m_188500_() * Math.PI * 2.0D;
			// Spikes sit 3 to 3 + 0.32·radius blocks out; height shrinks with distance, e.g.
			// radius 40, dist 10, roll 8 gives 6 + 8·0.75 = 12.
			double dist = 3.0D + this.random.m_188500_() * this.radius * 0.32D;
			this.spikes[i] = new double[] {
					Math.cos(angle) * dist,
					Math.sin(angle) * dist,
					6.0D + this.random.m_188503_(9) * (1.0D - dist / this.radius),
					1.3D + this.random.m_188500_() * 1.4D };
		}
	}

	@Override
	public boolean isFinished() {
		return this.finished;
	}

	@Override
	public BlockPos origin() {
		return this.origin;
	}

	@Override
	public boolean isRecent() {
		return !this.finished;
	}

	@Override
	public void abort() {
		this.finished = true;
	}

	@Override
	public void tick(int blockBudget, int scanBudget) {
		if (this.finished)
			return;
		// Chunk holding is refreshed on tick 0 and every REFRESH ticks after.
		if (this.ticks % BlastChunks.REFRESH == 0)
			BlastChunks.hold(this.level, this.origin, this.type);
		if (this.ticks == 0) {
			Fx.start(this.level, this.center, this.type, this.radius, this.seed);
		}
		this.ticks++;

		// Example: after 5 ticks the front is 5·CRYO_FRONT_SPEED, but it never exceeds the radius.
		double front = Math.min(this.radius, this.ticks * BombType.CRYO_FRONT_SPEED);

		if (this.ops.enabled) {
			// Floors keep the front moving even when many detonations split the budget: at least
			// 64 block changes and 256 scanned cells per tick.
			this.ops.blocksLeft = Math.max(64, blockBudget);
			int cells = Math.max(256, scanBudget / 4);
			while (cells-- > 0 && this.ops.blocksLeft > 0) {
				if (!this.hasPending) {
					if (!this.ring.next())
						break;
					this.pendingX = this.ring.x();
					this.pendingZ = this.ring.z();
					this.hasPending = true;
				}
				double dist = Math.sqrt(this.pendingX * this.pendingX + this.pendingZ * this.pendingZ);
				// The cell stays pending and is retried next tick, after the front has advanced.
				if (dist > front)
					break;
				this.freezeColumn(this.origin.m_123341_() + this.pendingX, this.origin.m_123343_() + this.pendingZ,
						dist / this.radius);
				this.hasPending = false;
			}

			for (int i = 0; i < this.spikes.length; i++) {
				double[] spike = this.spikes[i];
				if (this.spikeDone[i])
					continue;
				if (Math.hypot(spike[0], spike[1]) >= front)
					continue;
				this.spikeDone[i] = true;
				this.spike(spike);
			}
		}

		// Chilling stops once the band has swept past radius + 3.
		if (this.entityDamage && this.ticks % 2 == 0 && this.lastChill < this.radius + 3.0D) {
			// Example: lastChill 10 and front 14 chill entities from 8 up to 15.5 blocks out.
			this.chill(this.lastChill - 2.0D, front + 1.5D);
			this.lastChill = front + 1.5D;
		}
		if (this.ticks >= BombType.CRYO_TICKS) {
			this.finished = true;
			AtomicImpact.LOGGER.info("[Atomic Impact] cryo bomb at {} finished", this.origin.m_123344_());
		}
	}

	/** Freezes the cells of one column as the cold front passes over it. {@code k} is the 0..1 radial fraction. */
	private void freezeColumn(int x, int z, double k) {
		LevelChunk chunk = this.ops.chunkAt(x, z);
		if (chunk == null)
			return;
		// Top motion-blocking block of the column, in chunk-local coordinates.
		int y = chunk.m_5885_(Heightmap.Types.MOTION_BLOCKING, x & 15, z & 15);
		// Columns whose top lies more than the radius above or below the origin are left
		// untouched.
		if (!this.ops.inBuildHeight(y) || Math.abs(y - this.origin.m_123342_()) > this.radius)
			return;

		this.cursor.m_122178_(x, y + 1, z);
		BlockState above = chunk.m_8055_(this.cursor);
		boolean clear = above.m_60795_();
		// Fire, crops and fluid-free replaceable blocks other than snow layers are cleared above
		// the surface so snow can settle there.
		if (!above.m_60795_() && (above.m_60734_() instanceof BaseFireBlock
				|| (above.m_247087_() && above.m_60819_().m_76178_() && !above.m_60713_(Blocks.f_50125_))
				|| above.m_60734_() instanceof CropBlock)) {
			if (above.m_61138_(BlockStateProperties.f_61401_))
				this.ops.set(this.cursor.m_7494_(), Blocks.f_50016_.m_49966_(), BlockOps.FLAGS_QUIET);
			this.ops.set(this.cursor, Blocks.f_50016_.m_49966_(), BlockOps.FLAGS_QUIET);
			clear = true;
		}

		this.cursor.m_122178_(x, y, z);
		BlockState surface = chunk.m_8055_(this.cursor);

		if (surface.m_60819_().m_205070_(FluidTags.f_13131_) && surface.m_60734_() == Blocks.f_49990_) {
			// Water freezes deeper near the centre: 4 layers below k 0.3, 2 below 0.65, else 1;
			// the loop stops at the first non-water block.
			int layers = k < 0.3D ? 4 : (k < 0.65D ? 2 : 1);
			for (int d = 0; d < layers; d++) {
				this.cursor.m_122178_(x, y - d, z);
				BlockState state = chunk.m_8055_(this.cursor);
				if (state.m_60734_() != Blocks.f_49990_)
					break;
				BlockState ice = (k < 0.2D && d == 0 && this.random.m_188503_(3) == 0) ? Blocks.f_50354_.m_49966_()
						: Blocks.f_50126_.m_49966_();
				// Only the top layer is set with full flags; the layers below use quiet flags.
				this.ops.set(this.cursor, ice, d == 0 ? BlockOps.FLAGS_FULL : BlockOps.FLAGS_QUIET);
			}
			return;
		}
		if (surface.m_60819_().m_205070_(FluidTags.f_13132_) && surface.m_60734_() == Blocks.f_49991_) {
			// Lava becomes one of two blocks depending on the fluid check.
			this.ops.set(this.cursor,
					surface.m_60819_().m_76170_() ? Blocks.f_50080_.m_49966_() : Blocks.f_50652_.m_49966_(),
					BlockOps.FLAGS_FULL);
			return;
		}

		// Surfaces with that property, any fluid, already frozen blocks and unbreakable blocks
		// keep their state and get no snow.
		if (surface.m_61138_(BlockStateProperties.f_61362_) || !surface.m_60819_().m_76178_()
				|| surface.m_60713_(Blocks.f_50126_) || surface.m_60713_(Blocks.f_50354_) || surface.m_60713_(Blocks.f_50568_)
				|| !this.ops.isBreakable(surface, this.cursor))
			return;

		// Within the inner 28% of the radius, solid blocks outside those two tags and without a
		// block entity may be swapped for a frozen block.
		if (k < 0.28D && !surface.m_204336_(BlockTags.f_13035_) && !surface.m_204336_(BlockTags.f_13106_)
				&& !surface.m_155947_() && surface.m_60838_(this.level, this.cursor)) {
			// Rolls 0–44 give the first state, 45–74 the second, 75–78 the third; 79–99 (21%)
			// leave the block as it is.
			int roll = this.random.m_188503_(100);
			BlockState frozen = roll < 45 ? Blocks.f_50127_.m_49966_()
					: roll < 75 ? Blocks.f_50354_.m_49966_()
							: roll < 79 ? Blocks.f_152499_.m_49966_() : null;
			if (frozen != null) {
				this.ops.set(this.cursor, frozen, BlockOps.FLAGS_QUIET);
				surface = frozen;
			}
		}

		// Snow settles only on tagged blocks or on a sturdy top face that is not one of the ice
		// blocks.
		boolean supports = surface.m_204336_(BlockTags.f_13035_)
				|| (surface.m_60783_(this.level, this.cursor, Direction.UP)
						&& !surface.m_60713_(Blocks.f_50354_) && !surface.m_60713_(Blocks.f_50126_) && !surface.m_60713_(Blocks.f_50568_));
		if (clear && supports && !surface.m_60713_(Blocks.f_152499_)) {
			this.cursor.m_122178_(x, y + 1, z);
			if (chunk.m_8055_(this.cursor).m_60795_()) {
				// Snow depth falls off outward: at k 0.2 it is 5 or 6 layers, at k 1.0 it is 1 or
				// 2, clamped to 1..6.
				int depth = Mth.m_14045_((int) (5.0D * (1.0D - k) + this.random.m_188500_() * 1.5D) + 1, 1, 6);
				this.ops.set(this.cursor, Blocks.f_50125_.m_49966_().m_61124_(SnowLayerBlock.f_56581_, depth), BlockOps.FLAGS_FULL);
			}
		}
	}

	private void spike(double[] spike) {
		double sx = this.center.f_82479_ + spike[0];
		double sz = this.center.f_82481_ + spike[1];
		LevelChunk chunk = this.ops.chunkAt(Mth.m_14107_(sx), Mth.m_14107_(sz));
		if (chunk == null)
			return;
		// Base is one below the heightmap top, so layer 0 replaces the surface block itself.
		int base = chunk.m_5885_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.m_14107_(sx) & 15, Mth.m_14107_(sz) & 15) - 1;
		int height = (int) Math.max(4.0D, spike[2]);
		double r0 = spike[3];
		double len = Math.max(1.0D, Math.hypot(spike[0], spike[1]));
		// The spike leans outward from the centre by 0.18 blocks per layer.
		double leanX = spike[0] / len * 0.18D;
		double leanZ = spike[1] / len * 0.18D;

		for (int h = 0; h <= height; h++) {
			double t = h / (double) height;
			// Radius tapers linearly from r0 + 0.35 at the base to 0.35 at the tip.
			double r = r0 * (1.0D - t) + 0.35D;
			double cx = sx + leanX * h;
			double cz = sz + leanZ * h;
			int span = (int) Math.ceil(r) + 1;
			for (int x = Mth.m_14107_(cx) - span; x <= Mth.m_14107_(cx) + span; x++) {
				for (int z = Mth.m_14107_(cz) - span; z <= Mth.m_14107_(cz) + span; z++) {
					double xx = x + 0.5D - cx;
					double zz = z + 0.5D - cz;
					double rr = xx * xx + zz * zz;
					if (rr > r * r)
						continue;
					this.cursor.m_122178_(x, base + h, z);
					if (!this.ops.inBuildHeight(this.cursor.m_123342_()))
						continue;
					LevelChunk target = this.ops.chunkAt(x, z);
					if (target == null)
						continue;
					BlockState old = target.m_8055_(this.cursor);
					// Above the base, only air or replaceable blocks are filled, so the spike does
					// not cut into existing structures.
					if (h > 0 && !old.m_60795_() && !old.m_247087_())
						continue;
					if (!this.ops.isBreakable(old, this.cursor) || old.m_155947_())
						continue;
					// Cells within about 0.9 blocks of the axis in the lower three quarters get
					// the core block; the rest get the outer ice.
					boolean core = rr < 0.8D && t < 0.75D;
					this.ops.set(this.cursor,
							core ? Blocks.f_50568_.m_49966_() : Blocks.f_50354_.m_49966_(), 18);
				}
			}
		}
	}

	private void chill(double from, double to) {
		double range = Math.max(1.0D, to);
		// Horizontal half-width is the front distance; vertical half-height is at least 12 or half
		// the radius.
		AABB box = new AABB(this.center, this.center).m_82377_(range, Math.max(12.0D, this.radius * 0.5D), range);
		for (Entity entity : this.level.m_6249_((Entity) null, box, Entity::m_6084_)) {
			if (!(entity instanceof LivingEntity living) || living.m_5833_())
				continue;
			if (living instanceof Player player && (player.m_7500_() || player.m_5833_()))
				continue;
			double d = Math.hypot(living.m_20185_() - this.center.f_82479_, living.m_20189_() - this.center.f_82481_);
			// Only entities whose horizontal distance lies in the current band are affected, so
			// each is normally hit once per pass.
			if (d < from || d >= to)
				continue;
			double k = Mth.m_14008_(d / this.radius, 0.0D, 1.0D);
			double cold = 1.0D - k;
			living.m_20095_();
			// Freeze ticks range from 220 at the edge to 740 at the centre and never lower an
			// existing value.
			int frozen = (int) (220.0D + 520.0D * cold);
			living.m_146917_(Math.max(living.m_146888_(), frozen));
			// Slowness amplifier is 6 when cold exceeds 0.65, 3 above 0.35, otherwise 1.
			int slowAmp = cold > 0.65D ? 6 : (cold > 0.35D ? 3 : 1);
			living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, (int) (80.0D + 220.0D * cold), slowAmp));
			living.m_7292_(new MobEffectInstance(MobEffects.f_19599_, (int) (100.0D + 200.0D * cold), 2));
			if (living.m_142079_())
				living.m_6469_(ModDamageTypes.source(this.level, ModDamageTypes.CRYO), (float) (1.0D + 15.0D * cold * cold));
			// Horizontal velocity drops to 20% while vertical motion is kept; the flag set next
			// makes the new velocity reach clients.
			living.m_20256_(living.m_20184_().m_82542_(0.2D, 1.0D, 0.2D));
			living.f_19864_ = true;
		}
	}
}
