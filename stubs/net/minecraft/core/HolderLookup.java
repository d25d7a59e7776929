// Stand-in for Minecraft 1.20.1's net.minecraft.core.HolderLookup (host stub, not the product).
package net.minecraft.core;

public interface HolderLookup<T> extends HolderGetter<T> {
}
