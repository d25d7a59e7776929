// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.item.PrimedTnt (host stub, not the product).
package net.minecraft.world.entity.item;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Lit TNT: falls, counts its fuse down and explodes through Level.explode (power 4). */
public class PrimedTnt extends Entity {
    private int fuse = 80;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
        this.f_19850_ = true;
    }

    public PrimedTnt(Level level, double x, double y, double z, @Nullable LivingEntity owner) {
        this(EntityType.f_20515_, level);
        this.m_6034_(x, y, z);
        double a = level.m_213780_().m_188500_() * (Math.PI * 2);
        this.m_20334_(-Math.sin(a) * 0.02, 0.2, -Math.cos(a) * 0.02);
        this.f_19854_ = x;
        this.f_19855_ = y;
        // The owner argument is ignored here; the game keeps it so that damage from the explosion
        // is credited to that entity.
        this.f_19856_ = z;
    }

    public void m_32085_(int fuse) { // setFuse
        this.fuse = fuse;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0.0, -0.04, 0.0));
        moveWithCollisions(m_20184_());
        m_20256_(m_20184_().m_82490_(0.98));
        if (m_20096_()) m_20256_(m_20184_().m_82542_(0.7, -0.5, 0.7));
        int left = fuse - 1;
        fuse = left;
        if (left <= 0) {
            m_146870_();
            if (!m_9236_().f_46443_) explode();
        }
    }

    protected void explode() {
        m_9236_().m_254849_(this, m_20185_(), m_20186_() + m_20206_() * 0.0625, m_20189_(), 4.0F, Level.ExplosionInteraction.TNT);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Fuse", fuse);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        fuse = tag.m_128451_("Fuse");
    }
}
