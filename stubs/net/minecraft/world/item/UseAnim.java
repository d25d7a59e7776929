// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.UseAnim (host stub, not the product).
package net.minecraft.world.item;

/**
 * Only four of Minecraft's use animations.
 */
public enum UseAnim {
    NONE, EAT, DRINK, BLOCK
}
