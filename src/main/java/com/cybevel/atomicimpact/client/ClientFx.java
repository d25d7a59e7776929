package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.AtomicImpact;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.client.particle.NukeCloudParticle;
import com.cybevel.atomicimpact.config.AIClientConfig;
import com.cybevel.atomicimpact.config.Cfg;
import com.cybevel.atomicimpact.entity.FlyingBlockEntity;
import com.cybevel.atomicimpact.item.GeigerCounterItem;
import com.cybevel.atomicimpact.network.DetonationFxPacket;
import com.cybevel.atomicimpact.network.SingularityStatePacket;
import com.cybevel.atomicimpact.registry.ModParticles;
import com.cybevel.atomicimpact.registry.ModSounds;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import org.joml.Vector3f;

/**
 * Client-side effects: receives the network packets, tracks the active bombs and drives
 * camera shake, tinnitus, the sky tint, fog and the screen flash.
 */
public final class ClientFx {

    private ClientFx() {}

    private static final List<ClientDetonation> DETONATIONS = new ArrayList<>();
    private static final List<ClientSingularity> SINGULARITIES = new ArrayList<>();
    private static final List<ClientOrbital> ORBITALS = new ArrayList<>();
    private static final List<ClientVacuum> VACUUMS = new ArrayList<>();
    private static final List<ClientTornado> TORNADOES = new ArrayList<>();
    private static final List<ClientStorm> STORMS = new ArrayList<>();
    private static final List<ClientMeteorShower> SHOWERS = new ArrayList<>();
    private static final List<ClientAirstrike> AIRSTRIKES = new ArrayList<>();
    private static final List<ClientRift> RIFTS = new ArrayList<>();
    private static final List<ClientHell> HELLS = new ArrayList<>();
    private static final List<Scheduled> SCHEDULED = new ArrayList<>();
    private static final List<Shake> SHAKES = new ArrayList<>();
    private static final RandomSource RNG = RandomSource.m_216327_();

    /** Client tick clock; it does not advance while the game is paused. */
    private static long clientTicks;

    private static final class Shake {
        final float strength;
        final int duration;
        int age;

        Shake(float strength, int duration) {
            this.strength = strength;
            // Duration is floored at 1 so the shake fade never divides by zero.
            this.duration = Math.max(1, duration);
        }
    }

    private static final class Scheduled {
        int ticks;
        final Runnable action;

        Scheduled(int ticks, Runnable action) {
            this.ticks = ticks;
            this.action = action;
        }
    }

    // ---- packet handlers ----

    static void onDetonation(DetonationFxPacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        // Each style goes to its own tracker. All other styles become ClientDetonations, which
        // keep the player's eye position at the moment the packet arrives.
        BombType type = BombType.byOrdinal(packet.tier);
        switch (type.style()) {
            case SINGULARITY -> singularity(packet.seed, packet.x, packet.y, packet.z, packet.radius);
            case ORBITAL -> ORBITALS.add(new ClientOrbital(packet));
            case TORNADO -> TORNADOES.add(new ClientTornado(packet));
            case STORM -> STORMS.add(new ClientStorm(packet));
            case METEOR -> SHOWERS.add(new ClientMeteorShower(packet));
            case NANITE -> ClientBursts.naniteRelease(packet.x, packet.y, packet.z);
            case AIRSTRIKE -> AIRSTRIKES.add(new ClientAirstrike(packet));
            case RIFT -> RIFTS.add(new ClientRift(packet));
            case DAMNATION -> HELLS.add(new ClientHell(packet));
            case VACUUM -> VACUUMS.add(new ClientVacuum(packet));
            default -> DETONATIONS.add(new ClientDetonation(packet, mc.f_91074_.m_146892_()));
        }
    }

    static void onSingularityState(SingularityStatePacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        ClientSingularity hole = singularity(packet.id, packet.x, packet.y, packet.z, packet.maxRadius);
        hole.update(packet);
    }

    /**
     * Singularities are deduplicated by id. Whichever packet arrives first creates the hole, with
     * its position and radius, and later packets reuse it. For a detonation packet the seed serves
     * as the id.
     */
    private static ClientSingularity singularity(long id, double x, double y, double z, int maxRadius) {
        for (ClientSingularity hole : SINGULARITIES) {
            if (hole.id == id) return hole;
        }
        ClientSingularity hole = new ClientSingularity(id, x, y, z, maxRadius);
        SINGULARITIES.add(hole);
        return hole;
    }

    /**
     * The accessors return the live lists, not copies. Removing from them removes the effect from
     * ticking.
     */
    static List<ClientSingularity> singularities() {
        return SINGULARITIES;
    }

    static List<ClientOrbital> orbitals() {
        return ORBITALS;
    }

    static List<ClientTornado> tornadoes() {
        return TORNADOES;
    }

    static List<ClientStorm> storms() {
        return STORMS;
    }

    static List<ClientMeteorShower> showers() {
        return SHOWERS;
    }

    static List<ClientDetonation> detonations() {
        return DETONATIONS;
    }

    static List<ClientAirstrike> airstrikes() {
        return AIRSTRIKES;
    }

    static List<ClientRift> rifts() {
        return RIFTS;
    }

    static List<ClientHell> hells() {
        return HELLS;
    }

    static List<ClientVacuum> vacuums() {
        return VACUUMS;
    }

    /** Strongest vacuum glitch at the viewer. */
    private static float vacuumGlitch;

    static float vacuumGlitch() { return vacuumGlitch; }

    /** Violet screen flash for a vacuum event. */
    static void vacuumFlash(float strength) {
        if (!Cfg.get(AIClientConfig.ENABLE_FLASH, true)) return;
        float s = strength * (float) Cfg.get(AIClientConfig.FLASH_INTENSITY, 1.0);
        // This compares against the flash as currently visible, so a weaker vacuum flash never
        // cuts a brighter one short.
        if (s > flashAlpha(0)) {
            flashPeak = s;
            flashAge = 0;
            flashDecay = 14.0f;
            flashColor = 0xB89CFF;
        }
    }

    /** Red screen flash for a Damnation event. */
    static void hellFlash(float strength) {
        if (!Cfg.get(AIClientConfig.ENABLE_FLASH, true)) return;
        float s = strength * (float) Cfg.get(AIClientConfig.FLASH_INTENSITY, 1.0);
        if (s > flashAlpha(0)) {
            flashPeak = s;
            flashAge = 0;
            flashDecay = 45.0f;
            flashColor = 0xFF2A0C;
        }
    }

    /** The client tick clock. */
    static long ticks() {
        return clientTicks;
    }

