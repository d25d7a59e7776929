// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.Tag (host stub, not the product).
package net.minecraft.nbt;

public interface Tag {
    byte m_7060_(); // getId

    Tag m_6426_(); // copy

    String m_7916_(); // getAsString
}
