/*
 * A client-side ash particle: Provider builds it from the spawn position, velocity and the
 * registered SpriteSet, and the constructor randomises f_107225_, size, a grey shade, the starting
 * f_107231_ and a per-flake flutter phase and speed. Each m_5989_ call runs the superclass update
 * first and then adds a small oscillating push to f_107215_ and f_107217_. It also advances
 * f_107231_, zeroes sideways motion once f_107218_ is set, and fades f_107230_ over the final 30
 * steps.
 */
package com.cybevel.atomicimpact.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

/** Grey ash flake that flutters and spins as it drifts down, fading out at the end of its life. */
public class AshParticle extends TextureSheetParticle {

    private final float flutterPhase;
    private final float flutterSpeed;

    protected AshParticle(ClientLevel level, double x, double y, double z, double xd, double yd,
                          double zd, SpriteSet sprites) {
        super(level, x, y, z);
        m_108335_(sprites);
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
        this.f_107226_ = 0.012f;
        this.f_172258_ = 0.96f;
        this.f_107219_ = true;
        this.f_107225_ = 180 + f_107223_.m_188503_(160);
        this.f_107663_ = 0.05f + f_107223_.m_188501_() * 0.07f;
        // One random shade drives all three channels, with green and blue scaled down slightly, so
        // every flake is a near-neutral grey with a faint warm tint.
        float shade = 0.35f + f_107223_.m_188501_() * 0.35f;
        this.m_107253_(shade, shade * 0.98f, shade * 0.95f);
        this.f_107230_ = 0.9f;

        // Each flake gets its own phase and speed so that flakes spawned together do not flutter
        // in lockstep.
        this.flutterPhase = f_107223_.m_188501_() * 6.28f;
        this.flutterSpeed = 0.08f + f_107223_.m_188501_() * 0.1f;
        this.f_107231_ = f_107223_.m_188501_() * 6.28f;
        this.f_107204_ = this.f_107231_;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // gentle flutter drift instead of falling straight
        float swell = f_107224_ * flutterSpeed + flutterPhase;
        this.f_107215_ += Mth.m_14031_(swell) * 0.0025f;
        this.f_107217_ += Mth.m_14089_(swell * 0.8f) * 0.0025f;
        // Copying before the update leaves f_107204_ holding the previous step's f_107231_. The
        // constructor seeds both values equal so the first step starts without a jump.
        this.f_107204_ = this.f_107231_;
        this.f_107231_ += Mth.m_14031_(swell) * 0.05f;
        if (this.f_107218_) {
            // stop sliding once landed
            this.f_107215_ = 0.0;
            this.f_107217_ = 0.0;
        }
        if (f_107224_ > f_107225_ - 30) {
            // The 0.9 factor matches the constructor's f_107230_. With f_107225_ at 200 and
            // f_107224_ at 185 this gives 15/30 × 0.9 = 0.45, and Math.max holds the value at 0
            // once f_107224_ passes f_107225_.
            this.f_107230_ = Math.max(0f, (f_107225_ - f_107224_) / 30f) * 0.9f;
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    /**
     * Factory that keeps the SpriteSet it was given. Each m_6966_ call ignores type and creates
     * one AshParticle at the requested position and velocity.
     */
    public static class Provider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y,
                                double z, double xd, double yd, double zd) {
            return new AshParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
