/*
 * Tells the client to play one sickness effect on one entity and passes it to
 * ClientPacketHandler.handleSickness. The effect is chosen by a kind byte, one of the five
 * constants COUGH to STOMACH.
 */
package com.cybevel.atomicimpact.network;

import com.cybevel.atomicimpact.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> client: one radiation-sickness effect of the given kind on the
 * entity {@code entityId}.
 */
public final class SicknessFxPacket {

    /**
     * The wire values for kind, sent as raw bytes, so renumbering them changes how every existing
     * value is read on the other side.
     */
    public static final byte COUGH = 0;
    public static final byte VOMIT = 1;
    public static final byte NOSEBLEED = 2;
    public static final byte BLACKOUT = 3;
    public static final byte STOMACH = 4;

    /**
     * An entity id as an int, written with m_130130_ and read back with m_130242_.
     */
    public final int entityId;
    public final byte kind;

    public SicknessFxPacket(int entityId, byte kind) {
        this.entityId = entityId;
        this.kind = kind;
    }

    public static void encode(SicknessFxPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.entityId);
        buf.writeByte(msg.kind);
    }

    public static SicknessFxPacket decode(FriendlyByteBuf buf) {
        return new SicknessFxPacket(buf.m_130242_(), buf.readByte());
    }

    public static void handle(SicknessFxPacket msg, Supplier<NetworkEvent.Context> ctx) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleSickness(msg));
        ctx.get().setPacketHandled(true);
    }
}
