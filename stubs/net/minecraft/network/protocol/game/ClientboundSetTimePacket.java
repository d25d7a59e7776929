// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundSetTimePacket (host stub, not the product).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** Plain data: the game time and day time (negative day time = the daylight cycle is stopped). */
public class ClientboundSetTimePacket implements Packet<ClientGamePacketListener> {
    private final long gameTime;
    private final long dayTime;

    public ClientboundSetTimePacket(long gameTime, long dayTime, boolean doDaylightCycle) {
        this.gameTime = gameTime;
        long t = dayTime;
        if (!doDaylightCycle) {
            t = -t;
            if (t == 0L) t = -1L;
        }
        this.dayTime = t;
    }

}
