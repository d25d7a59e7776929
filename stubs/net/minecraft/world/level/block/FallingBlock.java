// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.FallingBlock (host stub, not the product).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Falls (as a FallingBlockEntity) two ticks after it is placed or a neighbour changes, where the block below is free. */
public class FallingBlock extends Block {
    public FallingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) { // onPlace
        level.m_186460_(pos, this, 2);
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos,
                        boolean movedByPiston) { // neighborChanged
        level.m_186460_(pos, this, 2);
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { // tick
        if (m_53241_(level.m_8055_(pos.m_7495_())) && pos.m_123342_() > level.m_141937_()) {
            FallingBlockEntity.m_201971_(level, pos, state);
        }
    }

    public static boolean m_53241_(BlockState state) { // isFree
        return state.m_60795_() || state.m_60734_() instanceof BaseFireBlock || state.m_247087_();
    }
}
