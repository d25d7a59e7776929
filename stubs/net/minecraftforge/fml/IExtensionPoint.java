// Stand-in for Forge 47's net.minecraftforge.fml.IExtensionPoint (host stub, not the product).
package net.minecraftforge.fml;

/** Marker of the extension points a mod registers through ModLoadingContext.registerExtensionPoint. */
public interface IExtensionPoint<T> {
}
