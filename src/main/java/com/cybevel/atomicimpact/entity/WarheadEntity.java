/*
 * Flies a warhead along a ballistic arc: each tick its velocity is slowed by drag and pulled down
 * by gravity, then stored back before the move. On the server the step is ray-cast only while
 * descending. A hit passes a block position to DetonationManager as a MIRV_WARHEAD blast. Falling
 * out of the level or passing the flight cap removes it without a blast. On the client the same
 * tick emits trail particles instead of checking for collisions, and nothing is saved.
 */
package com.cybevel.atomicimpact.entity;

import com.cybevel.atomicimpact.blast.DetonationManager;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.registry.ModParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A single warhead of a MIRV: falls ballistically with gravity and drag, trails flame
 * and smoke on the client, and detonates as {@link BombType#MIRV_WARHEAD} where it
 * meets the surface.
 */
public class WarheadEntity extends Entity {

    /**
     * These values apply per tick. With no horizontal push, fall speed settles where v = 0.995v -
     * 0.045, that is 9 blocks per tick.
     */
    private static final double GRAVITY = 0.045;
    private static final double DRAG = 0.995;
    /**
     * The cap is checked against the tick count, so an unhit warhead is removed after 900 ticks.
     */
    private static final int MAX_FLIGHT = 900; // 45 s

    public WarheadEntity(EntityType<? extends WarheadEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    @Override
    public boolean m_6783_(double distance) {
        return distance < 512.0 * 512.0;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 v = this.m_20184_();
        // Drag applies before gravity; v=(1, 0, 0) becomes (0.995, -0.045, 0).
        v = new Vec3(v.f_82479_ * DRAG, v.f_82480_ * DRAG - GRAVITY, v.f_82481_ * DRAG);
        // Stored back, so the next tick starts from the slowed velocity.
        this.m_20256_(v);
        Vec3 from = this.m_20182_();
        Vec3 to = from.m_82549_(v);

        if (!this.m_9236_().f_46443_) {
            BlockHitResult hit = null;
            // Collision is tested only on the way down, so steps where y velocity is positive
            // never detonate.
            if (v.f_82480_ <= 0) {
                hit = this.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.ANY, this));
            }
            if (hit != null && hit.m_6662_() != HitResult.Type.MISS) {
                // Steps 0.6 blocks back along the flight direction from the hit point, so the
                // detonation block lies on the near side of the surface.
                Vec3 at = hit.m_82450_().m_82546_(v.m_82541_().m_82490_(0.6));
                detonate(BlockPos.m_274446_(at));
                return;
            }
            // Leaving the level below its lower bound, or passing MAX_FLIGHT ticks, ends the
            // flight with no blast.
            if (to.f_82480_ < this.m_9236_().m_141937_() || this.f_19797_ > MAX_FLIGHT) {
                this.m_146870_();
                return;
            }
        } else {
            trail(from, v);
        }

        // The move happens after the checks, so each ray cast covers the segment about to be
        // flown.
        this.m_146884_(to);
        double horizontal = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_);
        this.m_146922_((float) (Mth.m_14136_(v.f_82479_, v.f_82481_) * (180.0 / Math.PI)));
        this.m_146926_((float) (Mth.m_14136_(v.f_82480_, horizontal) * (180.0 / Math.PI)));
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
    }

    private void detonate(BlockPos pos) {
        if (this.m_9236_() instanceof ServerLevel server) {
            DetonationManager.detonate(server, pos,
                    BombType.MIRV_WARHEAD);
        }
        this.m_146870_();
    }

    private void trail(Vec3 pos, Vec3 v) {
        Level level = this.m_9236_();
        // Emits one flame particle each client tick at the current position, thrown backward at a
        // tenth of the velocity.
        level.m_7106_(ParticleTypes.f_123744_, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                -v.f_82479_ * 0.1, -v.f_82480_ * 0.1, -v.f_82481_ * 0.1);
        // Smoke is emitted on even ticks only. It drifts against the horizontal velocity with
        // small random jitter and a fixed upward 0.02.
        if (this.f_19797_ % 2 == 0) {
            level.m_6485_(ModParticles.NUKE_SMOKE.get(),
                    true, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    -v.f_82479_ * 0.05 + (this.f_19796_.m_188500_() - 0.5) * 0.03, 0.02,
                    -v.f_82481_ * 0.05 + (this.f_19796_.m_188500_() - 0.5) * 0.03);
        }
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
