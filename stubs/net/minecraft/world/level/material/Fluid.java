// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.Fluid (host stub, not the product).
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Fluid {
    private final int tickDelay;
    private final FluidState defaultState;

    protected Fluid(int tickDelay) {
        this.tickDelay = tickDelay;
        this.defaultState = new FluidState(this, 0, false, false);
    }

    public int m_6718_(LevelReader level) { // getTickDelay
        return tickDelay;
    }

    public final FluidState m_76145_() { // defaultFluidState
        return defaultState;
    }

    public boolean m_6212_(Fluid other) { // isSame
        return other == this;
    }

    /** Host side: the block state this fluid state stands for (air for the empty fluid). */
    protected BlockState legacyBlock(FluidState state) {
        return Blocks.f_50016_.m_49966_();
    }
}
