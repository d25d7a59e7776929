package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.network.DetonationFxPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * A client-side mirror of one meteor shower event, used for the sky glow.
 */
public final class ClientMeteorShower {
    public final double x;
    public final double y;
    public final double z;
    public final int radius;
    private int age;
    private boolean gone;

    ClientMeteorShower(DetonationFxPacket pkt) {
        this.x = pkt.x;
        this.y = pkt.y;
        this.z = pkt.z;
        this.radius = Math.max(12, pkt.radius);
    }

    public double time(float pt) {
        return age + pt;
    }

    /** 0..1 influence of this event on the sky at {@code cam} — fades with distance and in/out. */
    double skyGlow(Vec3 cam) {
        double s = age;
        double fade = Mth.m_14008_((s - 20) / 80.0, 0.0, 1.0) * Mth.m_14008_((760 - s) / 160.0, 0.0, 1.0);
        double d = Math.hypot(cam.f_82479_ - this.x, cam.f_82481_ - this.z);
        return fade * 0.45 * Mth.m_14008_(1.0 - (d - this.radius) / (this.radius * 4.0 + 80), 0.0, 1.0);
    }

    public boolean isGone() {
        return gone;
    }

    void discard() {
        this.gone = true;
    }

    boolean tick(Minecraft mc) {
        if (gone) {
            return false;
        }
        age++;
        if (age > 800) { // 40s hard lifetime
            discard();
            return false;
        }
        // One crack of thunder + a dull rumble as the sky lights up.
        if (age == 1 && mc.f_91074_ != null) {
            Vec3 target = new Vec3(x, y, z);
            float vol = (float) Mth.m_14008_(1.2 - mc.f_91074_.m_146892_().m_82554_(target) / 200.0, 0.3, 1.0);
            Vec3 sky = target.m_82520_(0, 120, 0);
            ClientFx.playSound(SoundEvents.f_12090_, vol * 0.7f, 0.5f, sky);
            ClientFx.schedule(25, () -> ClientFx.playSound(com.cybevel.atomicimpact.registry.ModSounds.NUKE_RUMBLE.get(),
                    vol * 0.6f, 0.6f, sky));
        }
        return true;
    }
}