    /** A short shake, capped at 1.2 strength. */
    static void rumble(float strength) {
        // rumble always lasts 4 ticks and is capped at 1.2. addShake applies no cap. Strengths of
        // 0.01 or less are dropped in both.
        if (strength > 0.01f) SHAKES.add(new Shake(Math.min(1.2f, strength), 4));
    }

    /** Adds a camera shake of the given strength and duration in ticks. */
    static void addShake(float strength, int duration) {
        if (strength > 0.01f) SHAKES.add(new Shake(strength, duration));
    }

    // ---- screen flash ----

    static void onFlash(ClientDetonation det) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null || !Cfg.get(AIClientConfig.ENABLE_FLASH, true)) return;

        // Non-nuclear bombs flash at a quarter strength, thermobarics at 0.6.
        double power = det.type.nuclearFlash() ? 1.0 : 0.25;
        if (det.style == BombType.Style.THERMOBARIC) power = 0.6;

        // The divine flash reaches 40 radii and barely falls off with distance.
        if (det.style == BombType.Style.DIVINE) {
            double dist = mc.f_91074_.m_146892_().m_82554_(new Vec3(det.x, det.y, det.z));
            double reach = det.radius * 40.0;
            if (dist < reach) {
                // The value is 1.0 until dist/reach passes 0.5 and falls to the 0.55 floor near
                // the edge. At 0.75 of reach it is 0.7.
                float strength = (float) (Mth.m_14008_(1.6 - (dist / reach) * 1.2, 0.55, 1.0)
                        * Cfg.get(AIClientConfig.FLASH_INTENSITY, 1.0));
                // Keeps whichever is brighter, what is left of the current flash or the new divine
                // strength, so this never dims an ongoing flash.
                flashPeak = Math.max(flashPeak * currentFlashFraction(), strength);
                flashAge = 0;
                flashDecay = 60F;
                flashColor = det.type.flashColor();
            }
            return;
        }

        Vec3 eye = mc.f_91074_.m_146892_();
        // Flash origin: the centre of the fireball, near the top of the dome (~0.15 radius).
        Vec3 fireball = new Vec3(det.x, det.y + det.radius * 0.15, det.z);
        double dist = eye.m_82554_(fireball);
        // Reach is 14 radii for nuclear flashes and 5 radii for the rest. A 40-block radius gives
        // 560 or 200 blocks.
        double reach = det.radius * (det.type.nuclearFlash() ? 14.0 : 5.0);
        if (dist > reach) return;

        // A ray from the eye to the fireball decides whether it is seen directly.
        Vec3 toBlast = fireball.m_82546_(eye).m_82541_();
        double facing = mc.f_91074_.m_20252_(1.0f).m_82526_(toBlast);
        BlockHitResult hit = mc.f_91073_.m_45547_(new ClipContext(eye, fireball,
                ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, mc.f_91074_));
        // A hit close to the fireball still counts as seeing the fireball itself.
        boolean lineOfSight = hit.m_6662_() == HitResult.Type.MISS
                || hit.m_82450_().m_82554_(fireball) < det.radius * 0.35;

        // Full 1.0 until dist/reach reaches 2/7. At half reach it is 0.7, and it bottoms out at
        // 0.12 near the edge.
        double base = Mth.m_14008_(1.4 - (dist / reach) * 1.4, 0.12, 1.0);
        double strength;
        if (lineOfSight) {
            // dimmer when the blast is off to the side or behind
            double facingFactor = facing > 0.5 ? 1.0 : Mth.m_14139_((facing + 1.0) / 1.5, 0.3, 1.0);
            strength = base * facingFactor;
        } else if (mc.f_91073_.m_45527_(BlockPos.m_274446_(eye))) {
            // under the open sky: light leaking around the obstruction
            strength = base * 0.25;
        } else {
            // buried: only a faint trace
            strength = base * 0.06;
        }
        strength *= power * Cfg.get(AIClientConfig.FLASH_INTENSITY, 1.0);

        // Only a brighter flash replaces the current one.
        if (strength > flashPeak * currentFlashFraction()) {
            flashPeak = (float) strength;
            flashAge = 0;
            // Brighter and longer-lived blasts fade slower. With flashTicks 10 and strength 0.5
            // the decay is 4 + 16 + 15 = 35.
            flashDecay = (float) (4.0 + det.flashTicks() * 1.6 + 30.0 * strength);
            flashColor = det.type.flashColor();
        }
    }

    // ---- radiation ----

    private static float radRate;
    private static float radDose;
    /**
     * Starting 1000 ticks back makes the rate and dose read zero before the first sync.
     */
    private static long lastRadSync = -1000;

    /** Smoothed rate shown on the Geiger counter. */
    private static float displayedRate;

    static void onRadiation(float rate, float dose) {
        radRate = rate;
        radDose = dose;
        lastRadSync = clientTicks;
    }

    // ---- tick ----

    static void tick() {
        Minecraft mc = Minecraft.m_91087_();
        // No level or player (menus, disconnect) drops all effects. reset only runs while some
        // tracker is non-empty, so an idle menu does not rerun it every tick.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            if (!DETONATIONS.isEmpty() || !SCHEDULED.isEmpty() || !SINGULARITIES.isEmpty()
                    || !ORBITALS.isEmpty() || !TORNADOES.isEmpty() || !STORMS.isEmpty()
                    || !SHOWERS.isEmpty() || !AIRSTRIKES.isEmpty() || !RIFTS.isEmpty()
                    || !HELLS.isEmpty() || !VACUUMS.isEmpty()) {
                reset();
            }
            return;
        }
        // This runs before the pause check, so a world or dimension change is noticed even while
        // paused.
        if (mc.f_91073_ != lastLevel) {
            lastLevel = mc.f_91073_;
            NukeCloudParticle.resetLive(); // stale counts from a prior world/dimension
            ClientRubble.reset();
            stormRain = 0;
        }
        // Freeze the client clock while the game is paused, so timed effects don't elapse meanwhile.
        if (mc.m_91104_()) return;
        clientTicks++;
        updateParticleBudget(mc);
        flashAge++;
        punchAge++;
        if (deafTicks > 0) deafTicks--;

        Iterator<Scheduled> sit = SCHEDULED.iterator();
        List<Runnable> due = new ArrayList<>();
        while (sit.hasNext()) {
            Scheduled s = sit.next();
            // The counter drops before the test, so an action scheduled with 1 (or with 0 or less)
            // runs on the next unpaused tick, never the tick it was queued. Due actions are only
            // collected here and run after the loop. playFrom schedules from inside an action, and
            // adding to SCHEDULED while this iterator is open would throw
            // ConcurrentModificationException.
            if (--s.ticks <= 0) {
                due.add(s.action);
                sit.remove();
            }
        }
        // Anything these actions schedule lands in SCHEDULED for a later tick and is not run in
        // this pass.
        due.forEach(Runnable::run);

        // Age grows before the test, so a shake of duration N is applied for N ticks.
        SHAKES.removeIf(shake -> ++shake.age >= shake.duration);

        // Effects are measured from the camera, not from the player's eye.
        Vec3 viewer = mc.f_91063_.m_109153_().m_90583_();
        float orange = 0f, dustNow = 0f;
        double ash = 0;
        Iterator<ClientDetonation> it = DETONATIONS.iterator();
        while (it.hasNext()) {
            ClientDetonation det = it.next();
            if (!det.tick(mc)) {
                det.discard();
                it.remove();
                continue;
            }
            // The sky tint colour comes from the brightest source only. The shower, hell, vacuum
            // and rift loops below override it when they are stronger still. When nothing lights
            // the sky, the last colours stay and orangeSky goes to zero.
            float lit = (float) det.litSky(viewer);
            if (lit > orange) {
                orange = lit;
                boolean violet = det.style == BombType.Style.ANTIMATTER;
                boolean field = det.style == BombType.Style.GRAVITY;
                boolean cold = det.style == BombType.Style.IMPACT || det.style == BombType.Style.CRYO;
                boolean holy = det.style == BombType.Style.DIVINE;
                skyR = holy ? 1.0f : field ? 0.50f : cold ? 0.62f : violet ? 0.72f : 0.95f;
                skyG = holy ? 1.0f : field ? 0.42f : cold ? 0.82f : violet ? 0.42f : 0.52f;
                skyB = holy ? 1.0f : field ? 0.92f : cold ? 1.0f : violet ? 0.95f : 0.22f;
            }
            dustNow = Math.max(dustNow, (float) det.dust(viewer));
            ash = Math.max(ash, det.ash(viewer));
        }
        SINGULARITIES.removeIf(hole -> !hole.tick(mc));
        ORBITALS.removeIf(strike -> !strike.tick(mc));
        TORNADOES.removeIf(tornado -> !tornado.tick(mc));
        STORMS.removeIf(storm -> !storm.tick(mc));
        SHOWERS.removeIf(shower -> !shower.tick(mc));
        AIRSTRIKES.removeIf(strike -> !strike.tick(mc));
        RIFTS.removeIf(rift -> !rift.tick(mc));
        HELLS.removeIf(hell -> !hell.tick(mc));
        VACUUMS.removeIf(vacuum -> !vacuum.tick(mc));
        // Strongest vacuum glitch at the viewer.
        float glitchNow = 0f;
        for (ClientVacuum vacuum : VACUUMS) {
            glitchNow = Math.max(glitchNow, vacuum.glitch(viewer));
        }
        vacuumGlitch = glitchNow;

        // Gloom: the darkest of tornadoes, storms, hells and vacuums.
        float gloomNow = 0f;
        for (ClientTornado tornado : TORNADOES) gloomNow = Math.max(gloomNow, (float) tornado.gloom(viewer));
        for (ClientStorm storm : STORMS) gloomNow = Math.max(gloomNow, (float) storm.gloom(viewer));
        for (ClientHell hell : HELLS) gloomNow = Math.max(gloomNow, (float) hell.gloom(viewer));
        for (ClientVacuum vacuum : VACUUMS) gloomNow = Math.max(gloomNow, (float) vacuum.gloom(viewer));

        // Divine radiance, and glare when looking along the shaft, become a white veil.
        float radiance = 0f;
        Vector3f lv = mc.f_91063_.m_109153_().m_253058_();
        Vec3 look = new Vec3(lv.x(), lv.y(), lv.z());
        for (ClientDetonation det : DETONATIONS) {
            radiance = Math.max(radiance, (float) det.divineRadiance(viewer));
            // Glare from looking along the shaft counts 1.75 times as much as plain radiance.
            radiance = Math.max(radiance, (float) det.divineGlare(viewer, look) * 1.75f);
        }
        if (radiance > 0.01f && Cfg.get(AIClientConfig.ENABLE_FLASH, true)) {
            float veil = radiance * 0.55f * (float) Cfg.get(AIClientConfig.FLASH_INTENSITY, 1.0);
            // The check uses >= so a steady radiance rewrites the veil every tick with age 0. With
            // decay 8 the veil fades quickly once the radiance stops.
            if (veil >= flashAlpha(0)) {
                flashPeak = veil;
                flashAge = 0;
                flashDecay = 8f;
                flashColor = 0xFFFFFF;
            }
        }

        // Gloom drops at once when it falls below half, otherwise eases toward the target.
        gloom = gloomNow < gloom * 0.5f ? gloomNow : Mth.m_14179_(0.05f, gloom, gloomNow);

        // Meteor showers light the sky orange.
        for (ClientMeteorShower shower : SHOWERS) {
            float glow = (float) shower.skyGlow(viewer);
            if (glow > orange) {
                orange = glow;
                skyR = 1.0f;
                skyG = 0.45f;
                skyB = 0.20f;
            }
        }

        // Hells tint the sky red.
        for (ClientHell hell : HELLS) {
            float red = (float) hell.skyRed(viewer);
            if (red > orange) {
                orange = red;
                skyR = 0.62f;
                skyG = 0.05f;
                skyB = 0.02f;
            }
        }

        // Vacuums tint the sky violet.
        for (ClientVacuum vacuum : VACUUMS) {
            float glow = (float) vacuum.skyGlow(viewer);
            if (glow > orange) {
                orange = glow;
                skyR = 0.32f;
                skyG = 0.16f;
                skyB = 0.62f;
            }
        }

        // A dimensional rift stains the sky with the crack's own light.
        for (ClientRift rift : RIFTS) {
            float glow = (float) rift.skyGlow(viewer);
            if (glow > orange) {
                orange = glow;
                skyR = 0.78f;
                skyG = 0.16f;
                skyB = 0.12f;
            }
        }

        tickTimeStop(mc);
        stormWeather(mc.f_91073_, viewer);
        ClientRubble.tick(mc.f_91073_);
        ClientBursts.tick();
        ClientCountdowns.tick(mc);
        ClientSickness.tick(mc);

        orangeSky = orange;
        dust = dustNow;

        if (ash > 0.01 && Cfg.get(AIClientConfig.ENABLE_FALLOUT_ASH, true)) {
            spawnAsh(mc, viewer, ash);
        }
        tickGeiger(mc);
    }

    // ---- storm weather ----

    /** Rain strength driven by tornado/storm proximity; smoothed both ways. */
    private static float stormRain;

    /** The client level the world-scoped trackers were populated in. */
    @Nullable
    private static ClientLevel lastLevel;

    /** Live-particle budget state: scale in [0.05, 1], and how full the client pool is. */
    private static float particleScale = 1f;
    private static float budgetFill;
    private static float fairShare = 8000f;

    /**
     * Scales particle spawning down as the cloud-particle pool fills: full below half the
     * budget, then falling linearly to 0.05 at a full pool.
     */
    private static void updateParticleBudget(Minecraft mc) {
        // The pool is checked every 40 client ticks. The engine reports its particle count as
        // text, and a value that does not parse skips the check.
        if (clientTicks % 40 == 0) {
            // If our count exceeds the engine's total particle count, the counter drifted: reset it.
            try {
                int held = Integer.parseInt(mc.f_91061_.m_107403_());
                if (NukeCloudParticle.live() > held) NukeCloudParticle.resetLive();
            } catch (NumberFormatException ignored) {}
        }
        int cap = Cfg.get(AIClientConfig.PARTICLE_BUDGET, 8000);
        // The cap is floored at 1, so a zero budget setting cannot divide by zero.
        float fill = (float) NukeCloudParticle.live() / Math.max(1, cap);
        budgetFill = fill;
        // Fair share: 95% of the budget split across the active clouds.
        int clouds = 0;
        for (ClientDetonation det : DETONATIONS) {
            // A cloud counts if it still owns puffs or is under 100 ticks of preTime.
            if (det.ownPuffs() > 0 || det.preTime() < 100) clouds++;
        }
        // With the 8000 default and 4 clouds, each gets 8000 × 0.95 / 4 = 1900.
        fairShare = cap * 0.95f / Math.max(1, clouds);
        // At fill 0.75 the scale is 0.525, at 1.0 it is 0.05, and beyond that it stays clamped at
        // 0.05.
        particleScale = fill < 0.5f ? 1f : Mth.m_14036_(1f - (fill - 0.5f) / 0.5f * 0.95f, 0.05f, 1f);
    }

    /** Raises the client rain and thunder levels near tornadoes and storms, unless it is already raining. */
    private static void stormWeather(ClientLevel level, Vec3 viewer) {
        // While the level reports rain, stormRain is zeroed without writing to the level, leaving
        // the existing rain and thunder values in place.
        if (level.m_6106_().m_6533_()) {
            stormRain = 0f; // vanilla owns the weather right now; step aside
            return;
        }
        float want = 0f;
        for (ClientStorm storm : STORMS) want = Math.max(want, storm.rain(viewer));
        for (ClientTornado tornado : TORNADOES) want = Math.max(want, tornado.rain(viewer));
        // When idle, the level's rain is not written every tick.
        if (want <= 0f && stormRain <= 0f) return;
        // rise by at most 0.02 and fall by at most 0.015 per tick
        stormRain += Mth.m_14036_(want - stormRain, -0.015f, 0.02f);
        // Small residue snaps to zero so the idle early return above can be reached.
        if (stormRain < 0.002f) stormRain = 0f;
        // Thunder follows the rain at 85% of its level.
        level.m_46734_(stormRain);
        level.m_46707_(stormRain * 0.85f);
    }

    /** One-line summary of the client effect counts. */
    public static String debugStats() {
        Minecraft mc = Minecraft.m_91087_();
        int flying = 0;
        if (mc.f_91073_ != null) {
            for (Entity e : mc.f_91073_.m_104735_()) {
                if (e instanceof FlyingBlockEntity) flying++;
            }
        }
        return String.format(Locale.ROOT,
                "puffs=%d particles=%s scale=%.2f rubble=%d flyingBlocks=%d detonations=%d",
                NukeCloudParticle.live(), mc.f_91061_.m_107403_(), particleScale,
                ClientRubble.count(), flying, DETONATIONS.size());
    }

    /** How full the cloud-particle budget is (live puffs / budget). */
    static float budgetFill() {
        return budgetFill;
    }

    /** Each active cloud's share of the particle budget. */
    static float fairShare() {
        return fairShare;
    }

    /** 1 until the pool passes 110% of the budget, then 0.05. */
    static float hardScale() {
        // This is a step rather than a ramp: past 110% every caller drops to 0.05 at once.
        return budgetFill < 1.1f ? 1f : 0.05f;
    }

    static float particleScale() {
        return particleScale;
    }

    /** Spawns falling ash around a viewer standing under the open sky. */
    private static void spawnAsh(Minecraft mc, Vec3 viewer, double strength) {
        ClientLevel level = mc.f_91073_;
        if (level == null || !level.m_45527_(BlockPos.m_274446_(viewer))) return;

        double density = Cfg.get(AIClientConfig.PARTICLE_DENSITY, 1.0);
        double count = strength * 5.0 * density;
        // A count of 2.3 spawns 2 or 3 puffs, 3 with 30% chance, averaging 2.3 per tick.
        int n = (int) count + (RNG.m_188500_() < count - (int) count ? 1 : 0); // stochastic rounding
        for (int i = 0; i < n; i++) {
            // Ash spawns in a 32-by-32 square centred on the viewer, 6 to 20 blocks above.
            double px = viewer.f_82479_ + (RNG.m_188500_() - 0.5) * 32;
            double py = viewer.f_82480_ + 6 + RNG.m_188500_() * 14;
            double pz = viewer.f_82481_ + (RNG.m_188500_() - 0.5) * 32;
            level.m_7106_(ModParticles.FALLOUT_ASH.get(), px, py, pz,
                    (RNG.m_188500_() - 0.5) * 0.02, -0.03, (RNG.m_188500_() - 0.5) * 0.02);
        }
    }

    // ---- blast jolts: camera shake, deafness and hearing the wave itself ----

    /** Called when the shockwave front reaches the player. */
    static void onShockwaveArrival(ClientDetonation det, double dist) {
        Minecraft mc = Minecraft.m_91087_();
        det.playArrivalSounds(dist);
        double nd = dist / det.radius;

        // The size factor is radius × visualScale / 80, clamped to 0.35–1.5. Radius 40 at visual
        // scale 2 gives 1.0.
        float size = (float) Mth.m_14008_(
                det.radius * det.type.visualScale() / (16.0 * 5.0), 0.35, 1.5);

        // Shake strength falls with distance measured in radii.
        float intensity = (float) Mth.m_14008_(1.25 - nd / 6.0, 0.05, 1.25) * size;

        // The divine blast gets one long, gentle shake and nothing else.
        boolean divine = det.style == BombType.Style.DIVINE;
        if (divine) {
            SHAKES.add(new Shake((float) Mth.m_14008_(0.5 - nd / 20.0, 0.08, 0.5), 120));
            return;
        }

        // Duration grows with strength: intensity 1 gives 120 ticks.
        SHAKES.add(new Shake(intensity, (int) (40 + 80 * intensity)));
        // the rolling afterquake
        SHAKES.add(new Shake(Math.min(0.25f, intensity * 0.3f), 260));
        // A discrete camera lunge *into* the blast — distinct from the rolling shake above.
        if (intensity > 0.12f) {
            // Leftover punch decays linearly over 20 ticks. The stronger of that leftover and the
            // new hit wins, capped at 1.
            punchStrength = Math.max(punchStrength * Math.max(0, 1 - punchAge / 20f),
                    Math.min(1f, intensity));
            punchAge = 0;
        }

        // Deafness only within 1.6 radii
        if (nd < 1.6 && Cfg.get(AIClientConfig.ENABLE_TINNITUS, true)) {
            // Severity is 1 at ground zero and floors at 0.2 from 1.28 radii. Tinnitus starts 6
            // ticks after arrival.
            float severity = (float) Mth.m_14008_(1.0 - nd / 1.6, 0.2, 1.0);
            schedule(6, () -> startTinnitus(severity));
        }

        // Close to the blast, dust blows past the player
        if (nd < 2.5 && mc.f_91073_ != null && mc.f_91074_ != null) {
            Vec3 away = mc.f_91074_.m_20182_().m_82492_(det.x, det.y, det.z).m_82541_();
            // About 35 puffs appear at ground zero, falling to 5 at the 2.5-radius edge.
            int puffs = (int) (30 * (1.0 - nd / 2.5)) + 5;
            for (int i = 0; i < puffs; i++) {
                double px = mc.f_91074_.m_20185_() + (RNG.m_188500_() - 0.5) * 10;
                double py = mc.f_91074_.m_20186_() + RNG.m_188500_() * 2;
                double pz = mc.f_91074_.m_20189_() + (RNG.m_188500_() - 0.5) * 10;
                mc.f_91073_.m_7106_(ModParticles.NUKE_DUST.get(), px, py, pz,
                        away.f_82479_ * 0.5, 0.04, away.f_82481_ * 0.5);
            }
        }
    }

    /** A light tremor and rumble for blasts within nine radii; the divine strike has none. */
    static void onGroundTremor(ClientDetonation det, double dist) {
        double nd = dist / det.radius;
        if (nd > 9.0 || det.style == BombType.Style.DIVINE) return;
        float size = (float) Mth.m_14008_(det.radius * det.type.visualScale() / (16.0 * 5.0), 0.35, 1.5);
        // The tremor is 0.4 at the blast and 0.04 at nine radii, times size.
        float strength = (float) Mth.m_14008_(0.4 - nd / 25, 0.04, 0.4) * size;
        SHAKES.add(new Shake(strength, 50));
        playSound(ModSounds.NUKE_RUMBLE.get(),
                (float) Mth.m_14008_(0.6 - nd / 15, 0.1, 0.6), 0.6f, null);
    }

    private static final Map<ResourceLocation, Long> LAST_PLAYED = new HashMap<>();

    private static void startTinnitus(float severity) {
        // Severity 1 gives 280 ticks of deafness and 0.2 gives 136. deafTotal stays at least 100,
        // so the muffling progress never divides by zero.
        deafTotal = (int) (100 + 180 * severity);
        deafTicks = deafTotal;
        playSound(ModSounds.TINNITUS.get(),
                0.35f + 0.6f * severity, 1.0f, null);
    }

    /** Plays a non-positional sound, or one placed toward the given source. */
    static void playSound(SoundEvent sound, float volume, float pitch, @Nullable Vec3 source) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // The same sound plays at most once every 7 ticks
        Long last = LAST_PLAYED.get(sound.m_11660_());
        // The throttle is per sound id and measured in client ticks, which freeze while paused. A
        // delayed playFrom is checked when it fires, not when it was scheduled.
        if (last != null && clientTicks - last < 7) return;
        LAST_PLAYED.put(sound.m_11660_(), clientTicks);

        SoundInstance instance;
        if (source == null) {
            // UI sound: heard in full, centered
            instance = new SimpleSoundInstance(sound.m_11660_(), SoundSource.BLOCKS,
                    volume, pitch, SoundInstance.m_235150_(), false, 0,
                    SoundInstance.Attenuation.NONE, 0, 0, 0, true);
        } else {
            // world sound: placed 12 blocks toward the source, without attenuation
            Vec3 eye = mc.f_91074_.m_146892_();
            Vec3 dir = source.m_82546_(eye);
            // A source at the eye has no direction, so the sound is placed straight up instead of
            // normalising a near-zero vector.
            dir = dir.m_82556_() < 1.0E-4 ? new Vec3(0, 1, 0) : dir.m_82541_();
            // With attenuation NONE the 12-block offset only sets the direction heard. Volume does
            // not change with distance.
            Vec3 pos = eye.m_82549_(dir.m_82490_(12));
            instance = new SimpleSoundInstance(sound.m_11660_(), SoundSource.BLOCKS,
                    volume, pitch, SoundInstance.m_235150_(), false, 0,
                    SoundInstance.Attenuation.NONE, pos.f_82479_, pos.f_82480_, pos.f_82481_, false);
        }
        mc.m_91106_().m_120367_(instance);
    }

    /**
     * A sound heard up to {@code reach} blocks away: quieter, lower and later the farther the
     * player is from {@code source}.
     */
    static void playFrom(SoundEvent sound, Vec3 source, double reach,
                         float volume, float pitch) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        double dist = mc.f_91074_.m_146892_().m_82554_(source);
        if (dist >= reach) return;
        double k = 1.0 - dist / reach;
        // At half reach, k = 0.5, so the volume is about 0.33 of full and the pitch 0.9 of true.
        float v = (float) (volume * Math.pow(k, 1.6));           // far = quiet, near = full
        float p = (float) (pitch * (1.0 - 0.2 * (1.0 - k)));     // far = lower, near = true
        if (v < 0.02f) return;
        // 17 blocks per tick is about the speed of sound, 340 m/s at 20 ticks per second. The
        // 200-tick cap is reached at 3400 blocks.
        int delay = (int) Math.min(200, dist / 17.0);            // ≤10 s at the edge
        // Sources within 17 blocks play immediately.
        if (delay <= 0) playSound(sound, v, p, source);
        else schedule(delay, () -> playSound(sound, v, p, source));
    }

    /** Runs an action after {@code ticks} client ticks. */
    static void schedule(int ticks, Runnable action) {
        SCHEDULED.add(new Scheduled(ticks, action));
    }

    /** Mutes the world during a time stop; while deaf, other in-world sounds are muffled. */
    static void onPlaySound(PlaySoundEvent event) {
        // The time stop takes precedence over deafness. Sounds are dropped, not muffled.
        if (timeStop != null) {
            // Silence the world; let the divine sounds themselves through.
            SoundInstance s = event.getSound();
            // Only sounds whose id is in the atomicimpact namespace with a path starting "divine"
            // are let through.
            if (s != null && !("atomicimpact".equals(s.m_7904_().m_135827_())
                    && s.m_7904_().m_135815_().startsWith("divine"))) {
                event.setSound(null);
            }
            return;
        }
        if (deafTicks <= 0) return;
        SoundInstance sound = event.getSound();
        // Already-muffled instances are skipped so a replacement is never wrapped twice. Tickable
        // sounds are left unmuffled.
        if (sound == null || sound instanceof MuffledSoundInstance
                || sound instanceof TickableSoundInstance) return;
        SoundSource source = sound.m_8070_();
        if (source == SoundSource.MUSIC || source == SoundSource.RECORDS) return;
        ResourceLocation id = sound.m_7904_();
        if ("atomicimpact".equals(id.m_135827_()) && "tinnitus".equals(id.m_135815_())) return;

        // At onset (progress 1) volume is 0.15 and pitch 0.92. Both ease back to 1.0 as deafness
        // runs out.
        float progress = (float) deafTicks / deafTotal;
        float volume = 1.0f - 0.85f * (float) Math.pow(progress, 0.7);
        event.setSound(new MuffledSoundInstance(sound, volume, 1.0f - 0.08f * progress));
    }

    // ---- the divine bomb's time stop ----

    /** Post effect shown during the time stop. */
    private static final ResourceLocation STILLNESS =
            AtomicImpact.id("shaders/post/stillness.json");

    /** The detonation holding time still, if any. */
    @Nullable
    private static ClientDetonation timeStop;

    /** Set once the post effect is actually live. */
    private static boolean postEffectOn;

    static boolean timeStopped() {
        return timeStop != null;
    }

    static void beginTimeStop(ClientDetonation det) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // only within twelve radii
        double dist = mc.f_91074_.m_146892_().m_82554_(new Vec3(det.x, det.y, det.z));
        // Beyond twelve radii the time stop is ignored.
        if (dist > det.radius * 12.0) return;

        timeStop = det;
        timeStopAge = 0;
        NukeCloudParticle.frozen = true;
        mc.m_91106_().m_120405_(); // music included: the silence is the point
        // Pending actions, such as delayed sounds and queued tinnitus, are discarded rather than
        // run.
        SCHEDULED.clear();
        playSound(ModSounds.DIVINE_STILL.get(),
                1.0f, 1.0f, null);

        // Players outside creative and spectator mode are held where they stand.
        if (!mc.f_91074_.m_7500_() && !mc.f_91074_.m_5833_()) {
            // Creative and spectator players leave frozenAt null, so tickTimeStop does not hold
            // them.
            frozenAt = mc.f_91074_.m_20182_();
        }

        setPostEffect(mc, STILLNESS);

        if (Cfg.get(AIClientConfig.ENABLE_FLASH, true)) {
            flashPeak = 1.0f;
            flashAge = 0;
            flashDecay = 14f;
            flashColor = 0xFFFFFF;
        }
    }

    static void endTimeStop() {
        Minecraft mc = Minecraft.m_91087_();
        ClientDetonation det = timeStop;
        timeStop = null;
        frozenAt = null;
        NukeCloudParticle.frozen = false;
        // Only tear the effect down if one actually went live.
        if (postEffectOn) {
            mc.f_91063_.m_109086_();
            postEffectOn = false;
        }
        if (det != null && mc.f_91074_ != null) {
            double dist = mc.f_91074_.m_146892_().m_82554_(new Vec3(det.x, det.y, det.z));
            if (det.hearsJudgmentAtOnce(dist)) {
                playSound(ModSounds.DIVINE_BLAST.get(),
                        1.0f, 1.0f, null);
            }
        }
    }

    private static int timeStopAge;

    /** Where the player is held during the time stop; null when not held. */
    @Nullable
    private static Vec3 frozenAt;

    private static void tickTimeStop(Minecraft mc) {
        if (timeStop == null) return;
        timeStopAge++;
        // Once the holding detonation is discarded, the stop ends on the next tick.
        if (timeStop.isDiscarded()) { endTimeStop(); return; }
        LocalPlayer p = mc.f_91074_;
        if (p == null || frozenAt == null) return;

        // Velocity is zeroed and every coordinate field is set to the held point each tick, so no
        // frame shows the player drifting away from it.
        p.m_20256_(Vec3.f_82478_);
        p.m_6034_(frozenAt.f_82479_, frozenAt.f_82480_, frozenAt.f_82481_);
        p.f_19854_ = frozenAt.f_82479_; p.f_19855_ = frozenAt.f_82480_; p.f_19856_ = frozenAt.f_82481_;
        p.f_19790_ = frozenAt.f_82479_; p.f_19791_ = frozenAt.f_82480_; p.f_19792_ = frozenAt.f_82481_;
    }

    /**
     * Loads a full-screen post effect through reflection. On failure {@code postEffectOn} stays
     * false so nothing is later shut down that was never loaded.
     */
    private static void setPostEffect(Minecraft mc, ResourceLocation effect) {
        // With flashes off, postEffectOn stays false and endTimeStop and reset skip the shutdown.
        if (!Cfg.get(AIClientConfig.ENABLE_FLASH, true)) return; // post effects follow the flash setting
        try {
            // The loader is looked up by name at runtime. Any failure, including a missing method,
            // is caught and logged at debug level only.
            Method load = ObfuscationReflectionHelper
                    .findMethod(GameRenderer.class, "m_109128_",
                            ResourceLocation.class);
            load.invoke(mc.f_91063_, effect);
            postEffectOn = true;
        } catch (Throwable t) {
            AtomicImpact.LOGGER.debug(
                    "[Atomic Impact] couldn't load screen effect {}: {}", effect, t.toString());
        }
    }

    // ---- camera shake & FOV punch ----

    /**
     * Rolling camera shake. Sine-noise is independent per axis so roll, pitch and yaw don't
     * move in lockstep.
     */
    static void applyShake(ViewportEvent.ComputeCameraAngles event) {
        if (SHAKES.isEmpty() || !Cfg.get(AIClientConfig.ENABLE_SHAKE, true)) return;
        float pt = (float) event.getPartialTick();
        float amp = 0f;
        for (Shake s : SHAKES) {
            // Partial ticks smooth the fade between ticks. Shakes add without a cap, and a
            // strength-1 shake halfway through contributes 0.25.
            float t = (s.age + pt) / s.duration;
            if (t < 1f) { // quadratic release as the shake runs out
                float fall = 1f - t;
                amp += s.strength * fall * fall;
            }
        }
        amp *= (float) Cfg.get(AIClientConfig.SHAKE_INTENSITY, 1.0);
        if (amp <= 0.001f) return;

        // The phase comes from the pausable client clock, so the shake pattern freezes while
        // paused.
        float time = clientTicks + pt;
        float yaw   = noise(time, 1.7f, 3.1f, 7.9f, 0.3f);
        float pitch = noise(time, 2.3f, 4.3f, 9.7f, 1.7f);
        float roll  = noise(time, 1.3f, 3.7f, 8.3f, 2.9f);
        // The noise stays within ±1, so yaw moves at most 2.2 × amp degrees.
        event.setYaw(event.getYaw() + yaw * amp * 2.2f);
        event.setPitch(event.getPitch() + pitch * amp * 1.6f);
        event.setRoll(event.getRoll() + roll * amp * 2.6f);
    }

    /**
     * The forward lunge: a ~1.5-tick push-in gives the blast a felt onset, then it releases
     * over ~6 ticks.
     */
    static void applyFov(ViewportEvent.ComputeFov event) {
        // Past 40 ticks the punch is under 0.2% of its peak and is skipped.
        if (punchAge > 40 || punchStrength <= 0f || !Cfg.get(AIClientConfig.ENABLE_SHAKE, true)) return;
        float t = (float) (punchAge + event.getPartialTick());
        // The curve peaks at 1 after 1.5 ticks, then falls by e^-1 every 6 ticks: 0.37 at 7.5
        // ticks. At strength 1 the peak kick is 16 degrees of FOV.
        float curve = t < 1.5f ? t / 1.5f : (float) Math.exp(-(t - 1.5f) / 6f);
        float kick = punchStrength * curve * 16f
                * (float) Cfg.get(AIClientConfig.SHAKE_INTENSITY, 1.0);
        event.setFOV(event.getFOV() + kick);
    }

    private static float noise(float t, float f1, float f2, float f3, float phase) {
        // The weights 0.55, 0.30 and 0.15 sum to 1, keeping the result within [-1, 1].
        return (float) (Math.sin(t * f1 * 0.35 + phase) * 0.55
                + Math.sin(t * f2 * 0.35 + phase * 2.1) * 0.30
                + Math.sin(t * f3 * 0.35 + phase * 3.7) * 0.15);
    }

    /** Blends the fog colour toward storm grey, the sky tint and dust brown, in that order. */
    static void applyFogColor(ViewportEvent.ComputeFogColor event) {
        if (!Cfg.get(AIClientConfig.ENABLE_SKY_TINT, true)) return;
        if (orangeSky <= 0.001f && dust <= 0.001f && gloom <= 0.001f) return;
        float r = event.getRed();
        float g = event.getGreen();
        float b = event.getBlue();
        float gl = gloom * 0.75f;
        // Each blend works on the result of the previous one, so dust, applied last, dominates
        // when all three are strong.
        r = Mth.m_14179_(gl, r, 0.13f);
        g = Mth.m_14179_(gl, g, 0.14f);
        b = Mth.m_14179_(gl, b, 0.17f);
        float o = orangeSky * 0.65f;
        r = Mth.m_14179_(o, r, skyR);
        g = Mth.m_14179_(o, g, skyG);
        b = Mth.m_14179_(o, b, skyB);
        float d = dust * 0.85f;
        r = Mth.m_14179_(d, r, 0.33f);
        g = Mth.m_14179_(d, g, 0.29f);
        b = Mth.m_14179_(d, b, 0.25f);
        event.setRed(r);
        event.setGreen(g);
        event.setBlue(b);
    }

    /** Pulls the terrain fog in with dust and gloom. */
    static void applyFog(ViewportEvent.RenderFog event) {
        if (!Cfg.get(AIClientConfig.ENABLE_SKY_TINT, true) || (dust <= 0.02f && gloom <= 0.02f)
                || event.getMode() != FogRenderer.FogMode.FOG_TERRAIN) return;
        float far = event.getFarPlaneDistance();
        float thick = Math.max(20f, far * 0.18f);
        // Full dust pulls far to max(20, 18% of far): a far of 192 becomes about 34.6. Gloom then
        // pulls up to 55% of the way toward max(48, 40% of far).
        float newFar = Mth.m_14179_(dust, far, thick);
        newFar = Mth.m_14179_(gloom * 0.55f, newFar, Math.max(48f, far * 0.4f));
        event.setFarPlaneDistance(newFar);
        // The near plane is kept at no more than 5% of the new far distance.
        event.setNearPlaneDistance(Math.min(event.getNearPlaneDistance(), newFar * 0.05f));
        // cancelling makes the changed distances take effect
        event.setCanceled(true);
    }

    // ---- tinnitus ----
    /** Ticks of deafness left, and the length it started with. */
    private static int deafTicks;
    private static int deafTotal = 1;

    // ---- screen flash ----
    /** Peak strength, age in ticks and decay time constant of the screen flash. */
    private static float flashPeak;
    private static int flashAge;
    private static float flashDecay = 1f;

    /** Shockwave punch: the latest jolt's strength (0-1) and how long ago it landed. */
    private static float punchStrength;
    private static int punchAge = 1000; // large = idle

    // ---- sky tint ----
    /** Sky tint colour of the strongest source. */
    private static float skyR = 0.95f, skyG = 0.52f, skyB = 0.22f;

    static float skyR() { return skyR; }
    static float skyG() { return skyG; }
    static float skyB() { return skyB; }

    /** Share of the screen tint that comes from the orange sky rather than dust. */
    static float screenTintOrange() {
        float total = orangeSky * 0.14f + dust * 0.22f;
        // Zero total returns 0 instead of dividing by zero.
        return total <= 0f ? 0f : (orangeSky * 0.14f) / total;
    }

    /** Alpha of the translucent overlay drawn over the HUD, at most 0.35. */
    static float screenTintAlpha() {
        if (!Cfg.get(AIClientConfig.ENABLE_SKY_TINT, true)) return 0f;
        // With full orange and full dust the sum is 0.36, capped to 0.35.
        return Math.min(0.35f, orangeSky * 0.14f + dust * 0.22f);
    }

    /** True if the player holds a Geiger counter in either hand. */
    static boolean holdingGeiger(@Nullable LocalPlayer player) {
        return player != null
                && (player.m_21205_().m_41720_()
                        instanceof GeigerCounterItem
                || player.m_21206_().m_41720_()
                        instanceof GeigerCounterItem);
    }

    static float geigerRate() {
        // a sync older than 2 s counts as zero; a small floor keeps background clicks
        float live = clientTicks - lastRadSync <= 40 ? radRate : 0f;
        return live + 1.2e-7f;
    }

    /**
     * Starting 100 ticks back keeps geigerFlash false until the first click.
     */
    private static long lastGeigerClick = -100;

    /** True within a tick of the last click. */
    static boolean geigerFlash() {
        return clientTicks - lastGeigerClick <= 1;
    }

    static float displayedRate() {
        return displayedRate;
    }

    // The last synced dose, dropped once no sync has arrived for 10 seconds.
    static float dose() {
        return clientTicks - lastRadSync <= 200 ? radDose : 0f;
    }

    private static void tickGeiger(Minecraft mc) {
        if (!holdingGeiger(mc.f_91074_)) {
            displayedRate = 0f;
            return;
        }
        // jitter the rate by ±10%
        float rate = geigerRate() * (0.9f + RNG.m_188501_() * 0.2f);
        // the displayed rate eases toward the new reading
        displayedRate = displayedRate <= 0f ? rate : Mth.m_14179_(0.15f, displayedRate, rate);
        // clicks/sec grow as rate^0.32, between 0.15 and 70
        double cps = Mth.m_14008_(0.4 * Math.pow(rate / 1.0e-7, 0.32), 0.15, 70.0);
        // Clicks per second are divided by 20 ticks per second to get the expected clicks this
        // tick.
        int clicks = poisson(cps / 20.0);
        if (clicks > 0) lastGeigerClick = clientTicks;
        // At most 6 click sounds play per tick, though lastGeigerClick is set for any non-zero
        // count.
        for (int i = 0; i < Math.min(clicks, 6); i++) {
            mc.m_91106_().m_120367_(SimpleSoundInstance
                    .m_119755_(ModSounds.GEIGER_CLICK.get(),
                            0.9f + RNG.m_188501_() * 0.25f, 0.55f));
        }
    }

    /** Knuth's method; tick counts are tiny. */
    private static int poisson(double lambda) {
        // Uniform draws are multiplied until the product falls to e^-λ. For λ = 0 this always
        // returns 0. The loop cap of 20 limits the result to 19.
        double l = Math.exp(-lambda);
        int k = 0;
        double p = 1.0;
        do {
            k++;
            p *= RNG.m_188500_();
        } while (p > l && k < 20);
        return k - 1;
    }

    /** Resets all transient effect state (e.g. on disconnect). */
    static void reset() {
        // The still view is torn down only if it went live, which mirrors endTimeStop.
        if (timeStop != null || postEffectOn) {
            timeStop = null;
            frozenAt = null;
            NukeCloudParticle.frozen = false;
            if (postEffectOn) {
                Minecraft.m_91087_().f_91063_.m_109086_(); // drop the still view
                postEffectOn = false;
            }
        }
        for (ClientDetonation det : DETONATIONS) det.discard();
        DETONATIONS.clear();
        for (ClientSingularity hole : SINGULARITIES) hole.discard();
        SINGULARITIES.clear();
        ORBITALS.clear();
        for (ClientTornado tornado : TORNADOES) tornado.discard();
        TORNADOES.clear();
        for (ClientStorm storm : STORMS) storm.discard();
        STORMS.clear();
        SHOWERS.clear();
        for (ClientAirstrike strike : AIRSTRIKES) strike.discard();
        AIRSTRIKES.clear();
        RIFTS.clear();
        HELLS.clear();
        for (ClientVacuum vacuum : VACUUMS) vacuum.discard();
        VACUUMS.clear();
        // Clear storm rain we raised, unless vanilla weather is raining.
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // Rain is cleared only if stormRain had raised it and the level is not raining on its own.
        if (level != null && stormRain > 0f && !level.m_6106_().m_6533_()) {
            level.m_46734_(0f);
            level.m_46707_(0f);
        }
        stormRain = 0f;
        gloom = 0f;
        ClientBursts.reset();
        ClientSirens.reset();
        ClientRubble.reset();
        ClientCountdowns.reset();
        ClientSickness.reset();
        NukeCloudParticle.resetLive();
        LAST_PLAYED.clear();
        SCHEDULED.clear();
        SHAKES.clear();
        flashPeak = 0;
        punchStrength = 0;
        punchAge = 1000;
        deafTicks = 0;
        orangeSky = 0;
        dust = 0;
        radRate = 0;
        radDose = 0;
        displayedRate = 0;
    }

    // ---- sky tint strength, dust haze and storm gloom ----

    private static float orangeSky, dust, gloom;

    // ---- queries for the render hooks ----

    static float flashAlpha(float partialTick) {
        if (flashPeak <= 0 || !Cfg.get(AIClientConfig.ENABLE_FLASH, true)) return 0;
        float t = flashAge + partialTick;
        // The flash holds its full peak for 3 ticks, then decays with time constant flashDecay.
        // With decay 14 it is at e^-1 ≈ 0.37 of the peak at t = 17.
        float a = t < 3 ? flashPeak : flashPeak * (float) Math.exp(-(t - 3) / flashDecay);
        // This query has a side effect: once the flash falls below 0.002 the peak is zeroed.
        // Callers comparing against flashAlpha(0) therefore see 0, not a tiny leftover.
        if (a < 0.002f) { flashPeak = 0; return 0; }
        return Math.min(1f, a);
    }

    /** Fraction of the flash peak left at the current age. */
    private static float currentFlashFraction() {
        // Whole ticks only, without the partial tick flashAlpha adds.
        if (flashAge < 3) return 1f;
        return (float) Math.exp(-(flashAge - 3) / flashDecay);
    }

    static int flashColor() {
        return flashColor;
    }
    private static int flashColor = 0xFFF4E0;

    static Camera camera() {
        return Minecraft.m_91087_().f_91063_.m_109153_();
    }

}
