// Stand-in for Minecraft 1.20.1's net.minecraft.world.effect.MobEffects (host stub, not the product).
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only ten effects are registered, all as plain MobEffect objects, through the Forge registry; the
 * modifier UUIDs differ from the game's.
 */
public class MobEffects {
    public static final MobEffect f_19597_ = register("slowness", new MobEffect(MobEffectCategory.HARMFUL, 0x5A6C81) // MOVEMENT_SLOWDOWN
            .m_19472_(Attributes.f_22279_, "3f6b0c2e-5d41-4f7a-9b1e-2c8d4a6e0f11", -0.15, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19599_ = register("mining_fatigue", new MobEffect(MobEffectCategory.HARMFUL, 0x4A4217) // DIG_SLOWDOWN
            .m_19472_(Attributes.f_22283_, "8c2e4a1b-7f3d-4e6a-a5b9-0d1c2e3f4a52", -0.1, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19604_ = register("nausea", new MobEffect(MobEffectCategory.HARMFUL, 0x551D4A)); // CONFUSION
    public static final MobEffect f_19605_ = register("regeneration", new MobEffect(MobEffectCategory.BENEFICIAL, 0xCD5CAB)); // REGENERATION
    public static final MobEffect f_19612_ = register("hunger", new MobEffect(MobEffectCategory.HARMFUL, 0x587653)); // HUNGER
    public static final MobEffect f_19613_ = register("weakness", new MobEffect(MobEffectCategory.HARMFUL, 0x484D48) // WEAKNESS
            .m_19472_(Attributes.f_22281_, "5d9a7c3e-1b2f-4a8c-9e6d-7f0a1b2c3d64", -4.0, AttributeModifier.Operation.ADDITION));
    public static final MobEffect f_19615_ = register("wither", new MobEffect(MobEffectCategory.HARMFUL, 0x352A27)); // WITHER
    public static final MobEffect f_19620_ = register("levitation", new MobEffect(MobEffectCategory.HARMFUL, 0xCEFFFF)); // LEVITATION
    public static final MobEffect f_19591_ = register("slow_falling", new MobEffect(MobEffectCategory.BENEFICIAL, 0xFFEFD1)); // SLOW_FALLING
    public static final MobEffect f_216964_ = register("darkness", new MobEffect(MobEffectCategory.HARMFUL, 0x292721)); // DARKNESS

    private static MobEffect register(String id, MobEffect effect) {
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("minecraft", id), effect);
        return effect;
    }
}
