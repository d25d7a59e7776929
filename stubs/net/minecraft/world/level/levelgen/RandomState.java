// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.RandomState (host stub, not the product).
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

public final class RandomState {
    private final Climate.Sampler sampler = new Climate.Sampler();

    public Climate.Sampler m_224579_() { // sampler
        return sampler;
    }
}
