/*
 * Moves the data for one detonation's client effects from server to client: a position, radius and
 * tier, a shared seed, the shockwave speed, and the fallout's wind yaw, lifetime and radius.
 * encode writes the ten fields in declaration order and decode reads them back in that same order
 * through the constructor, so adding or moving a field means changing encode, decode and the
 * constructor together. handle hands the result to ClientPacketHandler.handleDetonation.
 */
package com.cybevel.atomicimpact.network;

import com.cybevel.atomicimpact.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: effect data for a detonation. */
public final class DetonationFxPacket {

    /**
     * Position sent as doubles, so it is not rounded to a block.
     */
    public final double x, y, z;
    public final int radius;
    public final int tier;
    /** Seed shared with the client for the effects. */
    public final long seed;
    /** Expansion speed of the shockwave. */
    public final float soundSpeed;
    /** Wind direction for the fallout (yaw). */
    public final float windYaw;
    /** Lifetime of the fallout in ticks. */
    public final int falloutTicks;
    /** Fallout cloud radius. */
    public final float falloutRadius;

    public DetonationFxPacket(double x, double y, double z, int radius, int tier, long seed,
                              float soundSpeed, float windYaw, int falloutTicks, float falloutRadius) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.tier = tier;
        this.seed = seed;
        this.soundSpeed = soundSpeed;
        this.windYaw = windYaw;
        this.falloutTicks = falloutTicks;
        this.falloutRadius = falloutRadius;
    }

    public static void encode(DetonationFxPacket msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
        buf.m_130130_(msg.radius);
        buf.m_130130_(msg.tier);
        buf.writeLong(msg.seed);
        buf.writeFloat(msg.soundSpeed);
        buf.writeFloat(msg.windYaw);
        buf.m_130130_(msg.falloutTicks);
        buf.writeFloat(msg.falloutRadius);
    }

    public static DetonationFxPacket decode(FriendlyByteBuf buf) {
        // Arguments evaluate left to right, so each read lines up with the write at the same place
        // in encode, and the three m_130242_ reads match the three m_130130_ writes.
        return new DetonationFxPacket(buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.m_130242_(), buf.m_130242_(), buf.readLong(),
                buf.readFloat(), buf.readFloat(), buf.m_130242_(), buf.readFloat());
    }

    public static void handle(DetonationFxPacket msg, Supplier<NetworkEvent.Context> ctx) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleDetonation(msg));
        ctx.get().setPacketHandled(true);
    }
}
