// Stand-in for Minecraft 1.20.1's net.minecraft.util.StringRepresentable (host stub, not the product).
package net.minecraft.util;

public interface StringRepresentable {
    String m_7912_(); // getSerializedName
}
