// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.Level (host stub, not the product).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;

/**
 * The world: chunks (made flat on first use), entities, game and day time, weather and rules, shared by a server
 * level and the client levels made from it. setBlock writes through the chunk (old block's onRemove, new block's
 * onPlace, block entity made or dropped) and, with flag 1, calls the six neighbours' neighborChanged. A neighbour's
 * signal (a redstone block gives 15) powers a block. m_46463_ (tickBlockEntities, public here) runs each block entity's
 * ticker with this level. Block ticks scheduled with m_186460_ run on the server tick. explode is a plain sphere
 * that posts Forge's ExplosionEvent.Start/Detonate and calls dropFromExplosion and wasExploded on the blocks it removes.
 * Every playSound variant passes the sound to {@link #soundListener}.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld")); // OVERWORLD

    /** Host side: every sound played through any level (server or client) is passed here. */
    public static Consumer<SoundEvent> soundListener;

    public static final int MIN_Y = -64;
    public static final int HEIGHT = 384;

    public final boolean f_46443_; // isClientSide
    public final RandomSource f_46441_; // random
    /** Host side: what a server level and its client view share (chunks, entities, times, weather). */
    protected final Shared shared;
    private ChunkSource chunkSource;

    /** Host side: a new world, as the server makes it. */
    protected Level(ResourceKey<Level> dimension, long seed) {
        this.f_46443_ = false;
        this.f_46441_ = RandomSource.m_216335_(seed);
        this.shared = new Shared(dimension, seed);
        this.shared.owner = this;
    }

    /** Host side: a view of shareFrom's world (its chunks and times; a ClientLevel keeps its own entities), as in single player. */
    protected Level(Level shareFrom, boolean clientSide) {
        this.f_46443_ = clientSide;
        this.f_46441_ = RandomSource.m_216335_(shareFrom.shared.seed ^ 0x5DEECE66DL);
        this.shared = shareFrom.shared;
    }

    // ------------------------------------------------------------------ identity, time, rules

    public ResourceKey<Level> m_46472_() { // dimension
        return shared.dimension;
    }

    public RegistryAccess m_9598_() { // registryAccess
        return RegistryAccess.HOST;
    }

    public RandomSource m_213780_() { // getRandom
        return f_46441_;
    }

    @Nullable
    public MinecraftServer m_7654_() { // getServer
        return null;
    }

    public GameRules m_46469_() { // getGameRules
        return shared.rules;
    }

    public long m_46467_() { // getGameTime
        return shared.gameTime;
    }

    public long m_46468_() { // getDayTime
        return shared.dayTime;
    }

    public LevelData m_6106_() { // getLevelData
        return shared;
    }

    public void m_46734_(float level) { // setRainLevel
        shared.rain = Math.max(0.0F, Math.min(1.0F, level));
    }

    public void m_46707_(float level) { // setThunderLevel
        shared.thunder = Math.max(0.0F, Math.min(1.0F, level));
    }

    @Override
    public boolean m_5776_() { // isClientSide
        return f_46443_;
    }

    // ------------------------------------------------------------------ chunks and blocks

    public ChunkSource m_7726_() { // getChunkSource
        if (chunkSource == null) {
            Level level = this;
            chunkSource = new ChunkSource() {
                @Override
                public LevelChunk m_7131_(int chunkX, int chunkZ) { // getChunkNow
                    return level.m_6325_(chunkX, chunkZ);
                }

                @Override
                public BlockGetter m_7653_() { // getLevel
                    return level;
                }
            };
        }
        return chunkSource;
    }

    public <T> HolderGetter<T> m_246945_(ResourceKey<? extends Registry<? extends T>> registry) { // holderLookup
        Registry<T> r = m_9598_().m_175515_(registry);
        return r::m_203636_;
    }

    public LevelChunk m_6325_(int chunkX, int chunkZ) { // getChunk
        long key = ChunkPos.m_45589_(chunkX, chunkZ);
        synchronized (shared.chunks) {
            LevelChunk chunk = shared.chunks.get(key);
            if (chunk == null) {
                chunk = new LevelChunk(shared.owner, new ChunkPos(chunkX, chunkZ));
                shared.chunks.put(key, chunk);
            }
            return chunk;
        }
    }

    public LevelChunk m_46745_(BlockPos pos) { // getChunkAt
        return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    @Override
    public int m_141937_() { // getMinBuildHeight
        return MIN_Y;
    }

    @Override
    public int m_151558_() { // getMaxBuildHeight
        return MIN_Y + HEIGHT;
    }

    public boolean m_151570_(BlockPos pos) { // isOutsideBuildHeight
        return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_();
    }

    @Override
    public boolean m_46805_(BlockPos pos) { // hasChunkAt
        return true;
    }

    public boolean m_46749_(BlockPos pos) { // isLoaded
        return true;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) { // getBlockState
        if (m_151570_(pos)) return Blocks.f_50016_.m_49966_();
        return m_46745_(pos).m_8055_(pos);
    }

    @Override
    public FluidState m_6425_(BlockPos pos) { // getFluidState
        if (m_151570_(pos)) return Fluids.f_76191_.m_76145_();
        return m_46745_(pos).m_6425_(pos);
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) { // getBlockEntity
        if (m_151570_(pos)) return null;
        return m_46745_(pos).m_7702_(pos);
    }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) { // getHeight
        return m_6325_(x >> 4, z >> 4).m_5885_(type, x & 15, z & 15) + 1;
    }

    @Override
    public boolean m_45527_(BlockPos pos) { // canSeeSky
        return pos.m_123342_() >= m_6924_(Heightmap.Types.WORLD_SURFACE, pos.m_123341_(), pos.m_123343_());
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { // setBlock
        return m_6933_(pos, state, flags, 512);
    }

    public boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursionLeft) { // setBlock
        if (m_151570_(pos)) return false;
        LevelChunk chunk = m_46745_(pos);
        BlockState old = chunk.m_6978_(pos, state, (flags & 64) != 0);
        if (old == null) return false;
        m_6559_(pos, old, state);
        if ((flags & 1) != 0) {
            m_46672_(pos, old.m_60734_());
        }
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) { // setBlockAndUpdate
        return m_7731_(pos, state, 3);
    }

    public boolean m_7471_(BlockPos pos, boolean isMoving) { // removeBlock
        FluidState fluid = m_6425_(pos);
        return m_7731_(pos, fluid.m_76188_(), 3 | (isMoving ? 64 : 0));
    }

    public void m_46672_(BlockPos pos, Block changed) { // updateNeighborsAt
        for (Direction d : Direction.values()) {
            m_46586_(pos.m_121945_(d), changed, pos);
        }
    }

    public void m_46586_(BlockPos pos, Block changed, BlockPos from) { // neighborChanged
        if (f_46443_ || m_151570_(pos)) return;
        m_8055_(pos).m_60690_(this, pos, changed, from, false);
    }

    public void m_6559_(BlockPos pos, BlockState oldState, BlockState newState) { // onBlockStateChange
    }

    @Override
    public void m_186460_(BlockPos pos, Block block, int delay) { // scheduleTick
        if (f_46443_) return;
        synchronized (shared.blockTicks) {
            shared.blockTicks.add(new ScheduledTick(pos.m_7949_(), block, shared.gameTime + Math.max(1, delay)));
        }
    }

    /** Host side: runs the block ticks that are due. */
    protected void runBlockTicks(ServerLevel level) {
        List<ScheduledTick> due = new ArrayList<>();
        synchronized (shared.blockTicks) {
            shared.blockTicks.removeIf(t -> {
                if (t.due() > shared.gameTime) return false;
                due.add(t);
                return true;
            });
        }
        for (ScheduledTick t : due) {
            BlockState state = m_8055_(t.pos());
            if (state.m_60713_(t.block())) state.m_222963_(level, t.pos(), f_46441_);
        }
    }

    private record ScheduledTick(BlockPos pos, Block block, long due) {
    }

    @Override
    public void m_186469_(BlockPos pos, Fluid fluid, int delay) { // scheduleTick
    }

    public int m_277075_(BlockPos pos, Direction direction) { // getSignal
        BlockPos from = pos.m_121945_(direction);
        return m_8055_(from).m_60746_(this, from, direction);
    }

    public boolean m_276867_(BlockPos pos) { // hasNeighborSignal
        for (Direction d : Direction.values()) {
            if (m_277075_(pos, d) > 0) return true;
        }
        return false;
    }

    public void m_46747_(BlockPos pos) { // removeBlockEntity
        m_46745_(pos).m_8114_(pos);
    }

    public void m_46463_() { // tickBlockEntities
        List<BlockEntity> all;
        synchronized (shared.blockEntities) {
            shared.blockEntities.removeIf(BlockEntity::m_58901_);
            all = new ArrayList<>(shared.blockEntities);
        }
        for (BlockEntity be : all) {
            if (be.m_58901_()) continue;
            BlockPos pos = be.m_58899_();
            BlockState state = m_8055_(pos);
            if (state.m_60734_() instanceof EntityBlock eb) {
                tick(eb, state, be, pos);
            }
        }
    }

    /** Host side: the block entities in the world (a snapshot, without the removed ones). */
    public List<BlockEntity> blockEntities() {
        synchronized (shared.blockEntities) {
            List<BlockEntity> out = new ArrayList<>();
            for (BlockEntity be : shared.blockEntities) {
                if (!be.m_58901_()) out.add(be);
            }
            return out;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tick(EntityBlock block, BlockState state, BlockEntity be, BlockPos pos) {
        BlockEntityTicker ticker = block.m_142354_(this, state, be.m_58903_());
        if (ticker != null) ticker.m_155252_(this, pos, state, be);
    }

    // ------------------------------------------------------------------ entities

    public boolean m_7967_(Entity entity) { // addFreshEntity
        synchronized (shared.entities) {
            if (shared.entities.contains(entity)) return false;
            shared.entities.add(entity);
            if (entity instanceof Player p && !shared.players.contains(p)) shared.players.add(p);
        }
        return true;
    }

    /** Host side: every entity in the world (a snapshot). */
    public List<Entity> entities() {
        synchronized (shared.entities) {
            return new ArrayList<>(shared.entities);
        }
    }

    /** Host side: drops the removed entities (and players) from the world. */
    protected void pruneRemoved() {
        synchronized (shared.entities) {
            shared.entities.removeIf(Entity::m_213877_);
            shared.players.removeIf(Entity::m_213877_);
        }
    }

    @Nullable
    public Entity m_6815_(int id) { // getEntity
        for (Entity e : entities()) {
            if (e.m_19879_() == id) return e;
        }
        return null;
    }

    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) { // getEntities
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities()) {
            if (e != except && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        }
        return out;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) { // getEntitiesOfClass
        List<T> out = new ArrayList<>();
        for (Entity e : entities()) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box)) {
                T t = type.cast(e);
                if (filter.test(t)) out.add(t);
            }
        }
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { // getEntitiesOfClass
        return m_6443_(type, box, e -> !e.m_5833_());
    }

    public List<? extends Player> m_6907_() { // players
        synchronized (shared.entities) {
            return new ArrayList<>(shared.players);
        }
    }

    // ------------------------------------------------------------------ sounds, particles, explosions

    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { // playSound
        m_6263_(player, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) { // playSound
        heard(sound);
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
                        boolean distanceDelay) { // playLocalSound
        heard(sound);
    }

    protected static void heard(SoundEvent sound) {
        Consumer<SoundEvent> listener = soundListener;
        if (listener != null && sound != null) listener.accept(sound);
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { // addParticle
    }

    public void m_6485_(ParticleOptions particle, boolean force, double x, double y, double z, double dx, double dy, double dz) { // addAlwaysVisibleParticle
    }

    public Explosion m_254849_(@Nullable Entity source, double x, double y, double z, float radius,
                               Level.ExplosionInteraction interaction) { // explode
        return m_255391_(source, x, y, z, radius, false, interaction);
    }

    public Explosion m_255391_(@Nullable Entity source, double x, double y, double z, float radius, boolean fire,
                               Level.ExplosionInteraction interaction) { // explode
        Explosion explosion = new Explosion(this, source, x, y, z, radius, new ArrayList<>());
        if (f_46443_ || MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Start(this, explosion))) return explosion;
        if (interaction != ExplosionInteraction.NONE) explosion.m_46061_();
        List<Entity> hit = m_6249_(source, new AABB(x - radius * 2, y - radius * 2, z - radius * 2,
                x + radius * 2, y + radius * 2, z + radius * 2), e -> true);
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, explosion, hit));
        explosion.m_46075_(true);
        return explosion;
    }

    public enum ExplosionInteraction {
        NONE, BLOCK, TNT
    }

    /** Host side: the state a server level and the client levels that view it share. */
    protected static final class Shared implements LevelData {
        final ResourceKey<Level> dimension;
        final long seed;
        final Long2ObjectOpenHashMap<LevelChunk> chunks = new Long2ObjectOpenHashMap<>();
        final List<Entity> entities = new ArrayList<>();
        final List<Player> players = new ArrayList<>();
        final List<BlockEntity> blockEntities = new ArrayList<>();
        final List<ScheduledTick> blockTicks = new ArrayList<>();
        final GameRules rules = new GameRules();
        Level owner;
        long gameTime;
        long dayTime;
        float rain;
        float thunder;
        /** Host side: the weather flag (rain and thunder levels are what the client draws). */
        public boolean raining;
        public boolean thundering;

        Shared(ResourceKey<Level> dimension, long seed) {
            this.dimension = dimension;
            this.seed = seed;
        }

        @Override
        public long m_6793_() { // getGameTime
            return gameTime;
        }

        @Override
        public long m_6792_() { // getDayTime
            return dayTime;
        }

        @Override
        public boolean m_6533_() { // isRaining
            return raining;
        }

        @Override
        public boolean m_6534_() { // isThundering
            return thundering;
        }
    }

    /** Host side: the shared time, for the server tick. */
    protected void advanceTime(boolean daylight) {
        shared.gameTime++;
        if (daylight) shared.dayTime++;
    }

    protected void setDayTimeShared(long time) {
        shared.dayTime = time;
    }

    /** Host side: a block entity joined the world (called by the chunk). */
    public void addBlockEntityTicker(BlockEntity be) {
        synchronized (shared.blockEntities) {
            shared.blockEntities.add(be);
        }
    }
}
