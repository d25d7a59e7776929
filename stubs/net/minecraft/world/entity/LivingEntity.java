// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.LivingEntity (host stub, not the product).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes = new AttributeMap();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final EnumMap<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float lastHurt;
    private boolean dead;
    protected ItemStack f_20935_ = ItemStack.f_41583_; // useItem
    protected int f_20936_; // useItemRemaining
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    public int f_20919_; // deathTime

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = m_21233_();
    }

    @Override
    protected void m_8097_() { // defineSynchedData
    }

    // ---- health, damage, death --------------------------------------------------------

    public float m_21223_() { // getHealth
        return health;
    }

    public void m_21153_(float health) { // setHealth
        this.health = Math.max(0.0F, Math.min(m_21233_(), health));
    }

    public final float m_21233_() { // getMaxHealth
        return (float) m_21133_(Attributes.f_22276_);
    }

    public void m_5634_(float amount) { // heal
        if (m_21223_() > 0.0F) m_21153_(m_21223_() + amount);
    }

    public boolean m_21224_() { // isDeadOrDying
        return m_21223_() <= 0.0F;
    }

    @Override
    public boolean m_6084_() { // isAlive
        return !m_213877_() && m_21223_() > 0.0F;
    }

    public MobType m_6336_() { // getMobType
        return MobType.f_21640_;
    }

    /** Damage, then death at 0 health. A hit within ten ticks of the last deals only what it has beyond that one. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) { // hurt
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        boolean recent = f_19802_ > 10;
        if (recent && amount <= lastHurt) return false;
        // No armor, resistance or absorption lowers the damage here, and no knockback follows,
        // unlike the game's hurt and actuallyHurt.
        m_6475_(source, recent ? amount - lastHurt : amount);
        lastHurt = amount;
        if (!recent) f_19802_ = 20;
        f_19864_ = true;
        if (m_21224_()) m_6667_(source);
        return true;
    }

    protected void m_6475_(DamageSource source, float amount) { // actuallyHurt
        if (!m_6673_(source)) m_21153_(m_21223_() - amount);
    }

    public void m_6667_(DamageSource source) { // die
        if (m_213877_() || dead) return;
        // The game's die also drops loot and experience and credits the killer; here it only sets
        // the flag.
        dead = true;
    }

    /** Fall damage: one point per block beyond three. */
    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { // causeFallDamage
        // The game also subtracts the Jump Boost level from the distance; here only the
        // three-block allowance applies.
        int damage = (int) Math.ceil((fallDistance - 3.0F) * multiplier);
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    @Override
    public boolean m_142079_() { // canFreeze
        // Leather armor does not prevent freezing here; in the game, a freeze-immune wearable in
        // any armor slot stops it. Spectators are checked instead.
        return !m_5833_() && super.m_142079_();
    }

    protected void m_6153_() { // tickDeath
        ++f_20919_;
        if (f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) {
            m_142687_(RemovalReason.KILLED);
        }
    }

    @Override
    protected void m_6088_() { // onBelowWorld
        m_6469_(damage("out_of_world"), 4.0F);
    }

    // ---- attributes ----------------------------------------------------------------------

    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) { // getAttribute
        return attributes.m_22146_(attribute);
    }

    public double m_21133_(Attribute attribute) { // getAttributeValue
        return attributes.m_22181_(attribute);
    }

    // ---- effects ------------------------------------------------------------------------------

    public boolean m_7292_(MobEffectInstance instance) { // addEffect
        return m_147207_(instance, null);
    }

    public boolean m_147207_(MobEffectInstance instance, @Nullable Entity source) { // addEffect
        if (!m_7301_(instance)) return false;
        MobEffectInstance old = activeEffects.get(instance.m_19544_());
        if (old == null) {
            activeEffects.put(instance.m_19544_(), instance);
            m_7285_(instance, source);
            return true;
        }
        if (old.m_19558_(instance)) {
            m_141973_(old, true, source);
            return true;
        }
        return false;
    }

    public boolean m_7301_(MobEffectInstance instance) { // canBeAffected
        // Every effect is accepted here; the game refuses Regeneration and Poison for undead mobs.
        return true;
    }

    public boolean m_21023_(MobEffect effect) { // hasEffect
        return activeEffects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) { // getEffect
        return activeEffects.get(effect);
    }

    public Collection<MobEffectInstance> m_21220_() { // getActiveEffects
        return activeEffects.values();
    }

    @Nullable
    public MobEffectInstance m_6234_(@Nullable MobEffect effect) { // removeEffectNoUpdate
        return activeEffects.remove(effect);
    }

    public boolean m_21195_(MobEffect effect) { // removeEffect
        MobEffectInstance inst = m_6234_(effect);
        if (inst == null) return false;
        m_7286_(inst);
        return true;
    }

    protected void m_7285_(MobEffectInstance instance, @Nullable Entity source) { // onEffectAdded
        if (!m_9236_().f_46443_) {
            instance.m_19544_().m_6385_(this, attributes, instance.m_19564_());
            clampHealth();
        }
    }

    protected void m_141973_(MobEffectInstance instance, boolean reapply, @Nullable Entity source) { // onEffectUpdated
        if (reapply && !m_9236_().f_46443_) {
            MobEffect effect = instance.m_19544_();
            effect.m_6386_(this, attributes, instance.m_19564_());
            effect.m_6385_(this, attributes, instance.m_19564_());
            clampHealth();
        }
    }

    protected void m_7286_(MobEffectInstance instance) { // onEffectRemoved
        if (!m_9236_().f_46443_) {
            instance.m_19544_().m_6386_(this, attributes, instance.m_19564_());
            clampHealth();
        }
    }

    private void clampHealth() {
        if (m_21223_() > m_21233_()) m_21153_(m_21233_());
    }

    /** Each active effect ticks (acting where its effect says so); spent ones are removed on the server. */
    protected void m_21217_() { // tickEffects
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) {
            MobEffectInstance inst = activeEffects.get(effect);
            if (inst == null) continue;
            if (!inst.m_19552_(this, () -> m_141973_(inst, true, null))) {
                if (!m_9236_().f_46443_ && activeEffects.get(effect) == inst) {
                    activeEffects.remove(effect);
                    m_7286_(inst);
                }
            }
        }
    }

    // ---- equipment and hands -----------------------------------------------------------------

    public ItemStack m_6844_(EquipmentSlot slot) { // getItemBySlot
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) { // setItemSlot
        equipment.put(slot, stack);
    }

    public ItemStack m_21120_(InteractionHand hand) { // getItemInHand
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) { // setItemInHand
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() { // getMainHandItem
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    public ItemStack m_21206_() { // getOffhandItem
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    public void m_21190_(InteractionHand hand) { // broadcastBreakEvent
        m_21166_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /**
     * Empty here; the game broadcasts an entity event so that clients show the break animation and
     * sound.
     */
    public void m_21166_(EquipmentSlot slot) { // broadcastBreakEvent
    }

    // ---- using items ----------------------------------------------------------------------------

    public void m_6672_(InteractionHand hand) { // startUsingItem
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && !m_6117_()) {
            f_20935_ = stack;
            f_20936_ = stack.m_41779_();
            usedHand = hand;
        }
    }

    public boolean m_6117_() { // isUsingItem
        return !f_20935_.m_41619_();
    }

    public void m_21253_() { // stopUsingItem
        f_20935_ = ItemStack.f_41583_;
        f_20936_ = 0;
    }

    /** The item in use is finished (Item.finishUsingItem) and what it gives back goes into the hand. */
    protected void m_8095_() { // completeUsingItem
        if (m_6117_() && !f_20935_.m_41619_()) {
            ItemStack result = f_20935_.m_41671_(m_9236_(), this);
            if (result != f_20935_) m_21008_(usedHand, result);
            m_21253_();
        }
    }

    private void updateUsingItem() {
        if (!m_6117_()) return;
        if (m_21120_(usedHand) != f_20935_) {
            m_21253_();
            return;
        }
        f_20935_.m_41731_(m_9236_(), this, f_20936_);
        if (--f_20936_ <= 0 && !m_9236_().f_46443_) {
            m_8095_();
        }
    }

    // ---- ticking ---------------------------------------------------------------------------------

    @Override
    public void m_8119_() { // tick
        super.m_8119_();
        m_21217_();
        updateUsingItem();
        if (m_21224_()) {
            m_6153_();
        } else {
            m_8107_();
        }
    }

    /** Plain physics: the entity moves by its motion, then gravity (or levitation / slow falling) and drag apply. */
    public void m_8107_() { // aiStep
        // frost thaws two ticks a tick; fully frozen (140) hurts every 2 s
        if (!m_9236_().f_46443_ && f_19797_ % 40 == 0 && m_146888_() >= 140 && m_142079_()) {
            m_6469_(damage("freeze"), 1.0F);
        }
        m_146917_(Math.max(0, m_146888_() - 2));
        Vec3 v = m_20184_();
        m_20334_(Math.abs(v.f_82479_) < 0.003 ? 0 : v.f_82479_, Math.abs(v.f_82480_) < 0.003 ? 0 : v.f_82480_,
                Math.abs(v.f_82481_) < 0.003 ? 0 : v.f_82481_);
        // There is no swimming, lava or climbing movement here, unlike the game's travel step.
        moveWithCollisions(m_20184_());
        v = m_20184_();
        double gravity = 0.08;
        if (v.f_82480_ <= 0.0 && m_21023_(MobEffects.f_19591_)) gravity = 0.01;
        double dy = v.f_82480_;
        MobEffectInstance lev = m_21124_(MobEffects.f_19620_);
        if (lev != null) {
            dy += (0.05 * (lev.m_19564_() + 1) - dy) * 0.2;
        } else if (!m_20068_()) {
            dy -= gravity;
        }
        // The ground factor is fixed at 0.6 here; the game uses the friction of the block
        // underneath, so ice lets entities slide farther.
        double friction = m_20096_() ? 0.6 * 0.91 : 0.91;
        m_20334_(v.f_82479_ * friction, dy * 0.98, v.f_82481_ * friction);
    }

    // ---- save / load ---------------------------------------------------------------------------------

    @Override
    protected void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        tag.m_128350_("Health", m_21223_());
        tag.m_128405_("DeathTime", f_20919_);
        // Attributes, absorption and hurt timers are not saved here, unlike the game's save data.
        ListTag list = new ListTag();
        for (MobEffectInstance inst : activeEffects.values()) list.add(inst.m_19555_(new CompoundTag()));
        tag.m_128365_("active_effects", list);
    }

    @Override
    protected void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        if (tag.m_128441_("active_effects")) {
            ListTag list = tag.m_128437_("active_effects", 10);
            for (int i = 0; i < list.size(); i++) {
                MobEffectInstance inst = MobEffectInstance.m_19560_(list.m_128728_(i));
                if (inst != null) {
                    activeEffects.put(inst.m_19544_(), inst);
                    inst.m_19544_().m_6385_(this, attributes, inst.m_19564_());
                }
            }
        }
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
        f_20919_ = tag.m_128451_("DeathTime");
    }
}
