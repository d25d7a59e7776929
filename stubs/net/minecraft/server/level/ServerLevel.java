// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerLevel (host stub, not the product).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.data.worldgen.features.TreeFeatures;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * Host side: {@code new ServerLevel(server, dimension)}. Its tick (m_8793_) advances the game time and, with the
 * daylight rule, the day time, runs the due block ticks and the block-entity tickers, then ticks every entity and
 * drops the removed ones. Particles sent to clients (m_8767_) are dropped: the client shares this level.
 */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    /** Host side: the level of that dimension, a flat world made chunk by chunk on first use. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, server.seed() ^ dimension.m_135782_().hashCode());
        this.server = server;
        this.chunkSource = new ServerChunkCache(this);
        server.addLevel(this);
        // the data-driven registries this level answers from (m_9598_) get their entries as these classes load
        Objects.requireNonNull(Biomes.f_48202_);
        Objects.requireNonNull(TreeFeatures.f_195117_);
    }

    @Override
    public MinecraftServer m_7654_() { // getServer
        return server;
    }

    @Override
    public ServerChunkCache m_7726_() { // getChunkSource
        return chunkSource;
    }

    @Override
    public ServerLevel m_6018_() { // getLevel
        return this;
    }

    @Override
    public long m_7328_() { // getSeed
        return server.seed();
    }

    public DimensionDataStorage m_8895_() { // getDataStorage
        return dataStorage;
    }

    public void m_8615_(long time) { // setDayTime
        setDayTimeShared(time);
    }

    public DifficultyInstance m_6436_(BlockPos pos) { // getCurrentDifficultyAt
        return new DifficultyInstance(Difficulty.NORMAL, m_46468_(), 0L, 1.0F);
    }

    @Override
    public List<ServerPlayer> m_6907_() { // players
        List<ServerPlayer> out = new ArrayList<>();
        for (Player p : super.m_6907_()) {
            if (p instanceof ServerPlayer sp) out.add(sp);
        }
        return out;
    }

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy,
                                                   double dz, double speed) { // sendParticles
        return m_6907_().size();
    }

    public void m_8793_(BooleanSupplier hasTimeLeft) { // tick
        advanceTime(m_46469_().m_46207_(GameRules.f_46140_));
        runBlockTicks(this);
        m_46463_();
        for (Entity e : entities()) {
            if (!e.m_213877_()) e.m_8119_();
        }
        pruneRemoved();
    }
}
