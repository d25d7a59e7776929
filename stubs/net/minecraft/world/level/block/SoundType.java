// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.SoundType (host stub, not the product).
package net.minecraft.world.level.block;

/** A block's sounds; the stand-in's blocks play none of their own, so only the names the mod gives are here. */
public class SoundType {
    public static final SoundType f_56742_ = new SoundType(); // STONE
    public static final SoundType f_56743_ = new SoundType(); // METAL
    public static final SoundType f_154677_ = new SoundType(); // DEEPSLATE
}
