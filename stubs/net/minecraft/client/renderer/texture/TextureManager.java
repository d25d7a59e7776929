// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.texture.TextureManager (host stub, not the product).
package net.minecraft.client.renderer.texture;

/** Holds no textures: nothing is drawn. */
public class TextureManager {
}
