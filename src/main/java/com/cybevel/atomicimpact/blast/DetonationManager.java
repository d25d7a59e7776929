package com.cybevel.atomicimpact.blast;

import com.cybevel.atomicimpact.AtomicImpact;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.config.Cfg;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Keeps the armed bombs and running blast events of every server level and ticks them.
 */
@Mod.EventBusSubscriber(modid = "atomicimpact")
public final class DetonationManager {

	private DetonationManager() {
	}

	private static final Map<ServerLevel, List<ArmedBomb>> ARMED = new IdentityHashMap<>();
	private static final Map<ServerLevel, List<BlastEvent>> ACTIVE = new IdentityHashMap<>();

	/**
	 * Arms a bomb of the given type. If a bomb is already armed at that position, the shorter fuse wins and
	 * {@code requireBlock} stays set only if both requests set it.
	 */
	public static void arm(ServerLevel level, BlockPos pos, BombType type, int fuseTicks, boolean requireBlock) {
		List<ArmedBomb> list = ARMED.computeIfAbsent(level, l -> new ArrayList<>());
		for (ArmedBomb bomb : list) {
			if (!bomb.finished && bomb.pos.equals(pos)) {
				bomb.requireBlock = bomb.requireBlock && requireBlock;
				bomb.fuse = Math.min(bomb.fuse, fuseTicks);
				return;
			}
		}
		list.add(new ArmedBomb(pos, type, fuseTicks, requireBlock));
		BlastChunks.hold(level, pos, type);
	}

	/**
	 * Cuts the fuse on the armed bomb at {@code pos}; {@code -1} = no bomb there, {@code 1} = fuse cut,
	 * {@code 0} = fuse not cut.
	 */
	public static int hurry(ServerLevel level, BlockPos pos, int fuseTicks) {
		List<ArmedBomb> list = ARMED.get(level);
		if (list != null) {
			for (ArmedBomb bomb : list) {
				if (!bomb.finished && bomb.pos.equals(pos))
					return bomb.hurry(level, fuseTicks) ? 1 : 0;
			}
		}
		return -1;
	}

	/**
	 * Cuts the fuse of every armed bomb within {@code radius} blocks, limited by {@code fuseTicks}, and returns
	 * how many fuses were cut.
	 */
	public static int hurryNear(ServerLevel level, BlockPos center, double radius, int fuseTicks) {
		List<ArmedBomb> list = ARMED.get(level);
		if (list == null)
			return 0;
		int hurried = 0;
		for (ArmedBomb bomb : list) {
			if (!bomb.finished && bomb.pos.m_123331_(center) <= radius * radius && bomb.hurry(level, fuseTicks))
				hurried++;
		}
		return hurried;
	}

	/** Defuses every armed bomb within {@code radius} blocks and returns the positions disarmed. */
	public static List<BlockPos> defuseNear(ServerLevel level, BlockPos center, double radius) {
		List<BlockPos> disarmed = new ArrayList<>();
		List<ArmedBomb> list = ARMED.get(level);
		if (list == null)
			return disarmed;
		for (ArmedBomb bomb : list) {
			if (!bomb.finished && bomb.pos.m_123331_(center) <= radius * radius) {
				bomb.defuse(level);
				disarmed.add(bomb.pos);
			}
		}
		return disarmed;
	}

	/** Defuses the armed bomb at {@code pos} if there is one. Returns whether a bomb was actually disarmed. */
	public static boolean defuse(ServerLevel level, BlockPos pos) {
		List<ArmedBomb> list = ARMED.get(level);
		if (list == null)
			return false;
		for (ArmedBomb bomb : list) {
			if (!bomb.finished && bomb.pos.equals(pos)) {
				bomb.defuse(level);
				return true;
			}
		}
		return false;
	}

