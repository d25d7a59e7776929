// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.LiquidBlock (host stub, not the product).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

/**
 * Lacks the game's onPlace and neighborChanged hooks, so no fluid tick is scheduled and lava never
 * turns to stone or obsidian next to water.
 */
public class LiquidBlock extends Block {
    public static final IntegerProperty f_54688_ = BlockStateProperties.f_61422_; // LEVEL

    protected final FlowingFluid f_54689_; // fluid

    public LiquidBlock(FlowingFluid fluid, BlockBehaviour.Properties properties) {
        super(properties);
        this.f_54689_ = fluid;
        this.m_49959_(this.m_49966_().m_61124_(f_54688_, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { // createBlockStateDefinition
        builder.m_61104_(f_54688_);
    }

    @Override
    public FluidState m_5888_(BlockState state) { // getFluidState
        int level = state.m_61143_(f_54688_);
        if (level == 0) return f_54689_.m_76068_(false);
        return f_54689_.m_75953_(level >= 8 ? 8 : 8 - level, level >= 8);
    }

    @Override
    public RenderShape m_7514_(BlockState state) { // getRenderShape
        return RenderShape.INVISIBLE;
    }
}
