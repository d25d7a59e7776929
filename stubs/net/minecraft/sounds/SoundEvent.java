// Stand-in for Minecraft 1.20.1's net.minecraft.sounds.SoundEvent (host stub, not the product).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    /**
     * The game also gives this event a hearing range of 16 blocks, scaled up when the volume
     * exceeds 1. Only the location is kept here.
     */
    public static SoundEvent m_262824_(ResourceLocation location) { return new SoundEvent(location); } // createVariableRangeEvent

    public ResourceLocation m_11660_() { return location; } // getLocation

    @Override
    public String toString() { return location.toString(); }
}
