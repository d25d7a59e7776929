// Stand-in for Forge 47's net.minecraftforge.fml.LogicalSide (host stub, not the product).
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT,
    SERVER;

    public boolean isServer() {
        return this == SERVER;
    }

    public boolean isClient() {
        return this == CLIENT;
    }
}
