// Stand-in for Minecraft 1.20.1's net.minecraft.client.particle.TextureSheetParticle (host stub, not the product).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** A quad showing one sprite of a sprite set; the stand-in's sprites carry no texture, so the quad spans 0..1. */
public abstract class TextureSheetParticle extends SingleQuadParticle {
    protected TextureAtlasSprite f_108321_; // sprite

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected void m_108337_(TextureAtlasSprite sprite) { // setSprite
        this.f_108321_ = sprite;
    }

    public void m_108335_(SpriteSet sprites) { // pickSprite
        m_108337_(sprites.m_213979_(f_107223_));
    }

    /**
     * Fixed 0..1 here; the game takes these from the sprite.
     */
    @Override
    protected float m_5970_() {
        return 0.0F;
    }

    @Override
    protected float m_5952_() {
        return 1.0F;
    }

    @Override
    protected float m_5951_() {
        return 0.0F;
    }

    @Override
    protected float m_5950_() {
        return 1.0F;
    }
}
