// Stand-in for Minecraft 1.20.1's net.minecraft.world.Difficulty (host stub, not the product).
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;

    public int m_19028_() { // getId
        return ordinal();
    }
}
