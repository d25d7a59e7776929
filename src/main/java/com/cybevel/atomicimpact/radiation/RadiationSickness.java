package com.cybevel.atomicimpact.radiation;

import com.cybevel.atomicimpact.network.ModNetwork;
import com.cybevel.atomicimpact.network.SicknessFxPacket;
import com.cybevel.atomicimpact.registry.ModDamageTypes;
import com.cybevel.atomicimpact.registry.ModEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Radiation sickness state machine. Once the dose crosses {@link #THRESHOLD} an
 * incubation period runs; afterwards sickness follows the dose and drives four
 * stages of symptoms on a randomized per-player schedule.
 */
public final class RadiationSickness {

    /**
     * Persistent sickness value; stageOf maps it to stages at 0.25, 1.5, 3.5 and 6.0.
     */
    public static final String SICK_TAG = "atomicimpact_sickness";
    /** Incubation ticks remaining; 0 once symptoms have begun, -1 when none is pending. */
    public static final String INCUBATION_TAG = "atomicimpact_incubation";

    /** Dose below which no incubation starts. */
    public static final float THRESHOLD = 0.25f;

    /**
     * This map is held in memory only and is not saved with the player. Entries are created on the
     * first update and removed only by clear.
     */
    private static final Map<UUID, Episodes> EPISODES = new HashMap<>();

    private RadiationSickness() {
    }

    /** Stage (0..4) for an accumulated sickness value. */
    public static int stageOf(float sick) {
        if (sick >= 6.0f) {
            return 4;
        }
        if (sick >= 3.5f) {
            return 3;
        }
        if (sick >= 1.5f) {
            return 2;
        }
        return sick >= THRESHOLD ? 1 : 0;
    }

    public static float sickness(ServerPlayer player) {
        return player.getPersistentData().m_128457_(SICK_TAG);
    }

    /** Full reset: sickness, incubation, and symptom schedule. */
    public static void clear(ServerPlayer player) {
        CompoundTag tag = player.getPersistentData();
        tag.m_128350_(SICK_TAG, 0.0f);
        tag.m_128405_(INCUBATION_TAG, -1);
        EPISODES.remove(player.m_20148_());
    }

    /**
     * Advances incubation and sickness by one 10-tick step and returns the effective
     * stage (0 while immune).
     */
    static int update(ServerPlayer player, float dose, boolean immune) {
        CompoundTag tag = player.getPersistentData();
        float sick = tag.m_128457_(SICK_TAG);
        // A missing tag reads as -1, meaning nothing is pending.
        int incubation = tag.m_128441_(INCUBATION_TAG) ? tag.m_128451_(INCUBATION_TAG) : -1;
        Episodes ep = EPISODES.computeIfAbsent(player.m_20148_(), id -> new Episodes(player.m_217043_()));
        // The sick < THRESHOLD check stops a lingering sickness from restarting incubation.
        if (incubation < 0) {
            // Example: a dose of 0.25 gives 105.5 s (2110 ticks), and any dose of 5 or more gets
            // the 400-tick minimum. The upper clamp never applies here.
            if (dose >= THRESHOLD && sick < THRESHOLD) {
                // Incubation of 20 to 110 seconds, shorter for higher doses.
                incubation = (int) (20f * Mth.m_14036_(110f - 18f * dose, 20f, 110f));
            } else {
                // No incubation pending: sickness relaxes toward the dose.
                sick = Math.max(0f, Math.min(sick, Math.max(dose, sick - 0.004f)));
            }
        } else if (incubation > 0) {
            // Counts down by 10 to match the call rate. Cancelling needs the dose below 0.2, so a
            // dose sitting just under 0.25 does not cancel.
            incubation = Math.max(0, incubation - 10);
            if (dose < THRESHOLD * 0.8f) {
                incubation = -1; // dose fell before symptoms began
            } else if (incubation == 0) {
                // On the step where incubation reaches 0, sickness is not raised yet, so the stage
                // is usually still 0.
                ep.firstWave(player.m_217043_());
            }
        } else {
            // Sickness climbs toward the dose, then slowly falls back to it.
            if (sick < dose) {
                // Example: with a dose of 1.0, sickness gains 0.038 per step and passes 0.25 after
                // 7 steps.
                sick = Math.min(dose, sick + 0.030f + 0.008f * dose);
            } else {
                sick = Math.max(dose, sick - 0.0045f);
            }
            // Recovery needs sickness below 0.15 and dose below 0.25. After that, the idle branch
            // lowers sickness by 0.004 per step.
            if (sick < THRESHOLD * 0.6f && dose < THRESHOLD) {
                incubation = -1; // fully recovered: the body can be irradiated again
            }
        }
        // State is saved before the immunity check, so sickness keeps advancing while immune; only
        // symptoms and their timers pause.
        tag.m_128350_(SICK_TAG, sick);
        tag.m_128405_(INCUBATION_TAG, incubation);
        int stage = incubation == 0 ? stageOf(sick) : 0;
        if (immune) {
            // No symptoms while immune.
            return 0;
        }
        // Past this point the stage is 1..4, which keeps the divisions by stage in Episodes.tick
        // away from zero.
        if (stage == 0) {
            return stage;
        }
        applyStage(player, stage);
        ep.tick(player, stage);
        return stage;
    }

    /** Applies the poisoning effect and the lasting symptoms of a stage. */
    private static void applyStage(ServerPlayer player, int stage) {
        MobEffect poisoning = ModEffects.RADIATION_POISONING.get();
        MobEffectInstance current = player.m_21124_(poisoning);
        int amplifier = stage - 1;
        // Renew when the amplifier changes or the effect is about to run out.
        if (current == null || current.m_19564_() != amplifier || current.m_19557_() < 40) {
            // The 100-tick effect is renewed below 40 ticks on 10-tick calls, so it never lapses
            // while the stage holds.
            player.m_7292_(new MobEffectInstance(poisoning, 100, amplifier, false, false, true));
        }
        if (stage >= 2) {
            keep(player, MobEffects.f_19613_, stage >= 4 ? 1 : 0);
            keep(player, MobEffects.f_19599_, 0);
        }
        if (stage >= 3) {
            keep(player, MobEffects.f_19597_, stage >= 4 ? 1 : 0);
        }
    }

    /** Refreshes a symptom effect that is missing, running out or weaker than needed. */
    private static void keep(ServerPlayer player, MobEffect effect, int amplifier) {
        MobEffectInstance current = player.m_21124_(effect);
        // A stronger existing effect is left in place until it drops under 30 ticks, then it is
        // replaced by this one.
        if (current == null || current.m_19557_() < 30 || current.m_19564_() < amplifier) {
            player.m_7292_(new MobEffectInstance(effect, 60, amplifier, false, false, false));
        }
    }

    /** Broadcast a symptom cue to the player and everyone tracking them. */
    static void broadcast(ServerPlayer player, byte kind) {
        ModNetwork.sendToTrackingAndSelf(player, new SicknessFxPacket(player.m_19879_(), kind));
    }

    /** Per-player randomized symptom schedule (ticks remaining). */
    private static final class Episodes {
        int cough;
        int vomit;
        int bleed;
        int blackout;
        int cramp;
        int headache;
        boolean warned;

        Episodes(RandomSource r) {
            // Initial timers; firstWave shortens vomit, cramp and cough once incubation ends.
            cramp = 300 + r.m_188503_(500);      // 15–40 s
            headache = 900 + r.m_188503_(900);
            cough = 200 + r.m_188503_(400);
            vomit = 600 + r.m_188503_(900);      // overridden per stage
            bleed = 400 + r.m_188503_(400);
            blackout = 600 + r.m_188503_(400);
        }

        /** Schedules the first symptoms soon after incubation ends. */
        void firstWave(RandomSource r) {
            vomit = 60 + r.m_188503_(120);  // 3–9 s
            cramp = 20 + r.m_188503_(40);
            cough = 20 + r.m_188503_(60);
        }

        void tick(ServerPlayer player, int stage) {
            RandomSource r = player.m_217043_();
            // Timers run only at stage 1 or above. Bleed, blackout and headache go negative before
            // their stage is reached, then fire at once when it is.
            cough -= 10;
            vomit -= 10;
            bleed -= 10;
            blackout -= 10;
            cramp -= 10;
            headache -= 10;

            // Stage 1: cramps.
            if (stage == 1 && cramp <= 0) {
                // The cramp timer keeps falling at stage 2 and above, so dropping back to stage 1
                // brings an immediate cramp.
                broadcast(player, SicknessFxPacket.STOMACH);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false, false));
                player.m_36399_(3.0f);
                cramp = 700 + r.m_188503_(900); // ~35–80 s
            }

            // Stage 2+: headaches.
            if (stage >= 2 && headache <= 0) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100 + 40 * stage, 0, false, false, false));
                // Integer division: stage 2 waits 1400–2599 ticks, stage 4 about 466–866.
                headache = (1400 + r.m_188503_(1200)) / (stage - 1); // more often at higher stages
            }

            // Vomiting is held off below stage 2; otherwise a warning cue comes shortly before it.
            if (stage < 2) {
                // On the first stage-2 call this leaves at least 190 ticks before vomiting.
                vomit = Math.max(vomit, 200);
            } else {
                // If vomit has already reached 0 without a warning, the warning and the vomit are
                // sent in the same call.
                if (!warned && vomit <= 40) {
                    broadcast(player, SicknessFxPacket.STOMACH);
                    warned = true; // warn once per episode
                }
            }
            if (cough <= 0) {
                broadcast(player, SicknessFxPacket.COUGH);
                // Stage 1 waits 360–1059 ticks between coughs, stage 4 waits 135–309.
                cough = (300 + r.m_188503_(700)) / stage + 60; // more often at higher stages
            }
            // Stage 2+: vomiting, more frequent at higher stages.
            if (stage >= 2 && vomit <= 0) {
                warned = false;
                broadcast(player, SicknessFxPacket.VOMIT);
                player.m_36399_(10.0f + 4.0f * stage); // heavy exhaustion
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 50, 2, false, false, false));
                vomit = switch (stage) {
                    case 2 -> 1000 + r.m_188503_(900);   // ~50-95 s apart
                    case 3 -> 500 + r.m_188503_(600);    // ~25-55 s
                    default -> 360 + r.m_188503_(360);  // 18-36 s
                };
            }
            // Stage 3+: bleeding for 1 radiation damage.
            if (stage >= 3 && bleed <= 0) {
                broadcast(player, SicknessFxPacket.NOSEBLEED);
                player.m_6469_(ModDamageTypes.source(player.m_9236_(), ModDamageTypes.RADIATION), 1.0f);
                bleed = 300 + r.m_188503_(500);
            }
            // Stage 4: blackouts.
            if (stage >= 4 && blackout <= 0) {
                broadcast(player, SicknessFxPacket.BLACKOUT);
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 90, 0, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 50, 3, false, false, false));
                blackout = 500 + r.m_188503_(500);
            }
        }
    }
}
