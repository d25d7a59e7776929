// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.LightTexture (host stub, not the product).
package net.minecraft.client.renderer;

public class LightTexture {
    public static final int f_173040_ = 15728880; // FULL_BRIGHT

    public static int m_109885_(int blockLight, int skyLight) { // pack
        return blockLight << 4 | skyLight << 20;
    }
}
