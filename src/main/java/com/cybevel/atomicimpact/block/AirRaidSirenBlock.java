/*
 * Defines the siren block, which keeps POWERED in step with the redstone signal at placement and
 * whenever a neighbour changes, and gives the block a fixed four-part outline shape. It also
 * creates an AirRaidSirenBlockEntity whose tickers do the rest of the work. On the server,
 * serverTick merges POWERED with nearby blast threats into the synced SOUNDING flag, and on the
 * client, clientTick reads SOUNDING to start the sound and spin the head.
 */
package com.cybevel.atomicimpact.block;

import com.cybevel.atomicimpact.registry.ModBlockEntities;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Rotating air-raid siren. It {@link #SOUNDING sounds} while given a redstone
 *  signal ({@link #POWERED}) or when a blast threat is within range. */
public class AirRaidSirenBlock extends Block implements EntityBlock {

    /** True when given a redstone signal. */
    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;
    /** Synced by the BlockEntity — true while the siren is wailing. */
    public static final BooleanProperty SOUNDING = BooleanProperty.m_61465_("sounding");

    /**
     * Boxes are in sixteenths of a block, so the head spans 1 to 15 on both horizontal axes and 8
     * to 15 vertically, one pixel inside each side edge.
     */
    private static final VoxelShape SHAPE = Shapes.m_83124_(
            Block.m_49796_(3, 0, 3, 13, 1, 13),   // base plate
            Block.m_49796_(7, 1, 7, 9, 5, 9),     // lower column
            Block.m_49796_(5, 5, 5, 11, 8, 11),   // upper column
            Block.m_49796_(1, 8, 1, 15, 15, 15)); // head

    public AirRaidSirenBlock(BlockBehaviour.Properties props) {
        super(props);
        // Both flags start false; the properties can be set here because they are added to the
        // state definition in the builder method below, which the superclass constructor has
        // already run.
        m_49959_(f_49792_.m_61090_().m_61124_(POWERED, false).m_61124_(SOUNDING, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(POWERED, SOUNDING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // Initialise POWERED from the current redstone signal at placement
        return m_49966_().m_61124_(POWERED, ctx.m_43725_().m_276867_(ctx.m_8083_()));
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block fromBlock, BlockPos fromPos, boolean moving) {
        // Only the server updates POWERED, and clients receive the change through the block
        // update.
        if (level.f_46443_) return;
        boolean powered = level.m_276867_(pos);
        if (powered != state.m_61143_(POWERED)) {
            // Flag 3 notifies neighbours and sends the new state to clients, and SOUNDING then
            // follows at the block entity's next evaluation, up to 10 ticks later.
            level.m_7731_(pos, state.m_61124_(POWERED, powered), 3);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new AirRaidSirenBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Any other block entity type gets no ticker.
        if (type != ModBlockEntities.AIR_RAID_SIREN.get()) return null;
        if (level.f_46443_) {
            // The client side only spins the head and starts the sound, without changing any block
            // state.
            return (lvl, pos, st, be) -> AirRaidSirenBlockEntity.clientTick(lvl, pos, st, (AirRaidSirenBlockEntity) be);
        }
        // The server side casts to ServerLevel for the threat lookup and re-evaluates SOUNDING
        // every 10 ticks.
        return (lvl, pos, st, be) -> AirRaidSirenBlockEntity.serverTick((ServerLevel) lvl, pos, st, (AirRaidSirenBlockEntity) be);
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        // Adds a single gray line from the translation key, the same for every stack and flag.
        tooltip.add(Component.m_237115_("tooltip.atomicimpact.air_raid_siren").m_130940_(ChatFormatting.GRAY));
    }
}
