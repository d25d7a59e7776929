package com.cybevel.atomicimpact.blast;

import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.config.Cfg;
import com.cybevel.atomicimpact.network.DetonationFxPacket;
import com.cybevel.atomicimpact.network.ModNetwork;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/** Sends blast effect packets to nearby players. */
final class Fx {

	private Fx() {
	}

	/** Sends a packet to every player near {@code center}, using the configured broadcast distance. */
	static void broadcast(ServerLevel level, Vec3 center, Object packet) {

		double range;

		range = Cfg.get(AIConfig.EFFECT_BROADCAST_DISTANCE, 3000);
		for (ServerPlayer player : level.m_6907_()) {
			if (player.m_20238_(center) <= range * range)
				ModNetwork.sendTo(player, packet);
		}
	}

	/** Broadcasts the detonation effect packet for a blast at {@code center}. */
	static void start(ServerLevel level, Vec3 center, BombType type, int radius, long seed) {

		float soundSpeed;

		soundSpeed = (float) Cfg.get(AIConfig.SPEED_OF_SOUND, 140.0);
		broadcast(level, center, new DetonationFxPacket(center.f_82479_, center.f_82480_, center.f_82481_, radius, type.ordinal(), seed,
				soundSpeed, 0.0F, 0, 0.0F));
	}
}
