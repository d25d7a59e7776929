// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.biome.Biome (host stub, not the product).
package net.minecraft.world.level.biome;

public class Biome {
    private final String name;

    public Biome(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Biome{" + name + "}";
    }
}
