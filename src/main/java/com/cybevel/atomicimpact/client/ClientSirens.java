package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.block.AirRaidSirenBlock;
import com.cybevel.atomicimpact.registry.ModSounds;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The warning siren sounds, one looping sound per siren block.
 */
public final class ClientSirens {

    private static final Map<BlockPos, SirenSound> PLAYING = new HashMap<>();

    private ClientSirens() {}

    /** Start or keep the siren for this block. Safe to call every cycle. */
    public static void ensurePlaying(BlockPos pos) {
        SirenSound existing = PLAYING.get(pos);
        Minecraft mc = Minecraft.m_91087_();

        if (existing != null && !existing.m_7801_()) {
            // Trust the entry only if the sound manager still has it, or it
            // was started very recently.
            if (mc.m_91106_().m_120403_(existing)
                    || ClientFx.ticks() - existing.started < 60) {
                return;
            }
            existing.kill(); // stale entry exists but nothing live -> retry
        }

        BlockPos key = pos.m_7949_();
        SirenSound fresh = new SirenSound(key);
        PLAYING.put(key, fresh);
        mc.m_91106_().m_120367_(fresh);
    }

    /** Forget all tracked sirens. */
    static void reset() {
        PLAYING.clear();
    }

    static final class SirenSound extends AbstractTickableSoundInstance {

        private final BlockPos pos;
        private final long started;
        private int fade = -1;
        private int age;

        /** Stop immediately. */
        void kill() {
            m_119609_();
        }

        SirenSound(BlockPos pos) {
            super(ModSounds.AIR_RAID_SIREN.get(), SoundSource.BLOCKS, SoundInstance.m_235150_());
            this.started = ClientFx.ticks();
            this.pos = pos;
            this.f_119578_ = true;   // looping
            this.f_119579_ = 0;
            this.f_119573_ = 0.3F;   // volume: starts quiet, swells up
            this.f_119574_ = 0.5F;   // pitch: starts low, rises as it picks up
            this.f_119575_ = pos.m_123341_() + 0.5;
            // Raise the sound toward the top of the block.
            this.f_119576_ = pos.m_123342_() + 0.8;
            this.f_119577_ = pos.m_123343_() + 0.5;
            this.f_119580_ = SoundInstance.Attenuation.LINEAR; // falls off linearly with distance
        }

        @Override
        public void m_7788_() {
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            boolean on = false;
            if (level != null && level.m_46749_(pos)) {
                BlockState state = level.m_8055_(pos);
                // Keep playing while the block is still a siren that is sounding.
                on = state.m_60734_() instanceof AirRaidSirenBlock
                        && state.m_61143_(AirRaidSirenBlock.SOUNDING);
            }
            if (on) {
                // Spin up over two seconds.
                this.fade = -1;
                this.age++;
                float u = Math.min(1.0F, age / 40.0F);
                this.f_119573_ = 0.3F + 0.7F * u;
                this.f_119574_ = 0.5F + 0.5F * u * (2.0F - u);
            } else {
                // Off or gone: fade out over 30 ticks instead of cutting off.
                if (this.fade < 0) this.fade = 30;
                this.fade--;
                float u = Math.max(0.0F, fade / 30.0F);
                this.f_119573_ = u;
                this.f_119574_ = 0.55F + 0.45F * u;
                if (fade <= 0) {
                    m_119609_();
                    PLAYING.remove(pos, this);
                }
            }
        }

        @Override
        public boolean m_7784_() {
            return true;
        }
    }
}
