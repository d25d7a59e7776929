/*
 * Plays a whistle for each aerial bomblet as it spawns on the client. The whistle is a tickable
 * sound that copies the bomb's position every tick and stops itself once the bomb is removed or
 * has landed.
 */
package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.entity.BombletEntity;
import com.cybevel.atomicimpact.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** Client-only bomb presentation: the falling-bomb whistle. */
public final class ClientBombs {

    /**
     * One generator shared by every whistle, created once when the class loads.
     */
    private static final RandomSource RNG = RandomSource.m_216327_();

    private ClientBombs() {
    }

    public static void spawned(BombletEntity bomb) {
        // Only the AERIAL kind gets a whistle; any other bomblet kind plays nothing here.
        if (bomb.kind() == BombletEntity.AERIAL) {
            Minecraft.m_91087_().m_91106_().m_120367_(new WhistleSound(bomb));
        }
    }

    /** Whistle that follows a falling bomb until it lands or is removed. */
    private static final class WhistleSound extends AbstractTickableSoundInstance {
        private final BombletEntity bomb;

        WhistleSound(BombletEntity bomb) {
            super(ModSounds.BOMB_WHISTLE.get(), SoundSource.BLOCKS, SoundInstance.m_235150_());
            this.bomb = bomb;
            this.f_119578_ = false;
            this.f_119573_ = 1.4f;
            // Varies per whistle: a random draw from 0 to 1 puts this between 0.88 and 1.08.
            this.f_119574_ = 0.88f + RNG.m_188501_() * 0.2f;
            this.f_119575_ = bomb.m_20185_();
            this.f_119576_ = bomb.m_20186_();
            this.f_119577_ = bomb.m_20189_();
            this.f_119580_ = Attenuation.LINEAR;
        }

        @Override
        public void m_7788_() {
            // The stop check comes before the position update, so a bomb that has landed or been
            // removed never moves the sound again.
            if (bomb.m_213877_() || bomb.landed()) {
                this.m_119609_();
                return;
            }
            // Follow the bomb.
            this.f_119575_ = bomb.m_20185_();
            this.f_119576_ = bomb.m_20186_();
            this.f_119577_ = bomb.m_20189_();
        }
    }
}
