// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.ParticleType (host stub, not the product).
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;

    protected ParticleType(boolean overrideLimiter) {
        this.overrideLimiter = overrideLimiter;
    }

    public boolean m_123742_() { return overrideLimiter; } // getOverrideLimiter
}
