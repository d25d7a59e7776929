// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.SmallFireball (host stub, not the product).
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A small fireball: flies straight, accelerated by its power; a living thing it meets burns 5 s and takes 5
 * "fireball" damage; where it meets a block it sets fire to the air next to it; it goes out after 10 s.
 */
public class SmallFireball extends Entity {
    public double f_36813_; // xPower
    public double f_36814_; // yPower
    public double f_36815_; // zPower

    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) {
        super(type, level);
    }

    public SmallFireball(Level level, double x, double y, double z, double dx, double dy, double dz) {
        this(EntityType.f_20527_, level);
        this.m_7678_(x, y, z, m_146908_(), m_146909_());
        double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (d != 0.0) {
            this.f_36813_ = dx / d * 0.1;
            this.f_36814_ = dy / d * 0.1;
            this.f_36815_ = dz / d * 0.1;
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public boolean m_5825_() { // fireImmune
        return true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Level level = m_9236_();
        if (level.f_46443_) {
            m_146884_(m_20182_().m_82549_(m_20184_()));
            return;
        }
        Vec3 v = m_20184_();
        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(v);
        AABB sweep = m_20191_().m_82369_(v).m_82400_(1.0);
        // Only living entities can be hit here; the game's SmallFireball also hits other pickable
        // entities.
        for (LivingEntity e : level.m_6443_(LivingEntity.class, sweep, LivingEntity::m_6084_)) {
            if (e.m_20191_().m_82400_(0.3).m_82371_(from, to).isPresent()) {
                // Fire-immune targets are burned and hurt here too; the game's SmallFireball
                // leaves them alone.
                e.m_20254_(5);
                e.m_6469_(damage("fireball"), 5.0F);
                m_146870_();
                return;
            }
        }
        BlockHitResult hit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) {
            BlockPos pos = hit.m_82425_().m_121945_(hit.m_82434_());
            // Fire is set regardless of mob griefing; the game skips it when a mob shot the
            // fireball and griefing is off.
            if (level.m_46859_(pos)) level.m_46597_(pos, BaseFireBlock.m_49245_(level, pos));
            m_146870_();
            return;
        }
        if (f_19797_ > 200) {
            m_146870_();
            return;
        }
        m_146884_(to);
        m_20256_(v.m_82490_(0.95).m_82520_(f_36813_, f_36814_, f_36815_));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128347_("XPower", f_36813_);
        tag.m_128347_("YPower", f_36814_);
        tag.m_128347_("ZPower", f_36815_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        f_36813_ = tag.m_128459_("XPower");
        f_36814_ = tag.m_128459_("YPower");
        f_36815_ = tag.m_128459_("ZPower");
    }
}
