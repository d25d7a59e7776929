package com.cybevel.atomicimpact.radiation;

import com.cybevel.atomicimpact.registry.ModDamageTypes;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/**
 * Radiation poisoning: attribute penalties, exhaustion for players, and periodic
 * radiation damage at higher amplifiers.
 */
public class RadiationPoisoningEffect extends MobEffect {

    public RadiationPoisoningEffect() {
        super(MobEffectCategory.HARMFUL, 0x7CFF2E);
        // Attribute penalties while the effect is active.
        this.m_19472_(Attributes.f_22281_, "7a1f3c58-2d9e-4b6a-9c1e-5f8b2a4d6e01", -1.0,
                AttributeModifier.Operation.ADDITION);
        this.m_19472_(Attributes.f_22279_, "c4e2a9b1-6f3d-4a8e-b7c5-1d9f0e2a3b45", -0.06,
                AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().f_46443_) {
            return;
        }
        if (entity instanceof Player player) {
            // Drains hunger through exhaustion.
            player.m_36399_(0.025f * (amplifier + 1));
        }
        if (amplifier >= 2) {
            // Heavy doses: periodic radiation damage regardless of health.
            entity.m_6469_(ModDamageTypes.source(entity.m_9236_(), ModDamageTypes.RADIATION),
                    amplifier >= 3 ? 1.5f : 1.0f);
        } else if (amplifier == 1 && entity.m_21223_() > 2.0f) {
            // Mild: occasional trickle of damage that can never kill (floor at 1 HP)
            entity.m_6469_(ModDamageTypes.source(entity.m_9236_(), ModDamageTypes.RADIATION), 1.0f);
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Tick interval per amplifier; amplifier 3 and above ticks once a second.
        int interval;
        switch (amplifier) {
            case 0 -> interval = 40;
            case 1 -> interval = 60;
            case 2 -> interval = 40;
            default -> interval = 20;
        }
        return duration % interval == 0;
    }
}
