// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.DustParticleOptions (host stub, not the product).
package net.minecraft.core.particles;

import net.minecraft.util.Mth;
import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = color;
        this.scale = Mth.m_14036_(scale, 0.01F, 4.0F);
    }

    @Override
    public ParticleType<DustParticleOptions> m_6012_() { return ParticleTypes.f_123811_; } // getType

}
