// Stand-in for Forge 47's net.minecraftforge.api.distmarker.Dist (host stub, not the product).
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER;

}
