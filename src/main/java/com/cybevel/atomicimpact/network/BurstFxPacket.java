/*
 * Carries one burst effect from server to client. encode writes x, y and z as doubles, then the
 * kind byte and the size float, which is 33 bytes in all. decode must read the fields back in
 * exactly that order. handle calls the client handler on the physical client only and then marks
 * the message handled.
 */
package com.cybevel.atomicimpact.network;

import com.cybevel.atomicimpact.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: one burst effect of the given kind and size at a point. */
public final class BurstFxPacket {

    public final double x, y, z;
    public final byte kind;
    public final float size;

    public BurstFxPacket(double x, double y, double z, byte kind, float size) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.kind = kind;
        this.size = size;
    }

    /**
     * Any change to the order or width of these writes must be mirrored in decode, or every later
     * field is misread.
     */
    public static void encode(BurstFxPacket msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
        buf.writeByte(msg.kind);
        buf.writeFloat(msg.size);
    }

    public static BurstFxPacket decode(FriendlyByteBuf buf) {
        return new BurstFxPacket(buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readByte(), buf.readFloat());
    }

    public static void handle(BurstFxPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The nested lambda keeps ClientPacketHandler from being loaded on a dedicated server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleBurst(msg));
        ctx.get().setPacketHandled(true);
    }
}
