// Stand-in for Minecraft 1.20.1's net.minecraft.sounds.SoundSource (host stub, not the product).
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, NEUTRAL, PLAYERS, AMBIENT
}
