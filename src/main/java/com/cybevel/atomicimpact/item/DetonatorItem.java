/*
 * Remote trigger whose whole state lives in the stack's tag. Using it on a NukeBlock stores that
 * block's coordinates and dimension string. Sneak use flips the Armed flag that stands for the
 * safety cover, and plain use runs fire. fire checks, in order: cover, link, dimension, configured
 * range, loaded chunk and block type. It sends one action-bar message for the first check that
 * fails. On success it arms the nuke with -1 ticks and closes the cover.
 */
package com.cybevel.atomicimpact.item;

import com.cybevel.atomicimpact.block.NukeBlock;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.config.Cfg;
import com.cybevel.atomicimpact.registry.ModSounds;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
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
 * Remote detonator. Right-click a nuke block to link it. Sneak-right-click to
 * open/close the safety cover. While the cover is open, plain right-click arms
 * the linked nuke, provided it is in the same dimension, within the configured
 * range and in a loaded chunk.
 */
@SuppressWarnings("null")
public class DetonatorItem extends Item {

    /**
     * Armed means the cover is open, not that a nuke is armed. fire needs it true and sets it
     * false after a shot.
     */
    private static final String TAG_ARMED = "Armed";
    private static final String TAG_X = "LinkX";
    private static final String TAG_Y = "LinkY";
    private static final String TAG_Z = "LinkZ";
    private static final String TAG_DIM = "LinkDim";

    public DetonatorItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * A stack with no tag reads as cover closed.
     */
    public static boolean isArmed(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(TAG_ARMED);
    }

