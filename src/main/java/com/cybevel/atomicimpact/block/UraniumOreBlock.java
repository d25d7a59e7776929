package com.cybevel.atomicimpact.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

/**
 * Uranium ore. It gives off subtle green dust motes that read as radioactivity.
 */
public class UraniumOreBlock extends Block {

    private static final DustParticleOptions MOTE =
            new DustParticleOptions(new Vector3f(0.45F, 1.0F, 0.25F), 0.4F);

    public UraniumOreBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Occasionally drift a faint green mote off an exposed face (skip fully-buried ore). */
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (random.m_188503_(20) != 0) return; // 1 in 20 display ticks
        Direction face = Direction.m_235672_(random);
        BlockPos adjacent = pos.m_121945_(face);
        if (level.m_8055_(adjacent).m_60804_(level, adjacent)) return; // buried against a solid face

        // Spawn just beyond the exposed face so the mote hovers outside the block, not inside it.
        double x = pos.m_123341_() + 0.5 + face.m_122429_() * 0.55 + (face.m_122429_() == 0 ? (random.m_188500_() - 0.5) * 0.9 : 0);
        double y = pos.m_123342_() + 0.5 + face.m_122430_() * 0.55 + (face.m_122430_() == 0 ? (random.m_188500_() - 0.5) * 0.9 : 0);
        double z = pos.m_123343_() + 0.5 + face.m_122431_() * 0.55 + (face.m_122431_() == 0 ? (random.m_188500_() - 0.5) * 0.9 : 0);
        level.m_7106_(MOTE, x, y, z, 0.0D, 0.01D, 0.0D);
    }
}
