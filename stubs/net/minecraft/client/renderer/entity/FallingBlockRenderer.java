// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.FallingBlockRenderer (host stub, not the product).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.FallingBlockEntity;

/** Draws a falling block as its block model; the stand-in draws nothing. */
public class FallingBlockRenderer extends EntityRenderer<FallingBlockEntity> {
    public FallingBlockRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.5F; // shadowRadius
    }

    @Override
    public ResourceLocation m_5478_(FallingBlockEntity entity) { // getTextureLocation
        return TextureAtlas.f_118259_;
    }
}
