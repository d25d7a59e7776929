// Stand-in for Minecraft 1.20.1's net.minecraft.world.effect.MobEffect (host stub, not the product).
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    protected MobEffect(MobEffectCategory category, int color) {
    }

    /** Called each tick of an instance when {@link #m_6584_} says so; the vanilla effects the stand-in knows act here. */
    public void m_6742_(LivingEntity entity, int amplifier) { // applyEffectTick
        if (this == MobEffects.f_19605_) {
            if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F);
        } else if (this == MobEffects.f_19615_) {
            ResourceKey<net.minecraft.world.damagesource.DamageType> wither =
                    ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "wither"));
            entity.m_6469_(new DamageSource(entity.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(wither)), 1.0F);
        } else if (this == MobEffects.f_19612_ && entity instanceof Player player) {
            player.m_36399_(0.005F * (amplifier + 1));
        }
    }

    public boolean m_6584_(int duration, int amplifier) { // isDurationEffectTick
        if (this == MobEffects.f_19605_) {
            int k = 50 >> amplifier;
            return k <= 0 || duration % k == 0;
        }
        if (this == MobEffects.f_19615_) {
            int k = 40 >> amplifier;
            return k <= 0 || duration % k == 0;
        }
        return this == MobEffects.f_19612_;
    }

    public String m_19481_() { // getDescriptionId
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(this);
        return id == null ? "effect.unregistered" : "effect." + id.m_135827_() + "." + id.m_135815_();
    }

    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) { // addAttributeModifier
        // The name is read at once, before MobEffects registers the effect, so it is
        // "effect.unregistered"; the game's class reads it later through a supplier.
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), m_19481_(), amount, operation));
        return this;
    }

    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) { // removeAttributeModifiers
        for (Map.Entry<Attribute, AttributeModifier> e : attributeModifiers.entrySet()) {
            // There is no null check on the attribute instance, unlike the game's class.
            map.m_22146_(e.getKey()).m_22130_(e.getValue());
        }
    }

    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) { // addAttributeModifiers
        for (Map.Entry<Attribute, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance inst = map.m_22146_(e.getKey());
            AttributeModifier m = e.getValue();
            inst.m_22130_(m);
            inst.m_22125_(new AttributeModifier(m.m_22209_(), m_19481_() + " " + amplifier,
                    m_7048_(amplifier, m), m.m_22217_()));
        }
    }

    public double m_7048_(int amplifier, AttributeModifier modifier) { // getAttributeModifierValue
        return modifier.m_22218_() * (amplifier + 1);
    }
}
