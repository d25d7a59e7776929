// Stand-in for Minecraft 1.20.1's net.minecraft.client.ParticleStatus (host stub, not the product).
package net.minecraft.client;

public enum ParticleStatus {
    ALL, DECREASED, MINIMAL
}
