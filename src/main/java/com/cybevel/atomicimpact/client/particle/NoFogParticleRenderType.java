package com.cybevel.atomicimpact.client.particle;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;

import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.texture.TextureManager;

/**
 * Renders a vanilla particle type with fog disabled for the duration of its draw.
 *
 * <p>The fog shader values are pushed out around the wrapped type's own begin/end and restored
 * afterwards.</p>
 */
public final class NoFogParticleRenderType implements ParticleRenderType {

    public static final NoFogParticleRenderType OPAQUE = new NoFogParticleRenderType(ParticleRenderType.f_107430_, "OPAQUE");
    public static final NoFogParticleRenderType TRANSLUCENT = new NoFogParticleRenderType(ParticleRenderType.f_107431_, "TRANSLUCENT");

    private final ParticleRenderType base;
    private final String name;

    private float savedFogStart;
    private float savedFogEnd;

    private NoFogParticleRenderType(ParticleRenderType base, String name) {
        this.base = base;
        this.name = name;
    }

    @Override
    public void m_6505_(BufferBuilder buffer, TextureManager manager) {
        savedFogStart = RenderSystem.getShaderFogStart();
        savedFogEnd = RenderSystem.getShaderFogEnd();
        this.base.m_6505_(buffer, manager);
        //push fog far out so it no longer applies to the particles
        RenderSystem.setShaderFogStart(10000000.0f);
        RenderSystem.setShaderFogEnd(20000000.0f);
    }

    @Override
    public void m_6294_(Tesselator tesselator) {
        this.base.m_6294_(tesselator);
        RenderSystem.setShaderFogStart(savedFogStart);
        RenderSystem.setShaderFogEnd(savedFogEnd);
    }

    @Override
    public String toString() {
        return "ATOMICIMPACT_NO_FOG_" + this.name;
    }
}
