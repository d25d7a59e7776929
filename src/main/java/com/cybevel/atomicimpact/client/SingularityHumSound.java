package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * The looping drone for a live singularity. Attenuation is disabled; the loudness is driven here instead:
 *  - it fades with distance measured outward from the event horizon; and
 *  - it scales with the size of the hole — a small hole is faint, a vast one loud and deeper.
 * The source point is placed between the player and the hole, at most a few blocks from the player.
 */
public class SingularityHumSound extends AbstractTickableSoundInstance {

    private final ClientSingularity hole;
    private boolean ending;

    public SingularityHumSound(ClientSingularity hole) {
        super(ModSounds.SINGULARITY_HUM.get(), SoundSource.BLOCKS, SoundInstance.m_235150_());
        this.hole = hole;
        this.f_119578_ = true;     // looping drone
        this.f_119579_ = 0;
        this.f_119573_ = 1.5F;     // loudness (re-set each tick)
        this.f_119574_ = 1.3F;     // pitch (re-set each tick)
        this.f_119575_ = hole.x;
        this.f_119576_ = hole.y;
        this.f_119577_ = hole.z;
        this.f_119580_ = SoundInstance.Attenuation.NONE; // we drive the audible range ourselves
    }

    /** Stop the sound on the next tick. */
    void end() {
        this.ending = true;
    }

    @Override
    public void m_7788_() {
        if (ending || hole.isGone()) {
            this.m_119609_();
            return;
        }
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (local == null) return;

        float h = hole.horizon(1.0F);
        // Size factor: the horizon relative to the hole's maximum radius (at least 8 blocks).
        float size = Math.min(1.0F, h / Math.max(8.0F, hole.maxRadius));
        // Distance envelope measured outward from the horizon; the fade range grows with the horizon.
        Vec3 eye = local.m_146892_();
        double dx = hole.x - eye.f_82479_, dy = hole.y - eye.f_82480_, dz = hole.z - eye.f_82481_;
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double reach = 80.0 + h * 9.0;
        double gap = Math.max(0.0, dist - h);
        float near = (float) Mth.m_14008_(1.0 - gap / reach, 0.0, 1.0);
        // Bigger hole => louder; farther away => quieter.
        this.f_119573_ = near * near * (0.45F + 0.55F * size);
        // Bigger hole => deeper drone.
        this.f_119574_ = 1.35F - 0.75F * size;
        // Evaporating: soften the drone and raise its pitch as the hole shrinks.
        if (hole.isEvaporating()) {
            this.f_119573_ *= Math.min(1.0F, h / 4.0F);
            this.f_119574_ += 0.40F * (1.0F - Math.min(1.0F, h / 8.0F));
        }
        // Place the source along the line to the hole, no more than a few blocks from the player.
        float inset = 8.0F;
        double k = dist < 0.001 ? 0.0 : Math.min(dist, inset) / dist;
        this.f_119575_ = eye.f_82479_ + dx * k;
        this.f_119576_ = eye.f_82480_ + dy * k;
        this.f_119577_ = eye.f_82481_ + dz * k;
    }

    @Override
    public boolean m_7784_() {            // may start while silent, so it can fade in
        return true;
    }
}
