/*
 * Wraps another SoundInstance and forwards every call to it unchanged, except two float getters
 * whose results are multiplied by the factors fixed at construction. Each query reads the inner
 * instance afresh, so later changes there show through.
 */
package com.cybevel.atomicimpact.client;

import javax.annotation.Nullable;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/** Wraps a sound and scales its volume/pitch. */
public final class MuffledSoundInstance implements SoundInstance {

    /**
     * The wrapped instance is not null-checked, so a null here fails only on the first forwarded
     * call.
     */
    private final SoundInstance inner;
    private final float volumeFactor;
    private final float pitchFactor;

    /**
     * Factors are applied as given with no clamping: 1.0 leaves results unchanged, 0.5 halves
     * them, 0 yields zero.
     */
    public MuffledSoundInstance(SoundInstance inner, float volumeFactor, float pitchFactor) {
        this.inner = inner;
        this.volumeFactor = volumeFactor;
        this.pitchFactor = pitchFactor;
    }

    @Override
    public ResourceLocation m_7904_() {
        return inner.m_7904_();
    }

    /**
     * Passes on the inner result, which may be null as annotated.
     */
    @Nullable
    @Override
    public WeighedSoundEvents m_6775_(SoundManager soundManager) {
        return inner.m_6775_(soundManager);
    }

    @Override
    public Sound m_5891_() {
        return inner.m_5891_();
    }

    @Override
    public SoundSource m_8070_() {
        return inner.m_8070_();
    }

    @Override
    public boolean m_7775_() {
        return inner.m_7775_();
    }

    @Override
    public boolean m_7796_() {
        return inner.m_7796_();
    }

    @Override
    public int m_7766_() {
        return inner.m_7766_();
    }

    /**
     * Example: an inner result of 0.8 with volumeFactor 0.5 returns 0.4.
     */
    @Override
    public float m_7769_() {
        return inner.m_7769_() * volumeFactor;
    }

    /**
     * Scaled like m_7769_, but by pitchFactor.
     */
    @Override
    public float m_7783_() {
        return inner.m_7783_() * pitchFactor;
    }

    @Override
    public double m_7772_() {
        return inner.m_7772_();
    }

    @Override
    public double m_7780_() {
        return inner.m_7780_();
    }

    @Override
    public double m_7778_() {
        return inner.m_7778_();
    }

    @Override
    public SoundInstance.Attenuation m_7438_() {
        return inner.m_7438_();
    }

    @Override
    public boolean m_7784_() {
        return inner.m_7784_();
    }

    @Override
    public boolean m_7767_() {
        return inner.m_7767_();
    }
}
