/*
 * Shortens nuke countdowns to OVERRIDE_TICKS. Used on a NukeBlock, it does one of two things. If
 * the nuke is armed, it asks DetonationManager to hurry it, and registers it through arm when
 * hurry returns a negative result. If the nuke is unarmed, it arms it through the block with the
 * short countdown. Used in the air, it passes the player's position and AREA to
 * DetonationManager.hurryNear. All changes happen only on a ServerLevel, and both paths share
 * click for their sounds.
 */
package com.cybevel.atomicimpact.item;

import com.cybevel.atomicimpact.blast.DetonationManager;
import com.cybevel.atomicimpact.block.NukeBlock;
import com.cybevel.atomicimpact.registry.ModSounds;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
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
 * Countdown override key. Used on a nuke it cuts the remaining countdown
 * (arming the nuke if it is not yet armed); used in the air it cuts the
 * countdown of every nuke within a 128-block radius around the player.
 */
@SuppressWarnings("null")
public class CountdownOverrideItem extends Item {

    public static final int OVERRIDE_TICKS = 100; // 5 seconds left on the countdown after an override

    /**
     * Radius in blocks handed to hurryNear for the in-air use.
     */
    private static final double AREA = 128.0;

    public CountdownOverrideItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState state = level.m_8055_(pos);
        // Any other block returns PASS, so the item does nothing there and other handling can run.
        if (!(state.m_60734_() instanceof NukeBlock nuke)) return InteractionResult.PASS;
        if (level instanceof ServerLevel server) {
            Player player = context.m_43723_();
            Component msg = null;
            // Outcome of an armed nuke: a positive hurry result shows override_cut and zero shows
            // override_already. A negative result is registered with arm and then forced to 1, so
            // it also shows override_cut.
            if (state.m_61143_(NukeBlock.ARMED)) {
                int result = DetonationManager.hurry(server, pos, OVERRIDE_TICKS);
                if (result < 0) {
                    // armed but not tracked by the manager — register it with the short countdown
                    DetonationManager.arm(server, pos, nuke.getBombType(), OVERRIDE_TICKS, true);
                    result = 1;
                }
                msg = result > 0
                        ? Component.m_237115_("message.atomicimpact.override_cut").m_130940_(ChatFormatting.RED)
                        : Component.m_237115_("message.atomicimpact.override_already").m_130940_(ChatFormatting.GRAY);
            } else if (nuke.arm(server, pos, player, OVERRIDE_TICKS)) {
                msg = Component.m_237115_("message.atomicimpact.override_armed").m_130940_(ChatFormatting.RED);
            }
            // The sounds play whenever msg is set, even with no player in the context. Only the
            // action-bar message needs a player.
            if (msg != null) {
                click(server, pos);
                if (player != null) player.m_5661_(msg, true);
            }
        }
        // Returned on both sides, with the result chosen by the same level flag; the world is
        // changed only in the ServerLevel branch above.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level instanceof ServerLevel server) {
            // The sound plays at the player even when nothing was cut. A positive cut is passed
            // into the override_area message, and zero or less selects override_none.
            int cut = DetonationManager.hurryNear(server, player.m_20183_(), AREA, OVERRIDE_TICKS);
            click(server, player.m_20183_());
            player.m_5661_(cut > 0
                            ? Component.m_237110_("message.atomicimpact.override_area", cut).m_130940_(ChatFormatting.RED)
                            : Component.m_237115_("message.atomicimpact.override_none").m_130940_(ChatFormatting.GRAY),
                    true);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /**
     * Plays two layered sounds at pos, the detonator click and then the nuke beep, each raised in
     * pitch.
     */
    private static void click(ServerLevel level, BlockPos pos) {
        level.m_5594_(null, pos, ModSounds.DETONATOR_CLICK.get(), SoundSource.PLAYERS, 1.0F, 1.4F);
        level.m_5594_(null, pos, ModSounds.NUKE_BEEP.get(), SoundSource.PLAYERS, 1.0F, 1.6F);
    }

    /**
     * The tooltip is fixed: the same two lines whatever the stack holds.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.atomicimpact.override").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.atomicimpact.override_area").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
