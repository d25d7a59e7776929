/*
 * Creates the deferred register for mob effects in the "atomicimpact" namespace and registers two
 * effects. Each uses a constructor reference as its supplier, so every effect instance is created
 * only when the register runs.
 */
package com.cybevel.atomicimpact.registry;

import com.cybevel.atomicimpact.radiation.RadiationPoisoningEffect;
import com.cybevel.atomicimpact.radiation.RadiationResistanceEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The mod's mob effects. */
public final class ModEffects {

    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "atomicimpact");

    /**
     * Other code must call get() on this field only after the register has run.
     */
    public static final RegistryObject<MobEffect> RADIATION_POISONING =
            EFFECTS.register("radiation_poisoning", RadiationPoisoningEffect::new);

    public static final RegistryObject<MobEffect> RADIATION_RESISTANCE =
            EFFECTS.register("radiation_resistance", RadiationResistanceEffect::new);

    private ModEffects() {}
}
