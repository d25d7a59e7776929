/*
 * Drops a bomb that moves itself one step per tick. Each step applies drag and gravity to the
 * velocity, then ray-casts along the step. On a hit the bomb is pinned just short of the surface
 * and then either armed with a fuse or blown up through Impacts.bomb. The synced kind and the fuse
 * field decide the path. A fuse of zero or more means landed, so movement stops. Only the server
 * counts down, explodes or removes the entity. The client announces it once to ClientBombs and
 * draws trail particles.
 */
package com.cybevel.atomicimpact.entity;

import com.cybevel.atomicimpact.blast.Impacts;
import com.cybevel.atomicimpact.client.ClientBombs;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * Unguided bomblet with two kinds. It falls ballistically with gravity and drag and
 * ray-casts each step against the terrain. A CLUSTER bomblet explodes after a short
 * random fuse once it has landed; an AERIAL bomblet explodes on impact.
 */
public class BombletEntity extends Entity {

    /** Impact kind: 0 = cluster bomblet (delayed fuse), 1 = aerial bomb (explodes on impact). */
    public static final byte CLUSTER = 0;
    public static final byte AERIAL = 1;

    /**
     * Synced so the client also knows the kind and can choose trail particles and its own landing
     * response.
     */
    private static final EntityDataAccessor<Byte> DATA_KIND =
            SynchedEntityData.m_135353_(BombletEntity.class, EntityDataSerializers.f_135027_);

    public static final double GRAVITY = 0.045;
    public static final double DRAG = 0.995;
    private static final int MAX_FLIGHT = 600; // 30 s

    /**
     * The same field backs landed(), so any value of zero or more freezes movement.
     */
    private int fuse = -1; // -1 while airborne; counts down once landed
    private boolean announced;

    public BombletEntity(EntityType<? extends BombletEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public byte kind() {
        return this.f_19804_.m_135370_(DATA_KIND);
    }

    public void setKind(byte kind) {
        this.f_19804_.m_135381_(DATA_KIND, kind);
    }

    public boolean landed() {
        return this.fuse >= 0;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_KIND, CLUSTER);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public boolean m_142391_() {
        return false;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    @Override
    public boolean m_6783_(double distance) {
        return distance < 320.0 * 320.0;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_9236_().f_46443_) {
            // Without this flag ClientBombs.spawned would run on every client tick.
            if (!this.announced) {
                this.announced = true;
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> ClientBombs.spawned(this));
            }
        }

        // Landed: the server counts the fuse down, then explodes where the bomblet rests.
        if (this.fuse >= 0) {
            // Pre-decrement means a fuse of N explodes N ticks after landing. For example, 2
            // becomes 1, then 0 on the second tick. The client skips the countdown and just holds
            // the bomblet still.
            if (!this.m_9236_().f_46443_ && --this.fuse <= 0) {
                explode(this.m_20182_());
            }
            return;
        }

        // Free ballistic descent; the step is ray-cast so the surface is caught before moving through it.
        Vec3 v = this.m_20184_();
        // Drag is applied before gravity, so a fall speed of -1.0 becomes -1.0 × 0.995 - 0.045 =
        // -1.04.
        v = new Vec3(v.f_82479_ * DRAG, v.f_82480_ * DRAG - GRAVITY, v.f_82481_ * DRAG);
        this.m_20256_(v);

        Vec3 from = this.m_20182_();
        Vec3 to = from.m_82549_(v);
        BlockHitResult hit = null;
        // The ray-cast runs only while descending, so a rising bomblet never registers a hit.
        if (v.f_82480_ <= 0) {
            hit = this.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.ANY, this));
        }

        if (hit != null && hit.m_6662_() != HitResult.Type.MISS) {
            // Steps back 0.3 along the unit direction of travel, so the resting point sits in
            // front of the surface that was hit.
            Vec3 at = hit.m_82450_().m_82546_(v.m_82541_().m_82490_(0.3));
            this.m_146884_(at);
            this.m_20256_(Vec3.f_82478_);
            if (kind() == CLUSTER) {
                // cluster bomblets go off after a short random delay
                this.fuse = 2 + this.f_19796_.m_188503_(14);
            } else if (!this.m_9236_().f_46443_) {
                explode(at);
            } else {
                // The client cannot explode, so this only marks the bomb as landed. The client
                // never counts it down; it freezes in place until the server removes the entity.
                this.fuse = 40;
            }
            return;
        }

        // Removal is server-only: the next point is below the level's minimum height or the
        // bomblet has flown past MAX_FLIGHT ticks.
        if (!this.m_9236_().f_46443_ && (to.f_82480_ < this.m_9236_().m_141937_() || this.f_19797_ > MAX_FLIGHT)) {
            this.m_146870_();
            return;
        }

        // Only cluster bomblets leave a trail, one particle every third tick.
        if (this.m_9236_().f_46443_ && kind() == CLUSTER && this.f_19797_ % 3 == 0) {
            this.m_9236_().m_7106_(ParticleTypes.f_123762_, from.f_82479_, from.f_82480_, from.f_82481_, 0.0, 0.01, 0.0);
        }

        this.m_146884_(to);
        double horizontal = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_);
        // Yaw comes from the horizontal velocity and pitch from vertical over horizontal speed,
        // both converted from radians to degrees.
        this.m_146922_((float) (Mth.m_14136_(v.f_82479_, v.f_82481_) * (180.0 / Math.PI)));
        this.m_146926_((float) (Mth.m_14136_(v.f_82480_, horizontal) * (180.0 / Math.PI)));
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
    }

    private void explode(Vec3 at) {
        // The blast needs a ServerLevel, but the entity is discarded on either side.
        if (this.m_9236_() instanceof ServerLevel server) {
            Impacts.bomb(server, at, kind() == AERIAL, this.f_19796_);
        }
        this.m_146870_();
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }
}
