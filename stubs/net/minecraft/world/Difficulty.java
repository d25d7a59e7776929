// Stand-in for Minecraft 1.20.1's net.minecraft.world.Difficulty (host stub, not the product).
package net.minecraft.world;

public enum Difficulty {
    NORMAL
}
