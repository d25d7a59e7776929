// Stand-in for Minecraft 1.20.1's net.minecraft.network.Connection (host stub, not the product).
package net.minecraft.network;

/** A connection to one client; the host has no socket, so there is nothing in it. */
public class Connection {
}
