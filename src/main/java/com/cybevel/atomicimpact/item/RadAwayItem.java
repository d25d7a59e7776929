/*
 * Drinkable item whose tier sets the use duration, the dose removed and a set of effect changes.
 * m_7203_ hands off to ItemUtils.m_150959_. m_5922_ then does the server work: a player loses
 * tier.doseRemoved from RadiationHandler's dose, floored at zero; every entity loses
 * RADIATION_POISONING; and the tier branch adds or removes further effects. One item is used up on
 * both sides unless the drinker is a player whose f_35937_ flag is set.
 */
package com.cybevel.atomicimpact.item;

import com.cybevel.atomicimpact.radiation.RadiationHandler;
import com.cybevel.atomicimpact.radiation.RadiationSickness;
import com.cybevel.atomicimpact.registry.ModEffects;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/** Drinkable radiation treatment. Each tier removes a fixed dose and applies its own effects. */
public class RadAwayItem extends Item {

    /**
     * Each constant pairs the dose removed with the use duration in ticks. The max clamp in
     * m_5922_ keeps PURGE's 1000 from driving a dose negative: for example, 7.5 becomes 0 rather
     * than -992.5.
     */
    public enum Tier {
        BASIC(2.0F, 40), PLUS(5.0F, 32), PURGE(1000.0F, 24);

        final float doseRemoved;
        final int useTicks;

        Tier(float doseRemoved, int useTicks) {
            this.doseRemoved = doseRemoved;
            this.useTicks = useTicks;
        }
    }

    /**
     * Set once at construction, so a single class serves all three tiers.
     */
    private final Tier tier;

    public RadAwayItem(Item.Properties properties, Tier tier) {
        super(properties);
        this.tier = tier;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return ItemUtils.m_150959_(level, player, hand);
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    /**
     * Stronger tiers finish sooner: BASIC takes 40 ticks, PLUS 32 and PURGE 24.
     */
    @Override
    public int m_8105_(ItemStack stack) {
        return tier.useTicks;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Dose and effect changes run only when f_46443_ is false, while the stack shrink below
        // runs on both sides.
        if (!level.f_46443_) {
            if (entity instanceof Player player) {
                // Only players hold a dose here; other entities skip this step but still get the
                // effect changes below. For example, BASIC on a dose of 1.5 gives max(0, 1.5 -
                // 2.0) = 0.
                RadiationHandler.setDose(player, Math.max(0.0F, RadiationHandler.getDose(player) - tier.doseRemoved));
            }
            // Removed for every tier before the tier branch runs.
            entity.m_21195_(ModEffects.RADIATION_POISONING.get());
            switch (tier) {
                case BASIC -> {
                    entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 400, 0));
                    entity.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 200, 1));
                }
                case PLUS -> {
                    entity.m_21195_(MobEffects.f_19604_);
                    entity.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 160, 0));
                }
                case PURGE -> {
                    // RadiationSickness.clear needs a ServerPlayer, so any other entity gets only
                    // the effect removals and the two added effects.
                    if (entity instanceof ServerPlayer serverPlayer) RadiationSickness.clear(serverPlayer);
                    entity.m_21195_(MobEffects.f_19604_);
                    entity.m_21195_(MobEffects.f_19613_);
                    entity.m_21195_(MobEffects.f_19599_);
                    entity.m_21195_(MobEffects.f_19597_);
                    entity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 0));
                    // 20 * 180 = 3600 ticks, which is 180 seconds at 20 ticks per second.
                    entity.m_7292_(new MobEffectInstance(ModEffects.RADIATION_RESISTANCE.get(), 20 * 180, 0));
                }
            }
        }
        // Non-players always use up one item; a player uses one up only while the f_35937_ flag is
        // false. The stack is returned even when this leaves it empty.
        if (!(entity instanceof Player player) || !player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Each tier maps to its own tooltip key, and PURGE uses rad_purge rather than a radaway_
        // key.
        String key = switch (tier) {
            case BASIC -> "tooltip.atomicimpact.radaway";
            case PLUS -> "tooltip.atomicimpact.radaway_plus";
            case PURGE -> "tooltip.atomicimpact.rad_purge";
        };
        tooltip.add(Component.m_237115_(key).m_130940_(ChatFormatting.GRAY));
    }
}
