// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.culling.Frustum (host stub, not the product).
package net.minecraft.client.renderer.culling;

import org.joml.Matrix4f;

/** The view frustum; the stand-in culls nothing, so it keeps no planes. */
public class Frustum {
    public Frustum(Matrix4f frustum, Matrix4f projection) {
    }
}
