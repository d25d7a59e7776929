// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundSetTimePacket (host stub, not the product).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** The game time and day time sent to a client; the stand-in's client shares the server level's times. */
public class ClientboundSetTimePacket implements Packet<ClientGamePacketListener> {
    public ClientboundSetTimePacket(long gameTime, long dayTime, boolean doDaylightCycle) {
    }
}
