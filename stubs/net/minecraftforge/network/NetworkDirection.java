// Stand-in for Forge 47's net.minecraftforge.network.NetworkDirection (host stub, not the product).
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_CLIENT
}
