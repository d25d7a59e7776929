/*
 * Defuse kit item with two server-side paths. The block path disarms the single nuke that was
 * clicked. The air path asks DetonationManager to disarm every tracked nuke around the player.
 * Each nuke defused plays the snip sound pair at its position and costs the stack one point, and
 * the player gets a status message chosen by the outcome. On the client side both paths only
 * return a sided result built from f_46443_.
 */
package com.cybevel.atomicimpact.item;

import com.cybevel.atomicimpact.blast.DetonationManager;
import com.cybevel.atomicimpact.block.NukeBlock;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Defuse kit. Right-click an armed nuke to defuse it. Right-click the air to
 * defuse every armed nuke within a 24-block radius; each defused nuke costs
 * one point of durability.
 */
@SuppressWarnings("null")
public class DefuseKitItem extends Item {

    /**
     * Radius handed to DetonationManager.defuseNear, centred on the player's block position.
     */
    private static final double AREA = 24.0;

    public DefuseKitItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Any block that is not a NukeBlock returns PASS, so the item does nothing there. For a nuke,
     * the server branch either defuses it (when ARMED is true) or reports that it is not armed.
     * Both sides then return the sided result built from f_46443_.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof NukeBlock)) return InteractionResult.PASS;
        if (level instanceof ServerLevel server) {
            Player player = context.m_43723_();
            Component msg;
            if (state.m_61143_(NukeBlock.ARMED)) {
                // A true result means the manager handled the nuke itself. Only a false result
                // leads to the direct rewrite, which sets both ARMED and LIT to false with flag 3.
                if (!DetonationManager.defuse(server, pos)) {
                    // not tracked by the manager — clear the block state directly
                    server.m_7731_(pos, state.m_61124_(NukeBlock.ARMED, false).m_61124_(NukeBlock.LIT, false), 3);
                }
                snip(server, pos);
                // The stack is charged only when the context has a player, because the break
                // callback uses that player and the context's hand. A use without a player still
                // defuses the nuke, at no durability cost.
                if (player != null) context.m_43722_().m_41622_(1, player, p -> p.m_21190_(context.m_43724_()));
                msg = Component.m_237115_("message.atomicimpact.defused").m_130940_(ChatFormatting.GREEN);
            } else {
                msg = Component.m_237115_("message.atomicimpact.defuse_not_armed").m_130940_(ChatFormatting.GRAY);
            }
            // Both outcomes send their message only when a player made the use.
            if (player != null) player.m_5661_(msg, true);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /**
     * On the server, every position returned by defuseNear gets a snip sound, and the stack is
     * charged done.size() in one call. For example, three nukes in range cost three points. When
     * the list is empty nothing is charged, and defuse_none replaces defuse_area with its count.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level instanceof ServerLevel server) {
            List<BlockPos> done = DetonationManager.defuseNear(server, player.m_20183_(), AREA);
            for (BlockPos pos : done) snip(server, pos);
            if (!done.isEmpty()) stack.m_41622_(done.size(), player, p -> p.m_21190_(hand));
            player.m_5661_(done.isEmpty()
                            ? Component.m_237115_("message.atomicimpact.defuse_none").m_130940_(ChatFormatting.GRAY)
                            : Component.m_237110_("message.atomicimpact.defuse_area", done.size()).m_130940_(ChatFormatting.GREEN),
                    true);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    // wire-snip sound cue
    private static void snip(ServerLevel level, BlockPos pos) {
        // Two sounds are layered at the same position in the BLOCKS category, both at volume 1.0,
        // with pitches 0.6 and 0.8.
        level.m_5594_(null, pos, SoundEvents.f_12344_, SoundSource.BLOCKS, 1.0F, 0.6F);
        level.m_5594_(null, pos, SoundEvents.f_12525_, SoundSource.BLOCKS, 1.0F, 0.8F);
    }

    /**
     * Adds two fixed translated lines, the second in dark gray; the stack, level and flag are not
     * read.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.atomicimpact.defuse_kit").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.atomicimpact.defuse_kit_area").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
