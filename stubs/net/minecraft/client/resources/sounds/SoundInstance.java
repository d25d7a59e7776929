// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.sounds.SoundInstance (host stub, not the product).
package net.minecraft.client.resources.sounds;

import javax.annotation.Nullable;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    ResourceLocation m_7904_(); // getLocation

    @Nullable
    WeighedSoundEvents m_6775_(SoundManager manager); // resolve

    Sound m_5891_(); // getSound

    SoundSource m_8070_(); // getSource

    boolean m_7775_(); // isLooping

    boolean m_7796_(); // isRelative

    int m_7766_(); // getDelay

    float m_7769_(); // getVolume

    float m_7783_(); // getPitch

    double m_7772_(); // getX

    double m_7780_(); // getY

    double m_7778_(); // getZ

    Attenuation m_7438_(); // getAttenuation

    default boolean m_7784_() { // canStartSilent
        return false;
    }

    default boolean m_7767_() { // canPlaySound
        return true;
    }

    static RandomSource m_235150_() { // createUnseededRandom
        return RandomSource.m_216327_();
    }

    enum Attenuation {
        NONE, LINEAR
    }
}
