/*
 * Item that reports a constant emission value, fixed at construction, through the Radioactive
 * interface and adds one green line to its tooltip.
 */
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
 * Item with a fixed radiation emission that shows a radioactive tooltip.
 */
public class RadioactiveItem extends Item implements Radioactive {

    /**
     * Set once in the constructor and never changed, so every stack of this item reports the same
     * value.
     */
    private final float emission;

    public RadioactiveItem(Item.Properties properties, float emission) {
        super(properties);
        this.emission = emission;
    }

    @Override
    public float emission() {
        return emission;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Adds the same single line whatever the stack, level or flag, and level may be null here.
        tooltip.add(Component.m_237115_("tooltip.atomicimpact.radioactive").m_130940_(ChatFormatting.GREEN));
    }
}
