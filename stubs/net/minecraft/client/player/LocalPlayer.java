// Stand-in for Minecraft 1.20.1's net.minecraft.client.player.LocalPlayer (host stub, not the product).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

/** The player on the client side. */
public class LocalPlayer extends AbstractClientPlayer {
    /** Host side: the local player of that name in the client level. */
    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }
}
