/*
 * Registers the mod's sound events through a Forge DeferredRegister, each built by the register
 * helper from a single string name. The helper uses that same string as the registry key and as
 * the argument to AtomicImpact.id, so one literal controls both. Callers hold the RegistryObject
 * handles and can only call get() once registration has run on the mod event bus.
 */
package com.cybevel.atomicimpact.registry;

import com.cybevel.atomicimpact.AtomicImpact;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {

    /**
     * This must precede every field below, since each static initializer calls SOUNDS.register and
     * would throw a NullPointerException if this were still null.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "atomicimpact");

    public static final RegistryObject<SoundEvent> NUKE_BEEP = register("nuke_beep");
    public static final RegistryObject<SoundEvent> NUKE_ARM = register("nuke_arm");
    /**
     * The air_raid_siren key also names an item, but keys are scoped per registry, so the sound
     * and item entries do not clash.
     */
    public static final RegistryObject<SoundEvent> AIR_RAID_SIREN = register("air_raid_siren");
    /**
     * NUKE_BLAST and NUKE_BLAST_MID are separate events, so each needs its own entry wherever
     * sound definitions are looked up by key.
     */
    public static final RegistryObject<SoundEvent> NUKE_BLAST = register("nuke_blast");
    public static final RegistryObject<SoundEvent> NUKE_BLAST_MID = register("nuke_blast_mid");
    public static final RegistryObject<SoundEvent> NUKE_DISTANT = register("nuke_distant");
    public static final RegistryObject<SoundEvent> NUKE_RUMBLE = register("nuke_rumble");
    public static final RegistryObject<SoundEvent> NUKE_ECHO = register("nuke_echo");
    public static final RegistryObject<SoundEvent> SHOCKWAVE_WIND = register("shockwave_wind");
    public static final RegistryObject<SoundEvent> DEBRIS_RAIN = register("debris_rain");
    public static final RegistryObject<SoundEvent> IMPLOSION = register("implosion");
    public static final RegistryObject<SoundEvent> ANTIMATTER_CRACK = register("antimatter_crack");
    public static final RegistryObject<SoundEvent> FUEL_DISPERSE = register("fuel_disperse");
    public static final RegistryObject<SoundEvent> SINGULARITY_HUM = register("singularity_hum");
    public static final RegistryObject<SoundEvent> MIRV_LAUNCH = register("mirv_launch");
    public static final RegistryObject<SoundEvent> EARTHQUAKE = register("earthquake");
    public static final RegistryObject<SoundEvent> GRAVITY_HUM = register("gravity_hum");
    public static final RegistryObject<SoundEvent> GRAVITY_SLAM = register("gravity_slam");
    public static final RegistryObject<SoundEvent> ORBITAL_CHARGE = register("orbital_charge");
    public static final RegistryObject<SoundEvent> ORBITAL_BEAM = register("orbital_beam");
    public static final RegistryObject<SoundEvent> TINNITUS = register("tinnitus");
    public static final RegistryObject<SoundEvent> GEIGER_CLICK = register("geiger_click");
    public static final RegistryObject<SoundEvent> DETONATOR_CLICK = register("detonator_click");
    /**
     * Small and huge blasts each come in near, mid and far keys, six events in total. Because the
     * names differ only by suffix, a misspelt suffix silently creates a distinct, unmatched event
     * instead of an error.
     */
    public static final RegistryObject<SoundEvent> BLAST_SMALL_NEAR = register("blast_small_near");
    public static final RegistryObject<SoundEvent> BLAST_SMALL_MID = register("blast_small_mid");
    public static final RegistryObject<SoundEvent> BLAST_SMALL_FAR = register("blast_small_far");
    public static final RegistryObject<SoundEvent> BLAST_HUGE_NEAR = register("blast_huge_near");
    public static final RegistryObject<SoundEvent> BLAST_HUGE_MID = register("blast_huge_mid");
    public static final RegistryObject<SoundEvent> BLAST_HUGE_FAR = register("blast_huge_far");
    public static final RegistryObject<SoundEvent> THERMOBARIC_BLAST = register("thermobaric_blast");

    public static final RegistryObject<SoundEvent> DIRTY_BLAST = register("dirty_blast");
    public static final RegistryObject<SoundEvent> COUGH = register("cough");
    /**
     * VOMIT shares its name with a particle type, which is allowed because sound events and
     * particle types live in different registries.
     */
    public static final RegistryObject<SoundEvent> VOMIT = register("vomit");
    public static final RegistryObject<SoundEvent> STOMACH = register("stomach");
    public static final RegistryObject<SoundEvent> HEARTBEAT = register("heartbeat");

    public static final RegistryObject<SoundEvent> TORNADO_ROAR = register("tornado_roar");

    public static final RegistryObject<SoundEvent> METEOR_INCOMING = register("meteor_incoming");

    public static final RegistryObject<SoundEvent> METEOR_IMPACT = register("meteor_impact");

    public static final RegistryObject<SoundEvent> STORM_RUMBLE = register("storm_rumble");

    public static final RegistryObject<SoundEvent> LIGHTNING_CRACK = register("lightning_crack");

    public static final RegistryObject<SoundEvent> NANITE_SWARM = register("nanite_swarm");

    public static final RegistryObject<SoundEvent> BOMBLET = register("bomblet");

    public static final RegistryObject<SoundEvent> BOMB_WHISTLE = register("bomb_whistle");

    public static final RegistryObject<SoundEvent> BOMBER_ENGINES = register("bomber_engines");

    public static final RegistryObject<SoundEvent> CLUSTER_RELEASE = register("cluster_release");

    public static final RegistryObject<SoundEvent> CRYO_BLAST = register("cryo_blast");

    public static final RegistryObject<SoundEvent> RIFT_OPEN = register("rift_open");

    /**
     * The divine, hell and vacuum groups each share a name prefix. Their declaration order here
     * sets only the order in which the register adds them and does not change any key.
     */
    public static final RegistryObject<SoundEvent> DIVINE_CHARGE = register("divine_charge");

    public static final RegistryObject<SoundEvent> DIVINE_STILL = register("divine_still");

    public static final RegistryObject<SoundEvent> DIVINE_BLAST = register("divine_blast");

    public static final RegistryObject<SoundEvent> DIVINE_FAR = register("divine_far");

    public static final RegistryObject<SoundEvent> HELL_RISE = register("hell_rise");

    public static final RegistryObject<SoundEvent> HELL_OPEN = register("hell_open");

    public static final RegistryObject<SoundEvent> HELL_FAR = register("hell_far");

    public static final RegistryObject<SoundEvent> HELL_GROWL = register("hell_growl");

    /**
     * Three vacuum events follow, each with its own key. Adding another one means one more field
     * calling register with a new, unused name.
     */
    public static final RegistryObject<SoundEvent> VACUUM_NUCLEATE = register("vacuum_nucleate");

    public static final RegistryObject<SoundEvent> VACUUM_EXPAND = register("vacuum_expand");

    public static final RegistryObject<SoundEvent> VACUUM_COLLAPSE = register("vacuum_collapse");

    /**
     * The supplier captures name, so each event is created at registration time from the same
     * string that became its key. Two fields passing the same name would collide inside the
     * register.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(AtomicImpact.id(name)));
    }

    /**
     * The private constructor means the class is only used through its static fields.
     */
    private ModSounds() {
    }
}
