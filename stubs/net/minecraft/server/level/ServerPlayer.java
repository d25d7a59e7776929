// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerPlayer (host stub, not the product).
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

/** The server side of a player. Host side: made as {@code ServerPlayer(level, name)}, op (permission 4), survival. */
public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_; // server
    public ServerGamePacketListenerImpl f_8906_; // connection

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = level.m_7654_();
        this.f_8906_ = new ServerGamePacketListenerImpl(f_8924_, null, this);
    }

    public ServerLevel m_284548_() { // serverLevel
        return (ServerLevel) m_9236_();
    }
}
