package com.cybevel.atomicimpact.client.particle;

import net.minecraft.client.particle.SpriteSet;

/**
 * Shared client-side holder of the {@link SpriteSet}s used by the procedural particles.
 * Volatile slots so other threads see the writes.
 */
public final class ParticleSprites {

    public static volatile SpriteSet smoke;
    public static volatile SpriteSet fire;
    public static volatile SpriteSet dust;
    public static volatile SpriteSet spark;

    private ParticleSprites() {
    }

    public static boolean ready() {
        return smoke != null && fire != null && dust != null && spark != null;
    }
}
