// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.RenderShape (host stub, not the product).
package net.minecraft.world.level.block;

/**
 * Lacks Minecraft's ENTITYBLOCK_ANIMATED shape.
 */
public enum RenderShape {
    INVISIBLE, MODEL
}
