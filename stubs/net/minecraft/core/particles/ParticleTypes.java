// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.ParticleTypes (host stub, not the product).
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Declares a subset of the game's particle types and registers each under a minecraft id through
 * Forge's particle registry; the game's class registers into its built-in registry and also gives
 * block and dust a deserializer and codec.
 */
public class ParticleTypes {
    public static final ParticleType<BlockParticleOption> f_123794_ = register("block", new ParticleType<>(false)); // BLOCK
    public static final ParticleType<DustParticleOptions> f_123811_ = register("dust", new ParticleType<>(false)); // DUST
    public static final SimpleParticleType f_123744_ = simple("flame", false); // FLAME
    public static final SimpleParticleType f_123745_ = simple("soul_fire_flame", false); // SOUL_FIRE_FLAME
    public static final SimpleParticleType f_123746_ = simple("soul", false); // SOUL
    public static final SimpleParticleType f_123747_ = simple("flash", false); // FLASH
    public static final SimpleParticleType f_123755_ = simple("large_smoke", false); // LARGE_SMOKE
    public static final SimpleParticleType f_123756_ = simple("lava", false); // LAVA
    public static final SimpleParticleType f_123760_ = simple("portal", false); // PORTAL
    public static final SimpleParticleType f_123762_ = simple("smoke", false); // SMOKE
    public static final SimpleParticleType f_123778_ = simple("campfire_signal_smoke", true); // CAMPFIRE_SIGNAL_SMOKE
    public static final SimpleParticleType f_123783_ = simple("ash", false); // ASH
    public static final SimpleParticleType f_123784_ = simple("crimson_spore", false); // CRIMSON_SPORE
    public static final SimpleParticleType f_123785_ = simple("warped_spore", false); // WARPED_SPORE
    public static final SimpleParticleType f_123789_ = simple("reverse_portal", false); // REVERSE_PORTAL
    public static final SimpleParticleType f_123790_ = simple("white_ash", false); // WHITE_ASH
    public static final SimpleParticleType f_123810_ = simple("end_rod", false); // END_ROD
    public static final SimpleParticleType f_123812_ = simple("explosion_emitter", true); // EXPLOSION_EMITTER
    public static final SimpleParticleType f_123813_ = simple("explosion", true); // EXPLOSION
    public static final SimpleParticleType f_175821_ = simple("snowflake", false); // SNOWFLAKE
    public static final SimpleParticleType f_175830_ = simple("glow", true); // GLOW
    public static final SimpleParticleType f_175834_ = simple("electric_spark", true); // ELECTRIC_SPARK

    private static SimpleParticleType simple(String id, boolean overrideLimiter) {
        return register(id, new SimpleParticleType(overrideLimiter));
    }

    private static <T extends ParticleType<?>> T register(String id, T type) {
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("minecraft", id), type);
        return type;
    }
}
