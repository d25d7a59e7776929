/*
 * Declares a beneficial mob effect with colour 0x4FB3E8 and exposes the constant dose factor 0.35
 * for other code to read.
 */
package com.cybevel.atomicimpact.radiation;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * "Rad Resistance": reduces the radiation dose absorbed.
 */
public class RadiationResistanceEffect extends MobEffect {

    public static final double DOSE_FACTOR = 0.35;

    public RadiationResistanceEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x4FB3E8);
    }
}
