// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.FireBlock (host stub, not the product).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Fire ticks every 30-40 game ticks: a flammable neighbour may catch (its onCaughtFire is called, then it burns or
 *  turns to fire, as in the game); with nothing to burn or hold it, the fire goes out. */
public class FireBlock extends BaseFireBlock {
    public FireBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) { // onPlace
        level.m_186460_(pos, this, 30 + level.f_46441_.m_188503_(10));
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { // tick
        boolean fuel = false;
        for (Direction d : Direction.values()) {
            BlockPos n = pos.m_121945_(d);
            if (level.m_8055_(n).isFlammable(level, n, d.m_122424_())) fuel = true;
        }
        BlockPos below = pos.m_7495_();
        boolean held = level.m_8055_(below).m_60783_(level, below, Direction.UP);
        if (!fuel && (!held || random.m_188503_(8) == 0)) {
            level.m_7471_(pos, false);
            return;
        }
        level.m_186460_(pos, this, 30 + random.m_188503_(10));
        for (Direction d : Direction.values()) {
            catchFire(level, pos.m_121945_(d), d.m_122434_() == Direction.Axis.Y ? 250 : 300, random, d.m_122424_());
        }
    }

    private void catchFire(ServerLevel level, BlockPos pos, int chance, RandomSource random, Direction face) {
        BlockState state = level.m_8055_(pos);
        if (random.m_188503_(chance) < state.getFlammability(level, pos, face)) {
            state.onCaughtFire(level, pos, face, null);
            if (random.m_188503_(10) < 5) {
                level.m_7731_(pos, m_49966_(), 3);
            } else {
                level.m_7471_(pos, false);
            }
        }
    }
}
