// Stand-in for Minecraft 1.20.1's net.minecraft.client.sounds.WeighedSoundEvents (host stub, not the product).
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/** The sounds of one sound event; the stand-in holds one sound file named like the event. */
public class WeighedSoundEvents {
    private final List<Sound> list = new ArrayList<>();

    /** Host side: the event of that id, with its one sound. */
    public WeighedSoundEvents(ResourceLocation location) {
        list.add(new Sound(location));
    }

    public Sound m_213718_(RandomSource random) { // getSound
        return list.get(list.size() == 1 ? 0 : random.m_188503_(list.size()));
    }
}
