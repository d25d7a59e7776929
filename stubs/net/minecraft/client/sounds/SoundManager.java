// Stand-in for Minecraft 1.20.1's net.minecraft.client.sounds.SoundManager (host stub, not the product).
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Plays nothing aloud: a sound played goes through Forge's PlaySoundEvent, is resolved, and its id is recorded;
 * tickable sounds are ticked each client tick until they stop; looping ones stay active until stopped.
 */
public class SoundManager {
    /** Host-readable: ids of the sounds played since the host last took them (see takePlayed). */
    public final List<ResourceLocation> played = new ArrayList<>();
    /** Host-readable: the sounds playing now (tickable until stopped, looping until stopped, others one tick). */
    public final List<SoundInstance> active = new ArrayList<>();

    private final Map<ResourceLocation, WeighedSoundEvents> registry = new HashMap<>();

    public WeighedSoundEvents m_120384_(ResourceLocation location) { // getSoundEvent
        return registry.computeIfAbsent(location, WeighedSoundEvents::new);
    }

    public void m_120367_(SoundInstance sound) { // play
        PlaySoundEvent event = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(event);
        sound = event.getSound();
        if (sound == null || !sound.m_7767_()) return;
        if (sound.m_6775_(this) == null) return;
        if (sound.m_7769_() <= 0.0F && !sound.m_7784_()) return;
        played.add(sound.m_7904_());
        active.add(sound);
    }

    public boolean m_120403_(SoundInstance sound) { // isActive
        return active.contains(sound);
    }

    public void m_120405_() { // stop
        active.clear();
    }

    public void m_120389_(boolean paused) { // tick
        if (paused) return;
        List<SoundInstance> snapshot = new ArrayList<>(active);
        active.clear();
        for (SoundInstance s : snapshot) {
            if (s instanceof TickableSoundInstance t) {
                if (!t.m_7767_()) continue;
                t.m_7788_();
                if (t.m_7801_()) continue;
                active.add(s);
            } else if (s.m_7775_()) {
                active.add(s);
            }
        }
    }

    /** Host side: the ids played since the last call, oldest first. */
    public List<ResourceLocation> takePlayed() {
        List<ResourceLocation> out = new ArrayList<>(played);
        played.clear();
        return out;
    }
}
