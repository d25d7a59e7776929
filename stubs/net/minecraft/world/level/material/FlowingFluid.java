// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.FlowingFluid (host stub, not the product).
package net.minecraft.world.level.material;

import java.util.function.Supplier;

import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

public class FlowingFluid extends Fluid {
    private final Supplier<FlowingFluid> sourceFluid;
    private final Supplier<FlowingFluid> flowingFluid;
    private final Supplier<LiquidBlock> block;

    protected FlowingFluid(int tickDelay, Supplier<FlowingFluid> sourceFluid,
                           Supplier<FlowingFluid> flowingFluid, Supplier<LiquidBlock> block) {
        super(tickDelay);
        this.sourceFluid = sourceFluid;
        this.flowingFluid = flowingFluid;
        this.block = block;
    }

    public FluidState m_76068_(boolean falling) { // getSource
        return new FluidState(sourceFluid.get(), 8, falling, true);
    }

    public FluidState m_75953_(int amount, boolean falling) { // getFlowing
        return new FluidState(flowingFluid.get(), amount, falling, false);
    }

    @Override
    public boolean m_6212_(Fluid other) { // isSame
        return other == sourceFluid.get() || other == flowingFluid.get();
    }

    @Override
    protected BlockState legacyBlock(FluidState state) {
        // Every falling state maps to level 8 here. Minecraft's water and lava give 16 minus the
        // amount for falling states, so amount 7 gives 9.
        int level = state.m_76170_() ? 0 : state.falling() ? 8 : 8 - state.m_76186_();
        return block.get().m_49966_().m_61124_(LiquidBlock.f_54688_, level);
    }
}
