// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.biome.Climate (host stub, not the product).
package net.minecraft.world.level.biome;

public class Climate {
    /** The climate noise; the flat world has none, so it is a plain token. */
    public static class Sampler {
    }
}
