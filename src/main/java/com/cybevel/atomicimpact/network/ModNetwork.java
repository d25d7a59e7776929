/*
 * Creates the one channel that the mod's seven server-to-client packets travel on, and binds each
 * packet class to its encode, decode and handle methods. register numbers the packets in the order
 * they are added, so both sides agree on a packet's identity only when they register the same list
 * in the same order. sendTo and sendToTrackingAndSelf choose who receives a message.
 */
package com.cybevel.atomicimpact.network;

import com.cybevel.atomicimpact.AtomicImpact;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** Network channel and registration of the client-bound packets. */
public final class ModNetwork {

    /**
     * Both acceptors compare against this string with equals, so a client and a server holding
     * different values refuse each other's channel.
     */
    private static final String PROTOCOL = "3";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(AtomicImpact.id("main"), () -> PROTOCOL,
            PROTOCOL::equals, PROTOCOL::equals);

    /**
     * Makes any repeat call to register return at once without adding anything.
     */
    private static boolean registered;

    private ModNetwork() {
    }

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        // Ids run from 0 to 6 in the order below, so DetonationFxPacket gets 0 and NaniteFxPacket
        // gets 6, and inserting a packet in the middle shifts every id after it.
        int id = 0;
        // consumerMainThread runs each handle method on the game's main thread, not on the network
        // thread.
        CHANNEL.messageBuilder(DetonationFxPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(DetonationFxPacket::encode)
                .decoder(DetonationFxPacket::decode)
                .consumerMainThread(DetonationFxPacket::handle)
                .add();
        CHANNEL.messageBuilder(RadiationSyncPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(RadiationSyncPacket::encode)
                .decoder(RadiationSyncPacket::decode)
                .consumerMainThread(RadiationSyncPacket::handle)
                .add();
        CHANNEL.messageBuilder(SingularityStatePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SingularityStatePacket::encode)
                .decoder(SingularityStatePacket::decode)
                .consumerMainThread(SingularityStatePacket::handle)
                .add();
        CHANNEL.messageBuilder(CountdownPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(CountdownPacket::encode)
                .decoder(CountdownPacket::decode)
                .consumerMainThread(CountdownPacket::handle)
                .add();
        CHANNEL.messageBuilder(SicknessFxPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SicknessFxPacket::encode)
                .decoder(SicknessFxPacket::decode)
                .consumerMainThread(SicknessFxPacket::handle)
                .add();
        CHANNEL.messageBuilder(BurstFxPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(BurstFxPacket::encode)
                .decoder(BurstFxPacket::decode)
                .consumerMainThread(BurstFxPacket::handle)
                .add();
        CHANNEL.messageBuilder(NaniteFxPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(NaniteFxPacket::encode)
                .decoder(NaniteFxPacket::decode)
                .consumerMainThread(NaniteFxPacket::handle)
                .add();
    }

    public static void sendTo(ServerPlayer player, Object message) {
        // Sends to exactly this one player.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    public static void sendToTrackingAndSelf(ServerPlayer player, Object message) {
        // Reaches every player tracking this player's entity, plus the player itself.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), message);
    }
}
