// Stand-in for Forge 47's net.minecraftforge.fml.LogicalSide (host stub, not the product).
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT,
    SERVER;

}
