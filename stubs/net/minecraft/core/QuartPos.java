// Stand-in for Minecraft 1.20.1's net.minecraft.core.QuartPos (host stub, not the product).
package net.minecraft.core;

public final class QuartPos {
    private QuartPos() {}

    public static int m_175400_(int block) { return block >> 2; } // fromBlock

    public static int m_175402_(int quart) { return quart << 2; } // toBlock

    public static int m_175404_(int section) { return section << 2; } // fromSection

    public static int m_175406_(int quart) { return quart >> 2; } // toSection
}
