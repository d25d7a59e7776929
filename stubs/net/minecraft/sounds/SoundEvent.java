// Stand-in for Minecraft 1.20.1's net.minecraft.sounds.SoundEvent (host stub, not the product).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;
    private final float range;
    private final boolean newSystem;

    private SoundEvent(ResourceLocation location, float range, boolean newSystem) {
        this.location = location;
        this.range = range;
        this.newSystem = newSystem;
    }

    public static SoundEvent m_262824_(ResourceLocation location) { return new SoundEvent(location, 16.0F, false); } // createVariableRangeEvent

    public static SoundEvent m_263214_(ResourceLocation location, float range) { return new SoundEvent(location, range, true); } // createFixedRangeEvent

    public ResourceLocation m_11660_() { return location; } // getLocation

    public float m_215668_(float volume) { // getRange
        return newSystem ? range : (volume > 1.0F ? 16.0F * volume : 16.0F);
    }

    @Override
    public String toString() { return location.toString(); }
}
