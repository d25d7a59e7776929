// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.texture.TextureAtlas (host stub, not the product).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    public static final ResourceLocation f_118259_ = new ResourceLocation("textures/atlas/blocks.png"); // LOCATION_BLOCKS
}
