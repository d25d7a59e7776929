/*
 * Makes a tablet item that is held for USE_TICKS like food. When the use finishes, the server
 * gives the radiation resistance effect. Each use consumes one tablet unless the user is a player
 * with the instabuild ability.
 */
package com.cybevel.atomicimpact.item;

import com.cybevel.atomicimpact.registry.ModEffects;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/** Iodine tablets: taken before exposure, they grant radiation resistance for a while. Removes no dose. */
public class IodineTabletsItem extends Item {

    private static final int USE_TICKS = 32;
    /**
     * 20 ticks per second times 300 gives 6000 ticks, or five minutes.
     */
    private static final int RESISTANCE_TICKS = 20 * 300;

    public IodineTabletsItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Starts the hold-to-use action at once. The effect comes only from m_5922_ once the full
        // 32 ticks have passed.
        return ItemUtils.m_150959_(level, player, hand);
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.EAT;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return USE_TICKS;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // The effect is applied on the server side only, so the client never adds a copy of it.
        // Amplifier 0 is level I.
        if (!level.f_46443_) {
            entity.m_7292_(new MobEffectInstance(ModEffects.RADIATION_RESISTANCE.get(), RESISTANCE_TICKS, 0));
        }
        // Non-player entities always use up a tablet.
        if (!(entity instanceof Player player) || !player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return stack;
    }
}
