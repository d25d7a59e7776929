package com.cybevel.atomicimpact.blast;

import com.cybevel.atomicimpact.block.NukeBlock;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.config.Cfg;
import com.cybevel.atomicimpact.entity.FlyingBlockEntity;
import com.cybevel.atomicimpact.registry.ModDamageTypes;

import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.TntBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;

/**
 * Shared block-mutation helper for blast events: protection checks cached per chunk, build-height
 * and breakability tests, chain-aware removal, block launching, and counted block changes.
 */
final class BlockOps {
    /** UPDATE_CLIENTS | UPDATE_KNOWN_SHAPE */
    static final int FLAGS_QUIET = 18;
    /** UPDATE_NEIGHBORS | UPDATE_CLIENTS */
    static final int FLAGS_FULL = 3;

    final ServerLevel level;
    final Vec3 center;
    final RandomSource random;
    /** False when block destruction is off by config, by the mob griefing rule, or by a protection veto. */
    final boolean enabled;

    private final boolean respectProtection;
    private final boolean chainNukes;
    private final int maxTnt;
    private final int maxInFlight;
    private final float probeRadius;
    private final Long2ByteOpenHashMap protectedChunks = new Long2ByteOpenHashMap();
    private int primedTnt;

    /** Remaining block budget; decremented on every change. */
    int blocksLeft;
    /** Total blocks changed or launched by this event. */
    long changed;

