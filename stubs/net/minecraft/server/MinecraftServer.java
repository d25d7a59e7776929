// Stand-in for Minecraft 1.20.1's net.minecraft.server.MinecraftServer (host stub, not the product).
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

/** Host side: made with {@code new MinecraftServer(seed)}; a ServerLevel made for it joins its levels. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final long seed;

    public MinecraftServer(long seed) {
        this.seed = seed;
    }

    /** Host side: the world seed. */
    public long seed() {
        return seed;
    }

    /** Host side: called by the ServerLevel constructor. */
    public void addLevel(ServerLevel level) {
        levels.put(level.m_46472_(), level);
    }

    public Iterable<ServerLevel> m_129785_() { // getAllLevels
        return new ArrayList<>(levels.values());
    }

    public PlayerList m_6846_() { // getPlayerList
        return playerList;
    }
}
