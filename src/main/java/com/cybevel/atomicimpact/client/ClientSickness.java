/*
 * Keeps client-side sickness state fed by two server entry points: onSync sets the stage and
 * stamps the current tick, and onEpisode schedules one-shot sounds, queues Spew particle streams
 * and, for the local player, starts per-effect age counters. tick runs once per client tick. It
 * advances the shared clock, eases the overlay level toward a per-stage target, ages the counters
 * back to -1, drives and prunes the Spew list and fires heartbeats. The camera, FOV and overlay
 * hooks read that static state each frame and add the partial tick for smooth motion. reset clears
 * the episode state.
 */
package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.AtomicImpact;
import com.cybevel.atomicimpact.config.AIClientConfig;
import com.cybevel.atomicimpact.config.Cfg;
import com.cybevel.atomicimpact.network.SicknessFxPacket;
import com.cybevel.atomicimpact.registry.ModParticles;
import com.cybevel.atomicimpact.registry.ModSounds;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * Client-side sickness effects: camera sway, FOV wobble, a screen overlay, heartbeat sounds
 * and vomit/blood particles. Driven by the server's stage sync plus one-shot episode events.
 */
public final class ClientSickness {

    private static final ResourceLocation VIGNETTE = AtomicImpact.id("textures/misc/sickness_vignette.png");
    private static final RandomSource RNG = RandomSource.m_216327_();
    /**
     * Active particle streams, added by onEpisode (directly or from a delayed task) and removed in
     * tick once Spew.tick returns false.
     */
    private static final List<Spew> SPEWS = new ArrayList<>();

    private static int stage;
    private static float sickness;
    /**
     * Starts far in the past so that, before any sync, ticks - lastSync is over 60 and tick holds
     * the stage at 0.
     */
    private static long lastSync = -1000;

    private static float level; // smoothed overlay level
    private static int retch = -1; // age of the current vomit reflex
    private static int cramp = -1; // age of a stomach cramp's camera jolt
    private static int cough = -1; // age of a local cough jolt
    /**
     * Like the counters above, -1 means idle; tick ends bleed after age 40 and blackout after age
     * 100.
     */
    private static int bleed = -1;
    private static int blackout = -1;
    /**
     * Counts down only while the heartbeat condition in tick holds; on reaching 0 a beat plays and
     * it is reloaded.
     */
    private static int heartTimer;
    /**
     * Ticks since the last heartbeat, read by the overlay pulse; starting at 100 makes that pulse
     * negligible before the first beat.
     */
    private static int beatAge = 100;

    private static long ticks;

    private ClientSickness() {}

    /** Server sync of the current stage and sickness level. */
    static void onSync(byte newStage, float sickness) {
        stage = newStage;
        ClientSickness.sickness = sickness;
        // This stamp keeps the stage alive; tick drops it to 0 when no sync has arrived for more
        // than 60 ticks.
        lastSync = ticks;
    }

