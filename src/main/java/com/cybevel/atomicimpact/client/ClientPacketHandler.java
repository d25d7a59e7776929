/*
 * Routes each decoded FX or sync packet to a client-side receiver (ClientFx, ClientSickness,
 * ClientBursts or ClientCountdowns) through static methods that hold no state of their own.
 */
package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.network.BurstFxPacket;
import com.cybevel.atomicimpact.network.CountdownPacket;
import com.cybevel.atomicimpact.network.DetonationFxPacket;
import com.cybevel.atomicimpact.network.NaniteFxPacket;
import com.cybevel.atomicimpact.network.RadiationSyncPacket;
import com.cybevel.atomicimpact.network.SicknessFxPacket;
import com.cybevel.atomicimpact.network.SingularityStatePacket;

/**
 * Client-side entry points for FX packets. Kept in a class that only loads on the physical
 * client, so dedicated servers never touch the renderer.
 */
public final class ClientPacketHandler {

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private ClientPacketHandler() {}

    public static void handleDetonation(DetonationFxPacket p) {
        ClientFx.onDetonation(p);
    }

    public static void handleSingularity(SingularityStatePacket p) {
        ClientFx.onSingularityState(p);
    }

    /**
     * A radiation sync is split between two receivers: rate and dose go to ClientFx, stage and
     * sickness to ClientSickness.
     */
    public static void handleRadiation(RadiationSyncPacket p) {
        ClientFx.onRadiation(p.rate, p.dose);
        ClientSickness.onSync(p.stage, p.sickness);
    }

    public static void handleBurst(BurstFxPacket p) {
        ClientBursts.onBurst(p);
    }

    public static void handleNanite(NaniteFxPacket p) {
        ClientBursts.onNanite(p);
    }

    /**
     * Only the entity id and episode kind are passed on from the packet.
     */
    public static void handleSickness(SicknessFxPacket p) {
        ClientSickness.onEpisode(p.entityId, p.kind);
    }

    public static void handleCountdown(CountdownPacket p) {
        ClientCountdowns.onPacket(p);
    }
}
