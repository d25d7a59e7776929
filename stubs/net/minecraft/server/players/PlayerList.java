// Stand-in for Minecraft 1.20.1's net.minecraft.server.players.PlayerList (host stub, not the product).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> m_11314_() { // getPlayers
        List<ServerPlayer> out = new ArrayList<>();
        // Built from every level's players rather than a joined-player list, so each ServerPlayer
        // placed in a level counts.
        for (ServerLevel level : server.m_129785_()) out.addAll(level.m_6907_());
        return out;
    }

    public void m_11270_(Packet<?> packet, ResourceKey<Level> dimension) { // broadcastAll
        for (ServerPlayer p : m_11314_()) {
            if (p.m_9236_().m_46472_() == dimension) p.f_8906_.m_9829_(packet);
        }
    }
}
