// Stand-in for Minecraft 1.20.1's net.minecraft.client.player.AbstractClientPlayer (host stub, not the product).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    /** Host side: a player of that name in the client level. */
    protected AbstractClientPlayer(ClientLevel level, String name) {
        super(level, name);
    }
}
