// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.MapColor (host stub, not the product).
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283808_ = new MapColor(0, 0); // NONE
    public static final MapColor f_283864_ = new MapColor(12, 4210943); // WATER
    public static final MapColor f_283906_ = new MapColor(6, 10987431); // METAL
    public static final MapColor f_283947_ = new MapColor(11, 7368816); // STONE
    public static final MapColor f_283875_ = new MapColor(59, 6579300); // DEEPSLATE

    public final int f_283805_; // id
    public final int f_283871_; // col

    public MapColor(int id, int col) {
        this.f_283805_ = id;
        this.f_283871_ = col;
    }
}
