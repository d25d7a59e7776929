// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.model.BakedModel (host stub, not the product).
package net.minecraft.client.resources.model;

/** A baked model; the stand-in's models carry no quads. */
public interface BakedModel {
}
