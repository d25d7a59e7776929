// Stand-in for Minecraft 1.20.1's net.minecraft.client.particle.ParticleRenderType (host stub, not the product).
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.texture.TextureManager;

public interface ParticleRenderType {
    ParticleRenderType f_107430_ = new Sheet("PARTICLE_SHEET_OPAQUE"); // PARTICLE_SHEET_OPAQUE
    ParticleRenderType f_107431_ = new Sheet("PARTICLE_SHEET_TRANSLUCENT"); // PARTICLE_SHEET_TRANSLUCENT

    void m_6505_(BufferBuilder buffer, TextureManager textures); // begin

    void m_6294_(Tesselator tesselator); // end

    /** The game's particle sheets: quads begun and drawn; their blend states draw nothing here. */
    record Sheet(String name) implements ParticleRenderType {
        @Override
        public void m_6505_(BufferBuilder buffer, TextureManager textures) { // begin
            buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85813_);
        }

        @Override
        public void m_6294_(Tesselator tesselator) { // end
            tesselator.m_85914_();
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
