/*
 * Armor piece built on HazmatMaterial for whichever type it is constructed with. It also has a
 * public static check that any living entity's four armor slots all hold hazmat pieces. Its
 * tooltip adds one fixed yellow line.
 */
package com.cybevel.atomicimpact.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** A piece of the hazmat suit. */
public class HazmatArmorItem extends ArmorItem {

    public HazmatArmorItem(ArmorItem.Type type, Item.Properties properties) {
        super(HazmatMaterial.INSTANCE, type, properties);
    }

    /** True when the wearer has the full set on. */
    public static boolean hasFullSet(LivingEntity entity) {
        // Short-circuits at the first slot that fails, so a missing helmet returns false without
        // reading the other three slots.
        return isHazmat(entity.m_6844_(EquipmentSlot.HEAD))
                && isHazmat(entity.m_6844_(EquipmentSlot.CHEST))
                && isHazmat(entity.m_6844_(EquipmentSlot.LEGS))
                && isHazmat(entity.m_6844_(EquipmentSlot.FEET));
    }

    private static boolean isHazmat(ItemStack stack) {
        // An empty stack never counts as hazmat, whatever its item check would say.
        return !stack.m_41619_() && stack.m_41720_() instanceof HazmatArmorItem;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                               List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.atomicimpact.hazmat").m_130940_(ChatFormatting.YELLOW));
    }
}
