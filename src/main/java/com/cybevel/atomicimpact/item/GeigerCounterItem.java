package com.cybevel.atomicimpact.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Geiger counter. Held in either hand it shows the radiation dial and clicks with the local rate;
 * the server and client check for it by type, so the item itself only carries its tooltip.
 */
public class GeigerCounterItem extends Item {

    public GeigerCounterItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.atomicimpact.geiger_counter").m_130940_(ChatFormatting.GRAY));
    }
}
