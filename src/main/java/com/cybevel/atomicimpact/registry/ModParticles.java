/*
 * Registers the mod's seven particle types in a Forge DeferredRegister under the atomicimpact
 * namespace. Each is a SimpleParticleType that carries no extra data and is created only when the
 * register fires.
 */
package com.cybevel.atomicimpact.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModParticles {

    /**
     * This is declared first because the entries below call PARTICLES.register during static
     * initialization and would otherwise hit a null field.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "atomicimpact");

    // The boolean is the particle type's override-limiter flag.
    public static final RegistryObject<SimpleParticleType> NUKE_SMOKE =
            PARTICLES.register("nuke_smoke", () -> new SimpleParticleType(true));

    public static final RegistryObject<SimpleParticleType> NUKE_FIRE =
            PARTICLES.register("nuke_fire", () -> new SimpleParticleType(true));

    public static final RegistryObject<SimpleParticleType> NUKE_DUST =
            PARTICLES.register("nuke_dust", () -> new SimpleParticleType(true));

    public static final RegistryObject<SimpleParticleType> NUKE_SPARK =
            PARTICLES.register("nuke_spark", () -> new SimpleParticleType(true));

    /**
     * From here on the flag is false. The four nuke particles above pass true, while fallout ash,
     * vomit and blood pass false.
     */
    public static final RegistryObject<SimpleParticleType> FALLOUT_ASH =
            PARTICLES.register("fallout_ash", () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> VOMIT =
            PARTICLES.register("vomit", () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> BLOOD =
            PARTICLES.register("blood", () -> new SimpleParticleType(false));

    private ModParticles() {
    }
}