    /**
     * Only LinkX is tested for presence; Y and Z are read as stored. Null means the stack was
     * never linked.
     */
    @Nullable
    public static BlockPos getLinkedPos(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(TAG_X)) return null;
        return new BlockPos(tag.m_128451_(TAG_X), tag.m_128451_(TAG_Y), tag.m_128451_(TAG_Z));
    }

    /**
     * Writes through m_41784_, the same accessor used when linking and firing, rather than the
     * nullable m_41783_ read by isArmed.
     */
    private static void setArmed(ItemStack stack, boolean armed) {
        stack.m_41784_().m_128379_(TAG_ARMED, armed);
    }

    /**
     * Linking overwrites any earlier link, works whether or not the nuke is armed, and leaves the
     * cover flag untouched.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof NukeBlock)) return InteractionResult.PASS;
        if (!level.f_46443_) {
            CompoundTag tag = context.m_43722_().m_41784_();
            tag.m_128405_(TAG_X, pos.m_123341_());
            tag.m_128405_(TAG_Y, pos.m_123342_());
            tag.m_128405_(TAG_Z, pos.m_123343_());
            // The dimension key is stored as a string so fire can compare it with the player's
            // current level by plain string equality.
            tag.m_128359_(TAG_DIM, level.m_46472_().m_135782_().toString());
            level.m_5594_(null, pos, ModSounds.DETONATOR_CLICK.get(), SoundSource.PLAYERS, 1.0F, 1.6F);
            Player player = context.m_43723_();
            if (player != null) {
                player.m_5661_(Component.m_237110_("message.atomicimpact.linked",
                                state.m_60734_().m_49954_(), pos.m_123341_(), pos.m_123342_(), pos.m_123343_())
                        .m_130940_(ChatFormatting.YELLOW), true);
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Sneaking takes priority: it only toggles the cover and never fires, even when the cover
        // is open.
        if (player.m_6144_()) {
            // sneak-click: open/close the safety cover
            if (!level.f_46443_) {
                // Example: on a fresh stack isArmed is false, so armed becomes true. That gives
                // pitch 0.8 and a red cover_open message. The next sneak use gives false, pitch
                // 1.2 and a green cover_closed message.
                boolean armed = !isArmed(stack);
                setArmed(stack, armed);
                level.m_5594_(null, player.m_20183_(), ModSounds.DETONATOR_CLICK.get(),
                        SoundSource.PLAYERS, 1.0F, armed ? 0.8F : 1.2F);
                player.m_5661_(Component.m_237115_(
                                armed ? "message.atomicimpact.cover_open" : "message.atomicimpact.cover_closed")
                        .m_130940_(armed ? ChatFormatting.RED : ChatFormatting.GREEN), true);
            }
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
        // plain click: fire the linked nuke (server side)
        if (!level.f_46443_) {
            fire((ServerLevel) level, player, stack);
            // The 20-tick cooldown applies after every plain server-side use, failed attempts
            // included, so rapid clicking gets at most one try per second.
            player.m_36335_().m_41524_(this, 20); // 1s cooldown
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /**
     * Each failing check sends its own message and returns, so at most one message results per
     * attempt. A wrong cover or a missing link returns before any sound plays.
     */
    private void fire(ServerLevel level, Player player, ItemStack stack) {
        if (!isArmed(stack)) {
            player.m_5661_(Component.m_237115_("message.atomicimpact.cover_is_closed")
                    .m_130940_(ChatFormatting.GRAY), true);
            return;
        }
        BlockPos target = getLinkedPos(stack);
        if (target == null) {
            player.m_5661_(Component.m_237115_("message.atomicimpact.not_linked")
                    .m_130940_(ChatFormatting.GRAY), true);
            return;
        }
        // The click sounds once cover and link pass. It plays before the dimension, range and load
        // checks, so those failures still click.
        level.m_5594_(null, player.m_20183_(), ModSounds.DETONATOR_CLICK.get(), SoundSource.PLAYERS, 1.0F, 0.5F);
        CompoundTag tag = stack.m_41784_();
        // A dimension tag absent from the stack, or any mismatch, fails here.
        if (!level.m_46472_().m_135782_().toString().equals(tag.m_128461_(TAG_DIM))) {
            player.m_5661_(Component.m_237115_("message.atomicimpact.no_signal_dimension")
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }
        // The range defaults to 1024 when the config yields no value, and zero or a negative value
        // turns the check off. The squared range is compared in double, so large settings do not
        // overflow int. For example, with 1024 a target 1000 blocks away gives 1,000,000, which is
        // within 1,048,576, so it passes.
        int range = Cfg.get(AIConfig.DETONATOR_RANGE, 1024);
        if (range > 0 && player.m_20183_().m_123331_(target) > (double) range * range) {
            player.m_5661_(Component.m_237110_("message.atomicimpact.out_of_range", range)
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }
        // The target must be loaded before its block state is read below.
        if (!level.m_46805_(target)) {
            player.m_5661_(Component.m_237115_("message.atomicimpact.no_signal_unloaded")
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }
        BlockState state = level.m_8055_(target);
        if (state.m_60734_() instanceof NukeBlock nuke) {
            // The -1 tick count goes to NukeBlock.arm as is. If arm fails on an already armed nuke
            // the gold message shows. If it fails otherwise, nothing is shown and the cover stays
            // open.
            if (nuke.arm(level, target, player, -1)) {
                player.m_5661_(Component.m_237115_("message.atomicimpact.fired")
                        .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD), true);
                setArmed(stack, false); // close the cover after firing
            } else if (state.m_61143_(NukeBlock.ARMED)) {
                player.m_5661_(Component.m_237115_("message.atomicimpact.already_armed")
                        .m_130940_(ChatFormatting.GOLD), true);
            }
        } else {
            // Reached when the block at the link is no longer a NukeBlock. The stored link is
            // kept.
            player.m_5661_(Component.m_237115_("message.atomicimpact.target_missing")
                    .m_130940_(ChatFormatting.RED), true);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The tooltip reads the same tags as fire: link coordinates or unlinked, then the cover
        // state, then a fixed hint.
        BlockPos linked = getLinkedPos(stack);
        if (linked != null) {
            tooltip.add(Component.m_237110_("tooltip.atomicimpact.linked_to", linked.m_123341_(), linked.m_123342_(), linked.m_123343_())
                    .m_130940_(ChatFormatting.GRAY));
        } else {
            tooltip.add(Component.m_237115_("tooltip.atomicimpact.unlinked").m_130940_(ChatFormatting.DARK_GRAY));
        }
        tooltip.add(isArmed(stack)
                ? Component.m_237115_("tooltip.atomicimpact.cover_open").m_130940_(ChatFormatting.RED)
                : Component.m_237115_("tooltip.atomicimpact.cover_closed").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237115_("tooltip.atomicimpact.detonator_hint").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
