// Stand-in for Minecraft 1.20.1's net.minecraft.client.particle.Particle (host stub, not the product).
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

/**
 * A client particle: moves by its velocity, gravity and friction; with physics each axis of a move stops where it
 * would enter a non-air block; ages out. Its light is block 0, sky 15 (light is not computed by the stand-in).
 */
public abstract class Particle {
    protected final ClientLevel f_107208_; // level
    protected double f_107209_; // xo
    protected double f_107210_; // yo
    protected double f_107211_; // zo
    protected double f_107212_; // x
    protected double f_107213_; // y
    protected double f_107214_; // z
    protected double f_107215_; // xd
    protected double f_107216_; // yd
    protected double f_107217_; // zd
    protected boolean f_107218_; // onGround
    protected boolean f_107219_ = true; // hasPhysics
    protected boolean f_107220_; // removed
    protected float f_107221_ = 0.6F; // bbWidth
    protected float f_107222_ = 1.8F; // bbHeight
    protected final RandomSource f_107223_ = RandomSource.m_216327_(); // random
    protected int f_107224_; // age
    protected int f_107225_; // lifetime
    protected float f_107226_; // gravity
    protected float f_107227_ = 1.0F; // rCol
    protected float f_107228_ = 1.0F; // gCol
    protected float f_107229_ = 1.0F; // bCol
    protected float f_107230_ = 1.0F; // alpha
    protected float f_107231_; // roll
    protected float f_107204_; // oRoll
    protected float f_172258_ = 0.98F; // friction

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        m_107250_(0.2F, 0.2F);
        m_107264_(x, y, z);
        this.f_107209_ = x;
        this.f_107210_ = y;
        this.f_107211_ = z;
        this.f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    public void m_5989_() { // tick
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        m_6257_(f_107215_, f_107216_, f_107217_);
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
        if (f_107218_) {
            f_107215_ *= 0.7F;
            f_107217_ *= 0.7F;
        }
    }

    public void m_6257_(double dx, double dy, double dz) { // move
        double ox = dx, oy = dy, oz = dz;
        if (f_107219_ && f_107208_ != null) {
            if (dy != 0 && blocked(f_107212_, f_107213_ + dy, f_107214_)) dy = 0;
            if (dx != 0 && blocked(f_107212_ + dx, f_107213_ + dy, f_107214_)) dx = 0;
            if (dz != 0 && blocked(f_107212_ + dx, f_107213_ + dy, f_107214_ + dz)) dz = 0;
        }
        if (dx != 0 || dy != 0 || dz != 0) m_107264_(f_107212_ + dx, f_107213_ + dy, f_107214_ + dz);
        f_107218_ = oy != dy && oy < 0.0;
        if (ox != dx) f_107215_ = 0.0;
        if (oz != dz) f_107217_ = 0.0;
    }

    private boolean blocked(double x, double y, double z) {
        return !f_107208_.m_8055_(BlockPos.m_274561_(x, y, z)).m_60795_();
    }

    public abstract void m_5744_(VertexConsumer buffer, Camera camera, float partialTick); // render

    public abstract ParticleRenderType m_7556_(); // getRenderType

    public void m_107264_(double x, double y, double z) { // setPos
        this.f_107212_ = x;
        this.f_107213_ = y;
        this.f_107214_ = z;
    }

    protected void m_107250_(float width, float height) { // setSize
        this.f_107221_ = width;
        this.f_107222_ = height;
    }

    public void m_107253_(float r, float g, float b) { // setColor
        this.f_107227_ = r;
        this.f_107228_ = g;
        this.f_107229_ = b;
    }

    protected int m_6355_(float partialTick) { // getLightColor
        return 15 << 20;
    }

    public void m_107274_() { // remove
        this.f_107220_ = true;
    }

    public boolean m_107276_() { // isAlive
        return !f_107220_;
    }
}
