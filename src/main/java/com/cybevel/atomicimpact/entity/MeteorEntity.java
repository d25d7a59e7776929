/*
 * Moves a meteor in a straight line by its velocity each tick. On the server it ray-casts that
 * step, then does one of three things: it splits in an air burst, reports a surface impact to
 * Impacts.meteor, or is removed once it leaves the level or passes the flight cap. On the client
 * it announces the meteor once and draws its trail instead. Size is synced entity data, so both
 * sides read the value given to setMeteorSize. burstY is a plain field set through burstAt, and
 * neither value goes into saved data.
 */
package com.cybevel.atomicimpact.entity;

import com.cybevel.atomicimpact.blast.Impacts;
import com.cybevel.atomicimpact.client.ClientMeteors;
import com.cybevel.atomicimpact.registry.ModEntities;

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
 * A meteor: flies straight along its velocity, ray-casts each step, and triggers an
 * impact where it meets the surface. It keeps no saved state.
 */
public class MeteorEntity extends Entity {

    /**
     * The cap is checked against the entity's tick count, so a meteor that never hits anything or
     * bursts is removed after 400 ticks.
     */
    private static final int MAX_FLIGHT = 400; // 20 s
    /**
     * Synced size, which defaults to 1.0 in m_8097_, so client trail code and server impact code
     * see the same value.
     */
    private static final EntityDataAccessor<Float> DATA_SIZE =
            SynchedEntityData.m_135353_(MeteorEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Used only on the client, so ClientMeteors.incoming runs once per entity instance, on its
     * first client tick.
     */
    private boolean announced;
    /** If the meteor reaches this altitude without a surface hit, it bursts here. */
    private double burstY = -1.0E9;

    public MeteorEntity(EntityType<? extends MeteorEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public float size() {
        return this.f_19804_.m_135370_(DATA_SIZE);
    }

    public void setMeteorSize(float size) {
        this.f_19804_.m_135381_(DATA_SIZE, size);
    }

    /** Sets the altitude at which the meteor bursts in the air. */
    public void burstAt(double y) {
        // With the default of -1.0E9 the burst test never passes in practice, so only meteors
        // given a height here burst in the air.
        this.burstY = y;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_SIZE, 1.0F);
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
        // The argument is compared with a squared value, so the meteor renders within a fixed 600
        // blocks, whatever the view-distance setting.
        return distance < 600.0 * 600.0;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 v = this.m_20184_();
        Vec3 from = this.m_20182_();
        // The velocity is never changed here, so the path is a straight line at constant speed,
        // and to is this tick's end point.
        Vec3 to = from.m_82549_(v);

        if (!this.m_9236_().f_46443_) {
            // bursts only happen when this step hits nothing
            BlockHitResult hit = this.m_9236_().m_45547_(new ClipContext(from, to,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, this));
            // The burst test comes before the impact test and needs a missed ray. If the step
            // would reach a block or fluid, the impact wins even below burstY.
            if (to.f_82480_ <= this.burstY && hit.m_6662_() == HitResult.Type.MISS
                    && this.m_9236_() instanceof ServerLevel server) {
                burst(server, v);
                return;
            }
            if (hit.m_6662_() != HitResult.Type.MISS) {
                // Backs off half a block along the unit heading, so the impact centre sits in
                // front of the surface; falling straight down onto y=64 gives y=64.5 at any speed.
                Vec3 at = hit.m_82450_().m_82546_(v.m_82541_().m_82490_(0.5));
                if (this.m_9236_() instanceof ServerLevel server) {
                    Impacts.meteor(server, at, size(), this.f_19796_);
                }
                this.m_146870_();
                return;
            }
            // Dropping below the level's lower bound, or flying past MAX_FLIGHT ticks, removes the
            // meteor with no impact.
            if (to.f_82480_ < this.m_9236_().m_141937_() || this.f_19797_ > MAX_FLIGHT) {
                this.m_146870_();
                return;
            }
        } else {
            if (!this.announced) {
                this.announced = true;
                // Called through DistExecutor, so the client-only ClientMeteors class is touched
                // only on the client.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> ClientMeteors.incoming(this));
            }
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientMeteors.trail(this, from, v));
        }

        // The move happens only after the checks, so the ray cast always covers the segment about
        // to be travelled.
        this.m_146884_(to);
        double horizontal = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_);
        // Yaw comes from the x and z components and pitch from y against horizontal speed, both
        // converted from radians to degrees. Both are copied into f_19859_ and f_19860_ below.
        this.m_146922_((float) (Mth.m_14136_(v.f_82479_, v.f_82481_) * (180.0 / Math.PI)));
        this.m_146926_((float) (Mth.m_14136_(v.f_82480_, horizontal) * (180.0 / Math.PI)));
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
    }

    // --- air burst -----------------------------------------------------

    /** Bursts in the air and splits into several smaller meteors that keep roughly the same heading. */
    private void burst(ServerLevel server, Vec3 v) {
        // Reported at the parent's current position, before this tick's movement.
        Impacts.burst(server, this.m_20182_(), (byte) 3, size());
        // The random bound of 4 gives 0 to 3, so a burst makes 3 to 6 pieces.
        int pieces = 3 + this.f_19796_.m_188503_(4);
        Vec3 dir = v.m_82541_();
        double speed = v.m_82553_();
        for (int i = 0; i < pieces; i++) {
            MeteorEntity m = new MeteorEntity(ModEntities.METEOR.get(), server);
            // Each piece is 22% to 44% of the parent's size, never below 0.3; a size 2.0 parent
            // gives 0.44 to 0.88.
            m.setMeteorSize(Math.max(0.3f, size() * (0.22f + this.f_19796_.m_188501_() * 0.22f)));
            // Gaussian jitter is flattened vertically by 0.3, scaled by 0.16, added to the unit
            // heading and renormalised, so pieces fan out mostly sideways. Each piece then moves
            // at 85% to 110% of the parent's speed.
            Vec3 spread = new Vec3(this.f_19796_.m_188583_(),
                    this.f_19796_.m_188583_() * 0.3, this.f_19796_.m_188583_()).m_82490_(0.16);
            Vec3 pv = dir.m_82549_(spread).m_82541_().m_82490_(speed * (0.85 + this.f_19796_.m_188500_() * 0.25));
            m.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
            m.m_20256_(pv);
            server.m_7967_(m);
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
