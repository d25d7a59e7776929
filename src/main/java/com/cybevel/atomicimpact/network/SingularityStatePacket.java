/*
 * Syncs one singularity's id, position, horizon, maximum radius and phase byte to the client,
 * where ClientPacketHandler.handleSingularity takes it. encode and decode share one field order:
 * id, x, y, z, horizon, maxRadius, phase.
 */
package com.cybevel.atomicimpact.network;

import com.cybevel.atomicimpact.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: state of one singularity. */
public final class SingularityStatePacket {

    public final long id;
    public final double x, y, z;
    public final float horizon;
    /**
     * The only field sent with m_130130_, and decode reads it back with m_130242_ in the sixth
     * position.
     */
    public final int maxRadius;
    public final byte phase;

    public SingularityStatePacket(long id, double x, double y, double z, float horizon, int maxRadius, byte phase) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.z = z;
        this.horizon = horizon;
        this.maxRadius = maxRadius;
        this.phase = phase;
    }

    public static void encode(SingularityStatePacket msg, FriendlyByteBuf buf) {
        buf.writeLong(msg.id);
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
        buf.writeFloat(msg.horizon);
        buf.m_130130_(msg.maxRadius);
        buf.writeByte(msg.phase);
    }

    public static SingularityStatePacket decode(FriendlyByteBuf buf) {
        // Left-to-right evaluation makes the three readDouble calls fill x, y and z in that order.
        return new SingularityStatePacket(buf.readLong(), buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readFloat(), buf.m_130242_(), buf.readByte());
    }

    public static void handle(SingularityStatePacket msg, Supplier<NetworkEvent.Context> ctx) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleSingularity(msg));
        ctx.get().setPacketHandled(true);
    }
}