	/**
	 * Detonates a bomb immediately: holds the chunks, creates the {@link BlastEvent} matching the bomb's style
	 * and adds it to the level's running detonations.
	 */
	public static void detonate(ServerLevel level, BlockPos pos, BombType type) {

		BlastEvent det;

		AtomicImpact.LOGGER.info("[Atomic Impact] {} detonation at {} in {}", type.id(), pos.m_123344_(),
				level.m_46472_().m_135782_());
		BlastChunks.hold(level, pos, type);

		det = switch (type.style()) {
			case SINGULARITY -> new SingularityEvent(level, pos, type);
			case MIRV -> new MirvEvent(level, pos, type);
			case TECTONIC -> new TectonicEvent(level, pos, type);
			case GRAVITY -> new GravityEvent(level, pos, type);
			case ORBITAL -> new OrbitalEvent(level, pos, type);
			case TORNADO -> new TornadoEvent(level, pos, type);
			case METEOR -> new MeteorEvent(level, pos, type);
			case STORM -> new StormEvent(level, pos, type);
			case NANITE -> new NaniteEvent(level, pos, type);
			case CRYO -> new CryoEvent(level, pos, type);
			case CLUSTER -> new ClusterEvent(level, pos, type);
			case AIRSTRIKE -> new AirstrikeEvent(level, pos, type);
			case RIFT -> new RiftEvent(level, pos, type);
			case DAMNATION -> new HellEvent(level, pos, type);
			case VACUUM -> new VacuumEvent(level, pos, type);
			default -> new Detonation(level, pos, type);
		};
		ACTIVE.computeIfAbsent(level, l -> new ArrayList<>()).add(det);
	}

	/**
	 * @param radius how close is too close, in blocks
	 * @return whether an armed bomb or a recent blast is within {@code radius} of {@code pos}
	 */
	public static boolean isThreatNear(ServerLevel level, BlockPos pos, double radius) {

		double r2;

		r2 = radius * radius;
		List<ArmedBomb> armed = ARMED.get(level);
		if (armed != null) {
			for (ArmedBomb bomb : armed) {
				if (!bomb.finished && bomb.pos.m_123331_(pos) <= r2)
					return true;
			}
		}
		List<BlastEvent> active = ACTIVE.get(level);
		if (active != null) {
			for (BlastEvent detonation : active) {
				if (detonation.isRecent() && detonation.origin().m_123331_(pos) <= r2)
					return true;
			}
		}
		return false;
	}

	/** How many detonations are currently running in {@code level}. */
	public static int activeDetonations(ServerLevel level) {
		List<BlastEvent> list = ACTIVE.get(level);
		return list == null ? 0 : list.size();
	}

	/**
	 * Stops everything in a level: running detonations cease where they are and unfired bombs are defused.
	 *
	 * @return how many detonations and bombs were stopped
	 */
	public static int abortAll(ServerLevel level) {

		int aborted;

		aborted = 0;
		List<BlastEvent> active = ACTIVE.remove(level);
		if (active != null) {
			active.forEach(BlastEvent::abort);
			aborted += active.size();
		}
		List<ArmedBomb> armed = ARMED.remove(level);
		if (armed != null) {
			for (ArmedBomb bomb : armed) {
				if (!bomb.finished) {
					bomb.defuse(level);
					aborted++;
				}
			}
		}
		return aborted;
	}

	@SubscribeEvent
	public static void onLevelTick(TickEvent.LevelTickEvent event) {

		List<ArmedBomb> armed;
		List<BlastEvent> active;
		int count;
		int blockBudget;
		int scanBudget;

		if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level))
			return;

		armed = ARMED.get(level);
		if (armed != null && !armed.isEmpty()) {
			for (ArmedBomb bomb : new ArrayList<>(armed))
				bomb.tick(level);
			armed.removeIf(b -> b.finished);
		}

		active = ACTIVE.get(level);
		if (active != null && !active.isEmpty()) {
			count = active.size();
			blockBudget = Math.max(50, Cfg.get(AIConfig.BLOCKS_PER_TICK, 6000) / count);
			scanBudget = Math.max(500, Cfg.get(AIConfig.SCAN_PER_TICK, 120000) / count);
			for (BlastEvent det : new ArrayList<>(active)) {
				try {
					det.tick(blockBudget, scanBudget);
				} catch (Exception e) {
					AtomicImpact.LOGGER.error("[Atomic Impact] Detonation failed and was stopped", e);
					det.abort();
				}
			}
			active.removeIf(BlastEvent::isFinished);
		}
	}

	@SubscribeEvent
	public static void onLevelUnload(LevelEvent.Unload event) {

		List<BlastEvent> active;

		if (!(event.getLevel() instanceof ServerLevel level))
			return;
		ARMED.remove(level);
		active = ACTIVE.remove(level);
		if (active != null)
			active.forEach(BlastEvent::abort);
	}

	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		ARMED.clear();
		ACTIVE.values().forEach(list -> list.forEach(BlastEvent::abort));
		ACTIVE.clear();
	}
}
