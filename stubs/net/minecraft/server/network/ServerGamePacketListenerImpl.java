// Stand-in for Minecraft 1.20.1's net.minecraft.server.network.ServerGamePacketListenerImpl (host stub, not the product).
package net.minecraft.server.network;

import javax.annotation.Nullable;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The client shares the server's world in this process, so packets to it are counted and dropped. */
public class ServerGamePacketListenerImpl {
    public ServerPlayer f_9743_; // player
    /** Host side: how many packets were sent to this player. */
    public int packetsSent;

    public ServerGamePacketListenerImpl(MinecraftServer server, @Nullable Connection connection, ServerPlayer player) {
        this.f_9743_ = player;
    }

    public void m_9829_(Packet<?> packet) { // send
        packetsSent++;
    }
}
