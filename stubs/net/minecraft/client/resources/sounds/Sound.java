// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.sounds.Sound (host stub, not the product).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

/** One sound file of a sound event (never loaded: nothing is heard). */
public class Sound {
    private final ResourceLocation location;

    /** Host side: the sound file of that id. */
    public Sound(ResourceLocation location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "Sound[" + location + "]";
    }
}
