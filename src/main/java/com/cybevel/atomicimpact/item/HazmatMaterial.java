/*
 * Single-constant enum holding the armor stats shared by every HazmatArmorItem. Per-type values
 * come from two switches over the four armor types, and the remaining properties return fixed
 * values, with both float properties at zero.
 */
package com.cybevel.atomicimpact.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

public enum HazmatMaterial implements ArmorMaterial {
    INSTANCE;

    @Override
    public int m_266425_(ArmorItem.Type type) {
        return switch (type) {
            case HELMET -> 165;
            case CHESTPLATE -> 240;
            case LEGGINGS -> 225;
            case BOOTS -> 195;
        };
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        // These per-piece values add up to 7 for a full set: 1 + 3 + 2 + 1.
        return switch (type) {
            case HELMET -> 1;
            case CHESTPLATE -> 3;
            case LEGGINGS -> 2;
            case BOOTS -> 1;
        };
    }

    @Override
    public int m_6646_() {
        return 10;
    }

    @Override
    public SoundEvent m_7344_() {
        return SoundEvents.f_11678_;
    }

    @Override
    public Ingredient m_6230_() {
        return Ingredient.m_43929_(Items.f_41874_);
    }

    @Override
    public String m_6082_() {
        // The name carries the atomicimpact namespace, in namespace:path form.
        return "atomicimpact:hazmat";
    }

    @Override
    public float m_6651_() {
        return 0.0F;
    }

    @Override
    public float m_6649_() {
        return 0.0F;
    }
}
