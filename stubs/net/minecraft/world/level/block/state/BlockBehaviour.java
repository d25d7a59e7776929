// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.BlockBehaviour (host stub, not the product).
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final BlockBehaviour.Properties f_60439_; // properties

    public BlockBehaviour(BlockBehaviour.Properties properties) {
        this.f_60439_ = properties;
    }

    /** Host side: the properties this block was made with. */
    public BlockBehaviour.Properties properties() {
        return f_60439_;
    }

    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos,
                        boolean movedByPiston) { // neighborChanged
    }

    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) { // onPlace
    }

    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) { // onRemove
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) {
            level.m_46747_(pos);
        }
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                     BlockHitResult hit) { // use
        return InteractionResult.PASS;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { // getShape
        return Shapes.m_83144_();
    }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { // getCollisionShape
        return f_60439_.hasCollision ? state.m_60651_(level, pos, context) : Shapes.m_83040_();
    }

    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { // tick
    }

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { // canSurvive
        return true;
    }

    public RenderShape m_7514_(BlockState state) { // getRenderShape
        return RenderShape.MODEL;
    }

    /**
     * The game's base method always returns the empty fluid and leaves waterlogged blocks to
     * override it; this one returns a still water source for any state whose f_61362_ property is
     * true, and the empty fluid otherwise.
     */
    public FluidState m_5888_(BlockState state) { // getFluidState
        if (state.m_61138_(BlockStateProperties.f_61362_) && state.m_61143_(BlockStateProperties.f_61362_)) {
            return Fluids.f_76193_.m_76068_(false);
        }
        return Fluids.f_76191_.m_76145_();
    }

    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { // getSignal
        return 0;
    }

    public static class Properties {
        public MapColor mapColor = MapColor.f_283808_;
        public boolean hasCollision = true;
        public boolean canOcclude = true;
        public boolean isAir;
        public boolean liquid;
        public boolean replaceable;
        public Boolean forceSolid;
        public float destroyTime;
        public float explosionResistance;
        public boolean requiresCorrectToolForDrops;
        public ToIntFunction<BlockState> lightEmission = s -> 0;
        public SoundType soundType = SoundType.f_56742_;
        public NoteBlockInstrument instrument = NoteBlockInstrument.HARP;

        public static Properties m_284310_() { // of
            return new Properties();
        }

        public Properties m_284180_(MapColor color) { // mapColor
            this.mapColor = color;
            return this;
        }

        public Properties m_60999_() { // requiresCorrectToolForDrops
            this.requiresCorrectToolForDrops = true;
            return this;
        }

        public Properties m_60913_(float destroyTime, float explosionResistance) { // strength
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties m_60918_(SoundType sound) { // sound
            this.soundType = sound;
            return this;
        }

        public Properties m_60955_() { // noOcclusion
            this.canOcclude = false;
            return this;
        }

        public Properties m_60953_(ToIntFunction<BlockState> light) { // lightLevel
            this.lightEmission = light;
            return this;
        }

        public Properties m_280658_(NoteBlockInstrument instrument) { // instrument
            this.instrument = instrument;
            return this;
        }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        public Block m_60734_() { // getBlock
            return f_61112_;
        }

        public boolean m_60795_() { // isAir
            return f_61112_.properties().isAir || f_61112_ instanceof AirBlock;
        }

        public boolean m_155947_() { // hasBlockEntity
            return f_61112_ instanceof EntityBlock;
        }

        public boolean m_60713_(Block block) { // is
            return f_61112_ == block;
        }

        public boolean m_204336_(TagKey<Block> tag) { // is
            return tag.contains(f_61112_);
        }

        public FluidState m_60819_() { // getFluidState
            return f_61112_.m_5888_(m_7160_());
        }

        public boolean m_247087_() { // canBeReplaced
            return f_61112_.properties().replaceable;
        }

        /**
         * Decided by property flags alone: forceSolid wins when set, otherwise the state must be
         * non-air, have collision and be neither liquid nor replaceable. When solidity is not
         * forced, the game judges it by the size of the collision shape instead, so thin colliding
         * blocks can differ.
         */
        public boolean m_280296_() { // isSolid
            Block.Properties p = f_61112_.properties();
            if (p.forceSolid != null) return p.forceSolid;
            return !m_60795_() && p.hasCollision && !p.liquid && !p.replaceable;
        }

        public boolean m_280555_() { // blocksMotion
            return m_280296_();
        }

        public boolean m_60804_(BlockGetter level, BlockPos pos) { // isSolidRender
            return f_61112_.properties().canOcclude && m_60838_(level, pos);
        }

        /**
         * Counts as full only when the state is solid and its collision shape is the very
         * Shapes.m_83144_() object; the game compares shapes by geometry, so a full cube built
         * another way is full there but not here.
         */
        public boolean m_60838_(BlockGetter level, BlockPos pos) { // isCollisionShapeFullBlock
            return m_280296_() && isFull(m_60812_(level, pos));
        }

        /**
         * Ignores the direction and asks only whether the whole collision shape is full; the game
         * checks the shape of the given face, so a block with a full face but a partial shape is
         * sturdy on that face there and not here.
         */
        public boolean m_60783_(BlockGetter level, BlockPos pos, Direction direction) { // isFaceSturdy
            return m_60838_(level, pos);
        }

        public int m_60791_() { // getLightEmission
            return f_61112_.properties().lightEmission.applyAsInt(m_7160_());
        }

        public float m_60800_(BlockGetter level, BlockPos pos) { // getDestroySpeed
            return f_61112_.properties().destroyTime;
        }

        public RenderShape m_60799_() { // getRenderShape
            return f_61112_.m_7514_(m_7160_());
        }

        public MapColor m_284242_(BlockGetter level, BlockPos pos) { // getMapColor
            return f_61112_.properties().mapColor;
        }

        public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext context) { // getShape
            return f_61112_.m_5940_(m_7160_(), level, pos, context);
        }

        public VoxelShape m_60808_(BlockGetter level, BlockPos pos) { // getShape
            return m_60651_(level, pos, CollisionContext.m_82749_());
        }

        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { // getCollisionShape
            return f_61112_.m_5939_(m_7160_(), level, pos, CollisionContext.m_82749_());
        }

        public int m_60746_(BlockGetter level, BlockPos pos, Direction direction) { // getSignal
            return f_61112_.m_6378_(m_7160_(), level, pos, direction);
        }

        public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) { // use
            return f_61112_.m_6227_(m_7160_(), level, hit.m_82425_(), player, hand, hit);
        }

        public boolean m_60710_(LevelReader level, BlockPos pos) { // canSurvive
            return f_61112_.m_7898_(m_7160_(), level, pos);
        }

        public void m_60690_(Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean moved) { // neighborChanged
            f_61112_.m_6861_(m_7160_(), level, pos, neighborBlock, neighborPos, moved);
        }

        public void m_60696_(Level level, BlockPos pos, BlockState oldState, boolean moved) { // onPlace
            f_61112_.m_6807_(m_7160_(), level, pos, oldState, moved);
        }

        public void m_60753_(Level level, BlockPos pos, BlockState newState, boolean moved) { // onRemove
            f_61112_.m_6810_(m_7160_(), level, pos, newState, moved);
        }

        public void m_222963_(ServerLevel level, BlockPos pos, RandomSource random) { // tick
            f_61112_.m_213897_(m_7160_(), level, pos, random);
        }

        public int getFlammability(BlockGetter level, BlockPos pos, Direction face) {
            return f_61112_.getFlammability(m_7160_(), level, pos, face);
        }

        public boolean isFlammable(BlockGetter level, BlockPos pos, Direction face) {
            return f_61112_.isFlammable(m_7160_(), level, pos, face);
        }

        public void onCaughtFire(Level level, BlockPos pos, Direction face, net.minecraft.world.entity.LivingEntity igniter) {
            f_61112_.onCaughtFire(m_7160_(), level, pos, face, igniter);
        }

        protected abstract BlockState m_7160_(); // asState

        private static boolean isFull(VoxelShape shape) {
            return shape == Shapes.m_83144_();
        }
    }
}
