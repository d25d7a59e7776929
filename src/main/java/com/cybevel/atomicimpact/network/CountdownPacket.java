/*
 * Carries a block position, a remaining and a total count, and a state byte from the server to the
 * client. encode and decode must keep the same field order, and handle passes the decoded message
 * to ClientPacketHandler.handleCountdown only on the client side.
 */
package com.cybevel.atomicimpact.network;

import com.cybevel.atomicimpact.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: countdown readout for a block position. */
public final class CountdownPacket {

    /** Countdown is running. */
    public static final byte RUNNING = 0;
    /** Countdown was stopped. */
    public static final byte STOPPED = 1;
    /** Countdown finished. */
    public static final byte DONE = 2;

    public final BlockPos pos;
    public final int remaining;
    public final int total;
    /**
     * Meant to hold one of RUNNING, STOPPED or DONE, though the constructor accepts any byte.
     */
    public final byte state;

    public CountdownPacket(BlockPos pos, int remaining, int total, byte state) {
        this.pos = pos;
        this.remaining = remaining;
        this.total = total;
        this.state = state;
    }

    public static void encode(CountdownPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        buf.m_130130_(msg.remaining);
        buf.m_130130_(msg.total);
        buf.writeByte(msg.state);
    }

    public static CountdownPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so remaining is read before total, matching the
        // order encode wrote them.
        return new CountdownPacket(buf.m_130135_(), buf.m_130242_(), buf.m_130242_(), buf.readByte());
    }

    public static void handle(CountdownPacket msg, Supplier<NetworkEvent.Context> ctx) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleCountdown(msg));
        ctx.get().setPacketHandled(true);
    }
}
