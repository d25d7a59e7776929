// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.LevelChunk (host stub, not the product).
package net.minecraft.world.level.chunk;

import javax.annotation.Nullable;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;

public class LevelChunk extends ChunkAccess {
    final Level f_62776_; // level
    private final Long2ObjectOpenHashMap<BlockEntity> blockEntities = new Long2ObjectOpenHashMap<>();

    /** Host side: a chunk of the flat world: bedrock at y=-64, stone, dirt, grass block at -61, air above. */
    public LevelChunk(Level level, ChunkPos pos) {
        super(pos, level.m_141937_(), level.m_151558_() - level.m_141937_(),
                level.m_9598_().m_175515_(Registries.f_256952_).m_246971_(Biomes.f_48202_));
        this.f_62776_ = level;
        LevelChunkSection bottom = f_187612_[0];
        bottom.fillLayer(0, Blocks.f_50752_.m_49966_());
        bottom.fillLayer(1, Blocks.f_50069_.m_49966_());
        bottom.fillLayer(2, Blocks.f_50493_.m_49966_());
        bottom.fillLayer(3, Blocks.f_50440_.m_49966_());
    }

    @Override
    public BlockState m_8055_(BlockPos pos) { // getBlockState
        int y = pos.m_123342_();
        int i = m_151564_(y);
        if (i < 0 || i >= f_187612_.length) return Blocks.f_50016_.m_49966_();
        return f_187612_[i].m_62982_(pos.m_123341_() & 15, y & 15, pos.m_123343_() & 15);
    }

    @Override
    public FluidState m_6425_(BlockPos pos) { // getFluidState
        return m_8055_(pos).m_60819_();
    }

    @Nullable
    public BlockState m_6978_(BlockPos pos, BlockState state, boolean moved) { // setBlockState
        int y = pos.m_123342_();
        int i = m_151564_(y);
        if (i < 0 || i >= f_187612_.length) return null;
        LevelChunkSection section = f_187612_[i];
        if (section.m_188008_() && state.m_60795_()) return null;
        int x = pos.m_123341_() & 15, z = pos.m_123343_() & 15;
        BlockState old = section.m_62991_(x, y & 15, z, state, false);
        if (old == state) return null;
        Block block = state.m_60734_();
        // Every heightmap this chunk holds is reset for a rescan, while Minecraft updates four
        // types in place. This stub also never tells a light engine when a section turns empty or
        // non-empty.
        for (Heightmap map : f_187608_.values()) map.m_64249_(x, y, z, state);
        boolean server = !f_62776_.f_46443_;
        if (server) {
            old.m_60753_(f_62776_, pos, state, moved);
        } else if (!old.m_60713_(block) && old.m_155947_()) {
            m_8114_(pos);
        }
        if (!section.m_62982_(x, y & 15, z).m_60713_(block)) return null;
        if (server) state.m_60696_(f_62776_, pos, old, moved);
        if (state.m_155947_() && block instanceof EntityBlock eb) {
            BlockEntity be = m_7702_(pos);
            if (be == null) {
                be = eb.m_142194_(pos.m_7949_(), state);
                if (be != null) m_142169_(be);
            } else {
                be.m_155250_(state);
            }
        }
        m_8092_(true);
        return old;
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) { // getBlockEntity
        synchronized (blockEntities) {
            return blockEntities.get(pos.m_121878_());
        }
    }

    /**
     * Stores the entity without checking that the block state at its position has a block entity,
     * which Minecraft's checks. It also registers a ticker, which Minecraft does only in
     * addAndRegisterBlockEntity.
     */
    public void m_142169_(BlockEntity be) { // setBlockEntity
        be.m_142339_(f_62776_);
        be.m_6339_();
        BlockEntity old;
        synchronized (blockEntities) {
            old = blockEntities.put(be.m_58899_().m_121878_(), be);
        }
        if (old != null && old != be) old.m_7651_();
        f_62776_.addBlockEntityTicker(be);
    }

    /**
     * The ticker added in setBlockEntity stays registered here, unlike Minecraft, which removes
     * it.
     */
    public void m_8114_(BlockPos pos) { // removeBlockEntity
        BlockEntity be;
        synchronized (blockEntities) {
            be = blockEntities.remove(pos.m_121878_());
        }
        if (be != null) be.m_7651_();
    }
}
