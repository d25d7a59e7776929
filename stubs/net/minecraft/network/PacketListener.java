// Stand-in for Minecraft 1.20.1's net.minecraft.network.PacketListener (host stub, not the product).
package net.minecraft.network;

public interface PacketListener {
}