    /** Plays a sound at the entity's position, raised by {@code dy}, if the entity is still there. */
    private static void play(Entity entity, SoundEvent sound, float volume, float pitch, double dy) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || entity.m_213877_()) return;
        mc.f_91073_.m_7785_(entity.m_20185_(), entity.m_20186_() + dy, entity.m_20189_(),
                sound, SoundSource.PLAYERS, volume, pitch, false);
    }

    /**
     * Runs zero or negative delays at once instead of handing them to ClientFx.schedule.
     */
    private static void later(int ticks, Runnable action) {
        if (ticks <= 0) action.run();
        else ClientFx.schedule(ticks, action);
    }

    /**
     * Starts an episode sent by the server: schedules its sounds and particles locally, and
     * the camera or screen effect when the entity is the local player.
     */
    static void onEpisode(int entityId, byte kind) {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null) return;
        Entity entity = level.m_6815_(entityId);
        // An unknown entity id drops the whole episode, including any local camera effect.
        if (entity == null) return;
        boolean self = entity == mc.f_91074_;
        // One random pitch factor per episode, shared by the sounds that use it so they stay
        // consistent.
        float pitch = 0.9f + RNG.m_188501_() * 0.2f;
        switch (kind) {
            case SicknessFxPacket.COUGH -> {
                double mouth = entity.m_20192_() - 0.1;
                later(0, () -> play(entity, SoundEvents.f_12323_, 0.55f, 1.25f * pitch, mouth));
                later(5, () -> play(entity, SoundEvents.f_12323_, 0.4f, 1.4f * pitch, mouth));
                // Light cough spray: 5 ticks at strength 0.6, which makes Spew use its softer 1.2
                // scale.
                SPEWS.add(new Spew(entity, 5, false, 0.6f));
                // Only the local player gets the camera jolt; other entities get just sound and
                // particles.
                if (self) cough = 0;
            }
            case SicknessFxPacket.VOMIT -> {
                double mouth = entity.m_20192_() - 0.1;
                later(0, () -> play(entity, SoundEvents.f_12321_, 0.7f, 0.6f * pitch, mouth));
                later(6, () -> play(entity, SoundEvents.f_12321_, 1.0f, 0.5f, mouth));
                later(8, () -> play(entity, SoundEvents.f_11911_, 1.0f, 0.6f * pitch, mouth));
                later(12, () -> play(entity, SoundEvents.f_11911_, 0.9f, 0.5f, mouth));
                // The 0.1 offset plays these later sounds near the entity's feet rather than at
                // the mouth.
                later(15, () -> play(entity, SoundEvents.f_12470_, 0.8f, 0.6f, 0.1));
                later(18, () -> play(entity, SoundEvents.f_215711_, 0.6f, 1.1f, 0.1));
                later(21, () -> play(entity, SoundEvents.f_12470_, 0.55f, 0.8f, 0.1));
                later(36, () -> play(entity, SoundEvents.f_12098_, 0.45f, 1.2f, mouth));
                // The gush starts 7 ticks in, after the first sounds, and runs 30 ticks at
                // strength 1, the full-vomit scale in Spew.
                later(7, () -> SPEWS.add(new Spew(entity, 30, false, 1.0f)));
                if (self) retch = 0;
            }
            case SicknessFxPacket.NOSEBLEED -> {
                // Spew ignores strength for blood and drips one particle every fourth tick over
                // these 45 ticks.
                SPEWS.add(new Spew(entity, 45, true, 0.5f));
                if (self) bleed = 0;
            }
            case SicknessFxPacket.BLACKOUT -> {
                // Blackout has no effect for other entities; for the local player it starts the
                // fade and plays one heartbeat at once.
                if (self) {
                    blackout = 0;
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(ModSounds.HEARTBEAT.get(), 0.7f, 1f));
                }
            }
            case SicknessFxPacket.STOMACH -> { // cramp
                double mouth = entity.m_20192_() - 0.1;
                // Cramp sounds come from a fixed 0.9 above the entity's position, with a cough at
                // the mouth 13 ticks later.
                later(0, () -> play(entity, SoundEvents.f_11911_, 0.4f, 0.5f, 0.9));
                later(7, () -> play(entity, SoundEvents.f_11911_, 0.35f, 0.55f, 0.9));
                later(13, () -> play(entity, SoundEvents.f_12323_, 0.45f, 0.75f * pitch, mouth));
                if (self) cramp = 0;
            }
            default -> { }
        }
    }

    /**
     * Advances the shared clock first, so the sync timeout and every age counter below see the new
     * tick.
     */
    static void tick(Minecraft mc) {
        ticks++;
        if (ticks - lastSync > 60) stage = 0; // no recent sync: fade back to healthy

        float target = switch (stage) {
            case 1 -> 0.30f;
            case 2 -> 0.55f;
            case 3 -> 0.80f;
            case 4 -> 1.0f;
            default -> 0f;
        };
        // Exponential ease: each tick closes 1.5% of the gap, so after n ticks toward 0.55 the
        // level is 0.55*(1-0.985^n), halfway after about 46 ticks.
        level += (target - level) * 0.015f;
        // Snaps to exactly 0 when healing, since the ease alone never reaches it, so the overlay
        // terms scaled by level vanish.
        if (level < 0.002f && target == 0) level = 0;

        // Each counter is incremented before its limit check, so retch shows ages 0 through 40 and
        // goes idle when it would reach 41.
        if (retch >= 0 && ++retch > 40) retch = -1;
        if (cramp >= 0 && ++cramp > 36) cramp = -1;
        if (cough >= 0 && ++cough > 12) cough = -1;
        if (bleed >= 0 && ++bleed > 40) bleed = -1;
        if (blackout >= 0 && ++blackout > 100) blackout = -1;
        beatAge++;

        // Streams that expire or lose their entity or level return false and are removed through
        // the iterator.
        Iterator<Spew> spews = SPEWS.iterator();
        while (spews.hasNext()) if (!spews.next().tick(mc)) spews.remove();

        // Heartbeat from stage 3 on, faster at stage 4.
        if (stage >= 3 && enabled() && mc.f_91074_ != null && mc.f_91074_.m_6084_() && --heartTimer <= 0) {
            // Short-circuiting means the timer is decremented only while every earlier check
            // passes. 1200 is ticks per minute at 20 per second, so 98 bpm reloads round(1200/98)
            // = 12 ticks and 132 bpm reloads 9, both above the 6-tick floor.
            float bpm = stage >= 4 ? 132 : 98;
            heartTimer = Math.max(6, Math.round(1200 / bpm));
            // Restarting beatAge makes the overlay's exp(-age/3) pulse peak with the sound.
            beatAge = 0;
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(ModSounds.HEARTBEAT.get(), 1.0f, stage >= 4 ? 0.65f : 0.45f));
        }
    }

    /**
     * Clears episode state and streams; ticks, lastSync, heartTimer and beatAge keep their values.
     */
    static void reset() {
        stage = 0;
        sickness = 0;
        level = 0;
        retch = cramp = cough = bleed = blackout = -1;
        SPEWS.clear();
    }

    /**
     * When off, heartbeats and all three render hooks stop, though tick still ages the counters
     * and runs Spew particles.
     */
    private static boolean enabled() {
        return Cfg.get(AIClientConfig.ENABLE_SICKNESS_EFFECTS, true);
    }

    /** Three fading pulses, 9 ticks apart, of a vomit reflex at age t. */
    private static float heave(float t) {
        // Gaussians centred at ages 0, 9 and 18, width 3.2, weights 1, 0.72 and 0.44; heave(0) is
        // about 1.0 and heave(9) about 0.72, as the neighbouring pulses barely overlap.
        float h = 0f;
        for (int k = 0; k < 3; k++) {
            float d = (t - k * 9f) / 3.2f;
            h += (float) Math.exp(-d * d) * (1f - k * 0.28f);
        }
        return h;
    }

    static void applyCamera(ViewportEvent.ComputeCameraAngles event) {
        if (!enabled()) return;
        // Bleed and blackout do not move the camera, so they alone do not pass this check.
        if (level <= 0.002f && retch < 0 && cough < 0 && cramp < 0) return;
        float t = ticks + (float) event.getPartialTick();
        float sway = level * level; // ramps up gently, bites hard when bad
        // Two sines of different frequency give an irregular roll; at level 1 roll stays within
        // 2.7 degrees, yaw 0.9 and pitch 0.7.
        float roll = (Mth.m_14031_(t * 0.083f) * 1.6f + Mth.m_14031_(t * 0.031f + 1.7f) * 1.1f) * sway;
        float yaw = Mth.m_14031_(t * 0.052f + 0.6f) * 0.9f * sway;
        float pitch = Mth.m_14031_(t * 0.067f + 2.3f) * 0.7f * sway;
        if (retch >= 0) pitch += heave(retch + (float) event.getPartialTick()) * 13f; // head dips with each heave
        if (cramp >= 0) {
            // c runs from 0 to about 1 over the 36-tick cramp: one pitch dip of up to 9 degrees
            // while the roll swings through three half-waves.
            float c = (cramp + (float) event.getPartialTick()) / 36f;
            pitch += (float) Math.sin(Math.PI * c) * 9f; // doubled over, then back up
            roll += (float) Math.sin(Math.PI * c * 3) * 1.2f;
        }
        if (cough >= 0) {
            // Gaussian in age/2: about 3.5 degrees at age 0, 1.3 at age 2 and under 0.07 by age 4.
            float c = (cough + (float) event.getPartialTick()) / 2f;
            pitch += (float) Math.exp(-c * c) * 3.5f; // a quick head jerk
        }
        // Offsets add to the angles the event already carries instead of replacing them.
        event.setRoll(event.getRoll() + roll);
        event.setYaw(event.getYaw() + yaw);
        event.setPitch(event.getPitch() + pitch);
    }

    static void applyFov(ViewportEvent.ComputeFov event) {
        if (!enabled()) return;
        if (level <= 0.002f && retch < 0) return;
        float t = ticks + (float) event.getPartialTick();
        double fov = event.getFOV();
        // The wobble starts above level 0.4 and grows linearly; at level 1 its amplitude is
        // 1.6*0.6*2 = 1.92.
        if (level > 0.4f) fov += Mth.m_14031_(t * 0.07f) * 1.6f * (level - 0.4f) * 2f;
        // Narrows the FOV by up to about 5 at each heave peak, a brief zoom-in.
        if (retch >= 0) fov -= heave(retch + (float) event.getPartialTick()) * 5f;
        event.setFOV(fov);
    }

    /**
     * Draws up to three full-screen layers each frame, in this order: the tinted vignette texture,
     * a greenish wash and the blackout fill.
     */
    public static final IGuiOverlay OVERLAY = (gui, graphics, partialTick, width, height) -> {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || !enabled()) return;
        float t = ticks + partialTick;

        // Heartbeat pulses, retching and bleeding add to the vignette.
        float beat = stage >= 3 ? (float) Math.exp(-(beatAge + partialTick) / 3f) : 0f;
        float retchK = retch >= 0 ? heave(retch + partialTick) : 0f;
        // Falls linearly from 1 at the start of a nosebleed to 0 at age 40, when the bleed counter
        // goes idle.
        float bleedK = bleed >= 0 ? Mth.m_14036_(1f - (bleed + partialTick) / 40f, 0f, 1f) : 0f;

        // The level term pulses between 0.43 and 0.67 of the level; retching and bleeding can push
        // the sum past 1, which the alpha clamp caps.
        float intensity = level * (0.55f + 0.12f * Mth.m_14031_(t * 0.06f))
                + 0.25f * beat * level
                + 0.35f * retchK
                + 0.30f * bleedK;
        if (intensity > 0.004f) {
            // Sickly green, shifting to dark red at high levels or while bleeding.
            float redness = Mth.m_14036_((level - 0.6f) / 0.35f, 0f, 1f);
            redness = Math.max(redness, bleedK); // blood goes dark red
            // Each channel blends from the green (0.32, 0.40, 0.08) toward dark red (0.42, 0.02,
            // 0.02) by redness.
            float r = Mth.m_14179_(redness, 0.32f, 0.42f);
            float g = Mth.m_14179_(redness, 0.40f, 0.02f);
            float b = Mth.m_14179_(redness, 0.08f, 0.02f);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShaderColor(r, g, b, Math.min(1f, intensity));
            graphics.m_280163_(VIGNETTE, 0, 0, 0f, 0f, width, height, width, height);
            // Restores the shader colour so later GUI drawing is not tinted.
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        }

        // A faint greenish wash scaled by the level, stronger during a retch.
        float wash = level * (0.05f + 0.035f * Mth.m_14031_(t * 0.045f + 1f)) + retchK * 0.06f;
        if (wash > 0.003f) graphics.m_280509_(0, 0, width, height, argb(wash, 92, 104, 40));

        // Blackout: fade to dark, hold, then fade back.
        if (blackout >= 0) {
            float k = blackout + partialTick;
            // Alpha ramps up over 15 ticks, holds at 1 until age 45, then reaches 0 at age 100 as
            // the counter goes idle; age 72.5 gives 0.5.
            float a = k < 15f ? k / 15f : k < 45f ? 1f : Math.max(0f, 1f - (k - 45f) / 55f);
            graphics.m_280509_(0, 0, width, height, argb(a * 0.93f, 4, 2, 2));
        }
    };

    private static int argb(float alpha, int r, int g, int b) {
        // Alpha is truncated and clamped, so wash 0.05 becomes 12; colour channels are not masked
        // and are expected within 0 to 255.
        int a = Mth.m_14045_((int) (alpha * 255f), 0, 255);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * One entity's vomit or blood stream: particles spawned just in front of the mouth along
     * the look direction for a fixed number of ticks.
     */
    private static final class Spew {
        final Entity entity;
        final int duration;
        final boolean blood;
        final float strength; // 1 = full vomit, lower = lighter
        /**
         * Incremented at the start of tick, so the first call sees age 1.
         */
        int age;

        Spew(Entity entity, int duration, boolean blood, float strength) {
            this.entity = entity;
            this.duration = duration;
            this.blood = blood;
            this.strength = strength;
        }

        boolean tick(Minecraft mc) {
            // Returning false makes tick remove the stream: age past duration, the entity no
            // longer alive, or no level loaded.
            if (++age > duration || !entity.m_6084_() || mc.f_91073_ == null) return false;
            Vec3 look = entity.m_20252_(1f);
            boolean self = entity == mc.f_91074_ && mc.f_91066_.m_92176_().m_90612_(); // first person only
            // In first person the emitter sits 0.5 below the eye and 0.8 ahead, so it stays in
            // view; otherwise it sits just below the eye, 0.25 ahead.
            Vec3 mouth = entity.m_146892_()
                    .m_82520_(0, self ? -0.5 : (blood ? -0.08 : -0.15), 0)
                    .m_82549_(look.m_82490_(self ? 0.8 : 0.25));
            int n;
            if (blood) {
                // One particle on every fourth age, so a 45-tick nosebleed emits 11.
                n = age % 4 == 0 ? 1 : 0;
            } else {
                // Follows the heave pulses; a full vomit gushes much harder.
                float h = heave(age);
                // At age 1, heave is about 0.91, so a full vomit gives round(3.63 or 4.63) = 4 or
                // 5 particles, while a 0.6 cough gets at most 2.
                n = Math.round((strength >= 1f ? 4f : 1.2f) * h * strength
                        + (RNG.m_188501_() < 0.3f ? 1 : 0));
            }
            for (int i = 0; i < n; i++) {
                // Blood drips at a fixed 0.02 speed; vomit leaves at 0.18 plus up to 0.16 along
                // the look direction, with small random spread and a downward bias.
                double speed = blood ? 0.02 : 0.18 + RNG.m_188500_() * 0.16;
                double vx = look.f_82479_ * speed + (RNG.m_188500_() - 0.5) * 0.06;
                double vy = look.f_82480_ * speed - (blood ? 0.02 : 0.04) + (RNG.m_188500_() - 0.5) * 0.04;
                double vz = look.f_82481_ * speed + (RNG.m_188500_() - 0.5) * 0.06;
                mc.f_91073_.m_7106_(blood ? ModParticles.BLOOD.get() : ModParticles.VOMIT.get(), mouth.f_82479_, mouth.f_82480_, mouth.f_82481_, vx, vy, vz);
            }
            return true;
        }
    }
}