    BlockOps(ServerLevel level, Vec3 center, RandomSource random, double probeRadius) {
        this.level = level;
        this.center = center;
        this.random = random;
        this.probeRadius = (float) probeRadius;
        this.respectProtection = Cfg.get(AIConfig.RESPECT_PROTECTED_AREAS, true);
        this.chainNukes = Cfg.get(AIConfig.CHAIN_FROM_EXPLOSIONS, true);
        this.maxTnt = Cfg.get(AIConfig.MAX_PRIMED_TNT, 128);
        this.maxInFlight = Cfg.get(AIConfig.MAX_THROWN_IN_FLIGHT, 1000);
        this.protectedChunks.defaultReturnValue((byte) -1);

        boolean on = Cfg.get(AIConfig.ENABLE_BLOCK_DESTRUCTION, true);
        if (on && Cfg.get(AIConfig.RESPECT_MOB_GRIEFING, false)
                && !level.m_46469_().m_46207_(GameRules.f_46132_)) on = false;
        if (on && respectProtection) {
            Explosion probe = new Explosion(level, null, center.f_82479_, center.f_82480_, center.f_82481_,
                    this.probeRadius, new ArrayList<>());
            if (MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Start(level, probe))) on = false;
        }
        this.enabled = on;
    }

    /** The loaded chunk if this event may modify it, else null; never loads chunks. */
    @Nullable
    LevelChunk chunkAt(int x, int z) {
        LevelChunk chunk = level.m_7726_().m_7131_(x >> 4, z >> 4);
        if (chunk == null) return null;
        if (respectProtection && isProtected(x >> 4, z >> 4)) return null;
        return chunk;
    }

    /**
     * Asks protection handlers, through a probe detonation, whether this chunk is guarded. The chunk
     * centre at blast height and 12 blocks above and below go in; the verdict is cached per chunk.
     */
    private boolean isProtected(int chunkX, int chunkZ) {
        long key = ChunkPos.m_45589_(chunkX, chunkZ);
        byte cached = protectedChunks.get(key);
        if (cached != -1) return cached == 1;
        BlockPos sample = new BlockPos((chunkX << 4) + 8,
                (int) center.f_82480_, (chunkZ << 4) + 8);
        List<BlockPos> positions = new ArrayList<>();
        positions.add(sample);
        positions.add(sample.m_6630_(12));
        positions.add(sample.m_6625_(12));
        Explosion probe = new Explosion(level, null, center.f_82479_, center.f_82480_, center.f_82481_,
                probeRadius, positions);
        boolean prot;
        try {
            // Protection handlers drop the positions they guard from the probe's affected list.
            MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, probe, new ArrayList<>()));
            prot = probe.m_46081_().size() < positions.size();
        } catch (Exception ignored) {
            prot = false;
        }
        protectedChunks.put(key, prot ? (byte) 1 : (byte) 0);
        return prot;
    }

    boolean inBuildHeight(int y) {
        return y >= level.m_141937_() && y < level.m_151558_();
    }

    /** Breakable unless unbreakable (negative hardness) or tagged nuke-immune. */
    boolean isBreakable(BlockState state, BlockPos pos) {
        return state.m_60800_(level, pos) >= 0 && !state.m_204336_(ModDamageTypes.NUKE_IMMUNE);
    }

    /** First y above the motion-blocking surface; leaves count only when `leaves` is set. */
    int surface(LevelChunk chunk, int x, int z, boolean leaves) {
        return chunk.m_5885_(leaves ? Heightmap.Types.MOTION_BLOCKING : Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                x & 15, z & 15) + 1;
    }

    /** Single-block mutation, counted against the budget. */
    void set(BlockPos pos, BlockState state, int flags) {
        level.m_7731_(pos, state, flags);
        blocksLeft--;
        changed++;
    }

    /**
     * Chain-aware removal: nukes are removed and, if chaining is enabled, armed on a short fuse; TNT
     * is primed up to the configured cap; anything else is replaced by air with the given flags.
     */
    void destroy(BlockPos pos, BlockState state, int flags) {
        Block block = state.m_60734_();
        if (block instanceof NukeBlock nuke) {
            set(pos, Blocks.f_50016_.m_49966_(), FLAGS_FULL);
            if (chainNukes) {
                int fuse = Cfg.get(AIConfig.CHAIN_FUSE_SECONDS, 3) * 20
                        + random.m_188503_(40);
                DetonationManager.arm(level, pos.m_7949_(), nuke.getBombType(), fuse, false);
            }
            return;
        }
        if (block instanceof TntBlock && primedTnt < maxTnt) {
            set(pos, Blocks.f_50016_.m_49966_(), FLAGS_FULL);
            PrimedTnt tnt = new PrimedTnt(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, null);
            tnt.m_32085_(10 + random.m_188503_(30));
            level.m_7967_(tnt);
            primedTnt++;
            return;
        }
        set(pos, Blocks.f_50016_.m_49966_(), flags);
    }

    /**
     * Whether a block may be launched as a flying block: never air, block entities, fluids or nukes;
     * leaves and logs always; anything else only if solid and not replaceable.
     */
    static boolean throwable(BlockState state) {
        if (state.m_60795_() || state.m_155947_() || state.m_60734_() instanceof LiquidBlock || state.m_60734_() instanceof NukeBlock || !state.m_60819_().m_76178_()) return false;
        if (state.m_61138_(BlockStateProperties.f_61401_)
                || state.m_61138_(BlockStateProperties.f_61391_)
                || state.m_61138_(BlockStateProperties.f_61392_)) return false;
        if (state.m_60713_(Blocks.f_50040_) || state.m_60713_(Blocks.f_50110_)) return false;
        if (state.m_204336_(BlockTags.f_13035_) || state.m_204336_(BlockTags.f_13106_)) return true;
        return state.m_280296_() && !state.m_247087_();
    }

    /** @return the flying entity, or null if none could be spawned. */
    @Nullable
    FallingBlockEntity launch(BlockPos pos, BlockState state, double vx, double vy, double vz, boolean noGravity) {
        if (state.m_60734_() instanceof LiquidBlock) throw new IllegalArgumentException("liquids can't fly");
        // Thrown leaves are marked persistent so they don't decay once landed.
        BlockState flying = state;
        if (flying.m_204336_(BlockTags.f_13035_)
                && flying.m_61138_(BlockStateProperties.f_61447_)) {
            flying = flying.m_61124_(BlockStateProperties.f_61447_, true);
        }
        FallingBlockEntity fb = FlyingBlockEntity.lift(level, pos, flying, maxInFlight);
        if (fb == null) return null;
        fb.f_31943_ = false;
        fb.m_149656_(1.5f, 20); // hurts entities it lands on
        fb.m_20242_(noGravity);
        fb.m_20334_(vx, vy, vz);
        fb.f_19864_ = true; // sync the new velocity to clients
        blocksLeft--;
        changed++;
        return fb;
    }
}
