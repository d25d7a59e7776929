// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.FogRenderer (host stub, not the product).
package net.minecraft.client.renderer;

/** Fog is not drawn; only the fog modes the fog events carry. */
public class FogRenderer {
    public enum FogMode {
        FOG_TERRAIN
    }
}
