/*
 * Sends an origin block position, an eaten count and an array of long positions to the client,
 * where ClientPacketHandler.handleNanite receives it. encode writes the array length ahead of the
 * values so that decode knows how many longs to read back.
 */
package com.cybevel.atomicimpact.network;

import com.cybevel.atomicimpact.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> client: nanite effect around an origin. Decoding reads at most
 * 64 entries of {@code positions}.
 */
public final class NaniteFxPacket {

    public final BlockPos origin;
    public final int eaten;
    public final long[] positions;

    public NaniteFxPacket(BlockPos origin, int eaten, long[] positions) {
        this.origin = origin;
        this.eaten = eaten;
        this.positions = positions;
    }

    public static void encode(NaniteFxPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.origin);
        buf.m_130130_(msg.eaten);
        // The length written here is the full array size, while decode caps what it reads at 64.
        buf.m_130130_(msg.positions.length);
        for (long p : msg.positions) {
            buf.writeLong(p);
        }
    }

    public static NaniteFxPacket decode(FriendlyByteBuf buf) {
        BlockPos origin = buf.m_130135_();
        int eaten = buf.m_130242_();
        // Caps the allocation: a sent length of 200 yields a 64-entry array with 64 longs read,
        // while a length of 10 reads exactly 10.
        int n = Math.min(64, buf.m_130242_());
        long[] positions = new long[n];
        for (int i = 0; i < n; i++) {
            positions[i] = buf.readLong();
        }
        return new NaniteFxPacket(origin, eaten, positions);
    }

    public static void handle(NaniteFxPacket msg, Supplier<NetworkEvent.Context> ctx) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleNanite(msg));
        ctx.get().setPacketHandled(true);
    }
}
