/*
 * Carries radiation readings, three floats and a stage byte, to the client and hands them to
 * ClientPacketHandler.handleRadiation there. Both encode and decode use the order rate, dose,
 * stage, sickness, which comes to 13 bytes in all.
 */
package com.cybevel.atomicimpact.network;

import com.cybevel.atomicimpact.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: radiation state (rate, dose, stage and sickness). */
public final class RadiationSyncPacket {

    public final float rate;
    public final float dose;
    /**
     * Held as a byte, so only values from -128 to 127 fit.
     */
    public final byte stage;
    public final float sickness;

    public RadiationSyncPacket(float rate, float dose, byte stage, float sickness) {
        this.rate = rate;
        this.dose = dose;
        this.stage = stage;
        this.sickness = sickness;
    }

    public static void encode(RadiationSyncPacket msg, FriendlyByteBuf buf) {
        buf.writeFloat(msg.rate);
        buf.writeFloat(msg.dose);
        buf.writeByte(msg.stage);
        buf.writeFloat(msg.sickness);
    }

    public static RadiationSyncPacket decode(FriendlyByteBuf buf) {
        // Reads in the same order as encode, and swapping the two leading reads would quietly
        // exchange rate and dose, since both are four-byte floats.
        return new RadiationSyncPacket(buf.readFloat(), buf.readFloat(), buf.readByte(), buf.readFloat());
    }

    public static void handle(RadiationSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleRadiation(msg));
        ctx.get().setPacketHandled(true);
    }
}
