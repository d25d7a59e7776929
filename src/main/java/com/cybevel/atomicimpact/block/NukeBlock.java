package com.cybevel.atomicimpact.block;

import com.cybevel.atomicimpact.blast.DetonationManager;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.config.Cfg;
import com.cybevel.atomicimpact.registry.ModParticles;
import com.cybevel.atomicimpact.registry.ModSounds;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The bomb block: a placed bomb that sits until armed. Armed state is carried in blockstate, and a
 * detonation is scheduled with {@link DetonationManager} whenever the block becomes armed.
 *
 * <p>Arming vectors: flint&steel or a fire charge, or being powered by redstone. Fire and explosions
 * reaching the block chain it after the configured chain-fuse.
 */
public class NukeBlock extends HorizontalDirectionalBlock {

    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;
    /** Armed (primed) — a detonation has been scheduled for this block. */
    public static final BooleanProperty ARMED = BooleanProperty.m_61465_("armed");

    private final BombType type;
    private final VoxelShape[] shapes = new VoxelShape[4];

    public NukeBlock(BombType type, BlockBehaviour.Properties properties) {
        super(properties);
        this.type = type;
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH).m_61124_(LIT, false).m_61124_(ARMED, false));
        // Precompute a shape per horizontal facing from the bomb type's north-facing footprint.
        double[] b = BombShapes.of(type);
        for (int k = 0; k < 4; k++) {
            double x0 = b[0], z0 = b[2], x1 = b[3], z1 = b[5];
            for (int r = 0; r < k; r++) { // rotate 90deg clockwise k times
                double nx0 = 16 - z1, nx1 = 16 - z0, nz0 = x0, nz1 = x1;
                x0 = nx0; x1 = nx1; z0 = nz0; z1 = nz1;
            }
            shapes[k] = Block.m_49796_(x0, b[1], z0, x1, b[4], z1);
        }
    }

    public BombType getBombType() { return type; }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_, LIT, ARMED);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.m_61143_(f_54117_)) {
            case EAST -> shapes[1];
            case SOUTH -> shapes[2];
            case WEST -> shapes[3];
            default -> shapes[0];
        };
    }

    /**
     * Arm this bomb. Does nothing if it is already armed. Refused if this type is disabled
     * ({@link BombType#isEnabled()}) — in which case nothing is scheduled and a player igniter is told so.
     *
     * @param igniter    the entity that lit it, or null
     * @param fuseTicks  countdown ticks; a value &lt;= 0 uses the bomb type's default
     * @return whether the bomb was armed
     */
    public boolean arm(ServerLevel level, BlockPos pos, @Nullable Entity igniter, int fuseTicks) {
        BlockState state = level.m_8055_(pos);
        if (!state.m_60713_(this) || state.m_61143_(ARMED)) return false;
        if (!type.isEnabled()) {
            if (igniter instanceof Player player) {
                player.m_5661_(Component.m_237115_("message.atomicimpact.bomb_disabled")
                        .m_130940_(ChatFormatting.RED), true);
            }
            return false;
        }
        int fuse = fuseTicks > 0 ? fuseTicks : type.fuseTicks();
        level.m_7731_(pos, state.m_61124_(ARMED, true).m_61124_(LIT, true), 3);
        DetonationManager.arm(level, pos, type, fuse, true);
        level.m_5594_(null, pos, ModSounds.NUKE_ARM.get(),
                SoundSource.BLOCKS, 4.0F, 1.0F);
        return true;
    }

    /**
     * Client sparks: exotic types give off an unstable-energy spark; an armed bomb occasionally puffs a
     * little warning smoke. Client-side display only.
     */
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if ((type == BombType.ANTIMATTER || type == BombType.SINGULARITY || type == BombType.GRAVITY)
                && random.m_188503_(3) == 0) {
            double x = pos.m_123341_() + 0.5 + (random.m_188500_() - 0.5) * 0.5;
            double y = pos.m_123342_() + 0.5 + (random.m_188500_() - 0.5) * 0.5;
            double z = pos.m_123343_() + 0.5 + (random.m_188500_() - 0.5) * 0.5;
            level.m_7106_(ModParticles.NUKE_SPARK.get(), x, y, z,
                    (random.m_188500_() - 0.5) * 0.04, 0.01, (random.m_188500_() - 0.5) * 0.04);
        }
        if (state.m_61143_(ARMED) && random.m_188503_(4) == 0) {
            level.m_7106_(ParticleTypes.f_123762_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.9, pos.m_123343_() + 0.5, 0, 0.02, 0);
        }
    }

    // ---------------------------------------------------- arming vectors ----

    private static int chainFuse(Level level) {
        int base = Cfg.get(AIConfig.CHAIN_FUSE_SECONDS, 3) * 20;
        return base + level.f_46441_.m_188503_(20);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        boolean flint = stack.m_150930_(Items.f_42409_);
        boolean fire = stack.m_150930_(Items.f_42613_);
        if (!flint && !fire) return InteractionResult.PASS;
        if (level.f_46443_) return InteractionResult.m_19078_(true);
        if (!Cfg.get(AIConfig.ALLOW_FLINT_AND_STEEL, true)) {
            player.m_5661_(Component.m_237115_("message.atomicimpact.flint_disabled")
                            .m_130940_(ChatFormatting.RED), true);
            return InteractionResult.m_19078_(false);
        }
        if (arm((ServerLevel) level, pos, player, -1)) {
            if (flint) {
                level.m_5594_(null, pos, SoundEvents.f_11942_, SoundSource.BLOCKS, 1.0F, 1.0F);
                stack.m_41622_(1, player, p -> p.m_21190_(hand));
            } else {
                level.m_5594_(null, pos, SoundEvents.f_11874_, SoundSource.BLOCKS, 1.0F, 1.0F);
                if (!player.m_150110_().f_35937_) stack.m_41774_(1);
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        if (!level.f_46443_ && level.m_276867_(pos) && Cfg.get(AIConfig.ALLOW_REDSTONE, true)) {
            arm((ServerLevel) level, pos, null, -1);
        }
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!oldState.m_60713_(state.m_60734_()) && !level.f_46443_ && level.m_276867_(pos)
                && Cfg.get(AIConfig.ALLOW_REDSTONE, true)) {
            arm((ServerLevel) level, pos, null, -1);
        }
    }

    // ---------------------------------------------------- chain detonation ----

    /** When fire spreads to the block, chain it after a short fuse. */
    @Override
    public void onCaughtFire(BlockState state, Level level, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
        if (!level.f_46443_ && Cfg.get(AIConfig.CHAIN_FROM_FIRE, true)) {
            DetonationManager.arm((ServerLevel) level, pos, type, chainFuse(level), false);
        }
    }

    /**
     * Full flammability (15) so fire can catch on the block and {@link #onCaughtFire} chains it.
     * Zero when fire chaining is disabled in the config.
     */
    @Override
    public int getFlammability(BlockState state, BlockGetter level, BlockPos pos, Direction face) {
        return Cfg.get(AIConfig.CHAIN_FROM_FIRE, true) ? 15 : 0;
    }

    /** Zero fire spread: the block does not spread fire onward. */
    @Override
    public int getFireSpreadSpeed(BlockState state, BlockGetter level, BlockPos pos, Direction face) {
        return 0;
    }

    /** When an explosion destroys this block, it chains into a detonation after a short fuse. */
    @Override
    public void m_7592_(Level level, BlockPos pos, Explosion explosion) {
        if (!level.f_46443_ && Cfg.get(AIConfig.CHAIN_FROM_EXPLOSIONS, true)) {
            DetonationManager.arm((ServerLevel) level, pos, type, chainFuse(level), false);
        }
    }

    /** No item drop from explosions while explosion chaining is on, since the blast arms the bomb instead. */
    @Override
    public boolean m_6903_(Explosion explosion) {
        return !Cfg.get(AIConfig.CHAIN_FROM_EXPLOSIONS, true);
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.atomicimpact.class." + type.id())
                .m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("tooltip.atomicimpact.desc." + type.id())
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237110_("tooltip.atomicimpact.radius." + type.id(), type.radius())
                .m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237110_("tooltip.atomicimpact.countdown", type.fuseTicks() / 20)
                .m_130940_(ChatFormatting.DARK_GRAY));
        if (!type.isEnabled()) {
            tooltip.add(Component.m_237115_("tooltip.atomicimpact.bomb_disabled").m_130940_(ChatFormatting.RED));
        }
        tooltip.add(Component.m_237115_("tooltip.atomicimpact.nuke_hint").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
