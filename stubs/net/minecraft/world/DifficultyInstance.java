// Stand-in for Minecraft 1.20.1's net.minecraft.world.DifficultyInstance (host stub, not the product).
package net.minecraft.world;

/** The local difficulty, handed to the spawn it is made for; nothing here reads it. */
public class DifficultyInstance {
    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
    }
}
