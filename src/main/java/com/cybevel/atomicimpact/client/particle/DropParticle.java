/*
 * A tinted droplet particle shared by two providers: VomitProvider picks one of two colour sets on
 * each spawn, and BloodProvider always passes a fixed dark red. The constructor scales the base
 * colour by one random brightness factor and randomises f_107225_ and size. Each m_5989_ call runs
 * the superclass update, then, once f_107218_ is set, stops sideways motion and swells the drop.
 * Over the final 12 steps it fades f_107230_ linearly to zero.
 */
package com.cybevel.atomicimpact.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * A falling droplet for clientside effects (vomit, blood).
 */
public class DropParticle extends TextureSheetParticle {

    protected DropParticle(ClientLevel level, double x, double y, double z, double xd, double yd,
                           double zd, SpriteSet sprites, float r, float g, float b) {
        super(level, x, y, z);
        m_108335_(sprites);
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
        this.f_107226_ = 0.9f;
        this.f_172258_ = 0.98f;
        this.f_107219_ = true;
        this.f_107225_ = 40 + f_107223_.m_188503_(30);
        this.f_107663_ = 0.045f + f_107223_.m_188501_() * 0.06f;
        // A single factor scales all three channels, so the hue keeps its ratios while brightness
        // varies. Math.min clamps any channel at 1; for example, v = 1.1 turns blood's 0.55 red
        // into 0.605 with no clamping.
        float v = 0.85f + f_107223_.m_188501_() * 0.3f;
        this.m_107253_(Math.min(1f, r * v), Math.min(1f, g * v), Math.min(1f, b * v));
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        if (f_107218_) {
            //flatten & linger a bit before vanishing
            f_107215_ = 0.0;
            f_107217_ = 0.0;
            // Size grows 4% per step while it is under 0.12. The check comes before the multiply,
            // so the final size can overshoot 0.12 by up to 4%. A drop starting at 0.06 crosses
            // the limit after 18 steps (1.04^18 ≈ 2.03).
            if (f_107663_ < 0.12f) f_107663_ *= 1.04f;
        }
        if (f_107224_ > f_107225_ - 12) {
            // Unlike ash, this fades from a full 1. With f_107225_ at 50 and f_107224_ at 44 it
            // gives 6/12 = 0.5.
            f_107230_ = Math.max(0f, (f_107225_ - f_107224_) / 12f);
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static class VomitProvider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public VomitProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y,
                                double z, double xd, double yd, double zd) {
            // When m_188503_(4) returns 0, the chunky set is used, with red above green. Otherwise
            // green leads red.
            boolean chunky = level.f_46441_.m_188503_(4) == 0;
            return new DropParticle(level, x, y, z, xd, yd, zd, sprites,
                    chunky ? 0.50f : 0.47f, chunky ? 0.40f : 0.50f, chunky ? 0.18f : 0.14f);
        }
    }

    public static class BloodProvider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public BloodProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y,
                                double z, double xd, double yd, double zd) {
            // Blood always uses the same base colour, so only the constructor's brightness factor
            // differs between drops.
            return new DropParticle(level, x, y, z, xd, yd, zd, sprites, 0.55f, 0.03f, 0.03f);
        }
    }
}
