// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.DustParticleOptions (host stub, not the product).
package net.minecraft.core.particles;

import org.joml.Vector3f;

/**
 * Both constructor arguments are dropped here; the game keeps the colour and clamps the scale to
 * between 0.01 and 4.0.
 */
public class DustParticleOptions implements ParticleOptions {
    /** The colour and size only change how the game draws the dust. */
    public DustParticleOptions(Vector3f color, float scale) {
    }

    @Override
    public ParticleType<DustParticleOptions> m_6012_() { return ParticleTypes.f_123811_; } // getType

}
