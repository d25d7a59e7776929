/*
 * Defines the gameplay Forge config spec. It covers per-bomb radius, countdown and on/off
 * switches, black hole, gravity, chain-reaction and siren settings, trigger rules, blast damage,
 * performance limits and radiation. Several static blocks share one builder and run in the order
 * written, so section pushes and pops must stay balanced across blocks. The bombs section opened
 * in the first block is closed only at the end of the second. Per-bomb values go into EnumMaps
 * keyed by bomb type, with hidden types left out, and the SPEC field initializer builds the spec
 * after the last block.
 */
package com.cybevel.atomicimpact.config;

import com.cybevel.atomicimpact.block.BombType;

import java.util.EnumMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * All gameplay settings for Atomic Impact.
 */
public final class AIConfig
{
    /**
     * Shared by every static block below; because they run in textual order, moving a block
     * changes which section its keys fall under.
     */
    private static final ForgeConfigSpec.Builder B = new ForgeConfigSpec.Builder();

    /* ----------------------------------------------------------- per-bomb settings */

    public static final Map<BombType, ForgeConfigSpec.IntValue> RADIUS = new EnumMap<>(BombType.class);
    /**
     * Like RADIUS and FUSE_SECONDS, this map is filled only for types that are not hidden, so get
     * on a hidden type returns null.
     */
    public static final Map<BombType, ForgeConfigSpec.BooleanValue> ENABLED = new EnumMap<>(BombType.class);
    public static final Map<BombType, ForgeConfigSpec.IntValue> FUSE_SECONDS = new EnumMap<>(BombType.class);

    static
    {
        // Pushed here but not popped until the end of the next static block, so the black hole,
        // gravity, chain fuse and siren keys also sit under bombs.
        B.comment(
                "Bomb sizes. Radius is the blast radius in blocks: the crater is roughly half of it, and the heat flash,",
                "shockwave and fallout reach well beyond it. Big values need a strong server.")
            .push("bombs");
        for (BombType type : BombType.values())
        {
            // Hidden types get no section and no entry in any of the three maps.
            if (type.isHidden())
                continue;

            // Each type gets its own subsection named by section(); DIVINE, for example, becomes
            // bombs.divine_intervention, while types without a special case use their id.
            B.push(section(type));

            // The default comes from the type, while the range 6 to 640 is the same for every
            // type; radiusComment supplies wording for what radius means for that bomb.
            RADIUS.put(type, B.comment(radiusComment(type))
                .defineInRange("radius", type.defaultRadius(), 6, 640));

            // Every subsection reuses the same key names; the section path keeps them apart, as in
            // bombs.black_hole.countdownSeconds. Range is 1 to 600.
            FUSE_SECONDS.put(type, B.comment("Countdown after the " + type.id() + " bomb is armed, in seconds.")
                .defineInRange("countdownSeconds", type.defaultFuseSeconds(), 1, 600));

            ENABLED.put(type, B.comment("Allow the " + type.id() + " bomb to be armed at all.")
                .define("enabled", true));

            // Pops the per-type section so the next type becomes a sibling instead of nesting
            // inside this one.
            B.pop();
        }
    }

    public static final ForgeConfigSpec.IntValue SINGULARITY_LIFETIME_SECONDS;
    public static final ForgeConfigSpec.IntValue MAX_FLYING_BLOCKS;
    public static final ForgeConfigSpec.IntValue GRAVITY_LIFTED_BLOCKS;
    public static final ForgeConfigSpec.IntValue CHAIN_FUSE_SECONDS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_SIREN;

    static
    {
        // Still inside the bombs section from the first block, but after every per-type pop, so
        // these keys sit directly under bombs rather than under any bomb's subsection.
        SINGULARITY_LIFETIME_SECONDS = B.comment(
                "How long the singularity's black hole lives before it evaporates, in seconds.",
                "It keeps growing (up to its radius) for as long as it has things to eat.")
            .defineInRange("singularityLifetimeSeconds", 60, 5, 600);
        MAX_FLYING_BLOCKS = B.comment(
                "Most blocks a black hole tears loose and drags through the air at once.")
            .defineInRange("singularityMaxFlyingBlocks", 450, 0, 5000);
        GRAVITY_LIFTED_BLOCKS = B.comment(
                "How many blocks the gravity bomb lifts into the sky.")
            .defineInRange("gravityLiftedBlocks", 900, 0, 5000);
        // Range 1 to 60 seconds, much shorter than the 1 to 600 allowed for each bomb's normal
        // countdown.
        CHAIN_FUSE_SECONDS = B.comment("Short fuse used when a bomb is set off by fire, an explosion or another bomb.")
            .defineInRange("chainReactionFuseSeconds", 3, 1, 60);
        ENABLE_SIREN = B.comment(
                "Air-Raid Siren blocks start wailing by themselves when a bomb is armed within 256 blocks.",
                "(A redstone signal always works.)")
            .define("enableSiren", true);
        // Closes bombs, which the first static block opened.
        B.pop();
    }

    /* ----------------------------------------------------------- triggers */

    public static final ForgeConfigSpec.BooleanValue ALLOW_REDSTONE;
    public static final ForgeConfigSpec.BooleanValue ALLOW_FLINT_AND_STEEL;
    public static final ForgeConfigSpec.BooleanValue CHAIN_FROM_FIRE;
    public static final ForgeConfigSpec.BooleanValue CHAIN_FROM_EXPLOSIONS;
    /** 0 = unlimited. */
    public static final ForgeConfigSpec.IntValue DETONATOR_RANGE;

    static
    {
        // Unlike bombs, the triggers section opens and closes within this one block.
        B.comment("How bombs can be set off").push("triggers");
        ALLOW_REDSTONE = B.comment("A redstone signal arms the bomb.")
            .define("allowRedstone", true);
        ALLOW_FLINT_AND_STEEL = B.comment("Flint and steel or a fire charge arms the bomb.")
            .define("allowFlintAndSteel", true);
        CHAIN_FROM_FIRE = B.comment("Fire burning the bomb sets it off.")
            .define("chainReactionFromFire", true);
        CHAIN_FROM_EXPLOSIONS = B.comment("TNT, creepers and other bombs set it off.")
            .define("chainReactionFromExplosions", true);
        // Upper bound 100000 blocks; 0 sits inside the range and carries the unlimited meaning.
        DETONATOR_RANGE = B.comment("Maximum detonator range in blocks. 0 means unlimited (the bomb's chunk still has to be loaded).")
            .defineInRange("detonatorRange", 1024, 0, 100_000);
        B.pop();
    }

    /* ----------------------------------------------------------- how destructive it is */

    public static final ForgeConfigSpec.BooleanValue ENABLE_BLOCK_DESTRUCTION;
    public static final ForgeConfigSpec.BooleanValue ENABLE_ENTITY_DAMAGE;
    public static final ForgeConfigSpec.BooleanValue ENABLE_FIRE;
    public static final ForgeConfigSpec.DoubleValue CRATER_SCALE;
    public static final ForgeConfigSpec.DoubleValue THERMAL_RADIUS_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue SPEED_OF_SOUND;
    public static final ForgeConfigSpec.IntValue DEBRIS_BLOCKS;
    public static final ForgeConfigSpec.IntValue MAX_THROWN_IN_FLIGHT;
    public static final ForgeConfigSpec.BooleanValue SHATTER_GLASS;
    public static final ForgeConfigSpec.BooleanValue RESPECT_MOB_GRIEFING;
    public static final ForgeConfigSpec.BooleanValue RESPECT_PROTECTED_AREAS;
    public static final ForgeConfigSpec.BooleanValue CLEAN_UP_DROPS;

    static
    {
        B.comment("What the blast does").push("blast");
        ENABLE_BLOCK_DESTRUCTION = B.comment("Destroy blocks. Turn off for an effects-only bomb.")
            .define("enableBlockDestruction", true);
        ENABLE_ENTITY_DAMAGE = B.comment("Damage, burn and throw players, mobs and items.")
            .define("enableEntityDamage", true);
        // Defaults to false, unlike the other on/off switches in this section.
        ENABLE_FIRE = B.comment(
                "Leave fire blocks burning after a blast (trees, grass and buildings). Off by default: hundreds of",
                "spreading fires are one of the heaviest things a big blast leaves behind. Players and mobs caught in the",
                "heat flash still catch fire either way.")
            .define("startFires", false);
        // Range 0.2 to 2.0, applied to every bomb alike; 0.5 would ask for half-size craters.
        CRATER_SCALE = B.comment("Multiplier on crater size for every bomb.")
            .defineInRange("craterScale", 1.0D, 0.2D, 2.0D);
        THERMAL_RADIUS_MULTIPLIER = B.comment(
                "How far the heat flash reaches (burning leaves and grass), as a multiple of the blast radius.")
            .defineInRange("thermalRadiusMultiplier", 1.7D, 1.0D, 4.0D);
        // With speed in blocks per second, the wait is distance divided by speed: at the default
        // 140, a player 700 blocks away waits 700 / 140 = 5 seconds between flash and boom.
        SPEED_OF_SOUND = B.comment(
                "Speed of the shockwave and sound in blocks per second. Real air is 343, but a lower value makes the",
                "delay between flash and boom easier to notice at Minecraft distances.")
            .defineInRange("speedOfSound", 140.0D, 20.0D, 1000.0D);
        // The stored number refers to a 100-block blast; range 0 to 5000, and 0 turns thrown
        // blocks off.
        DEBRIS_BLOCKS = B.comment(
                "Real blocks the blast throws through the air (for a 100-block blast; scales with size). They land and",
                "stay where they fall. 0 disables. (Players also see extra rubble that is only drawn on their own screen.)")
            .defineInRange("thrownBlocks", 300, 0, 5000);
        // A world-wide cap across all concurrent blasts, separate from the per-blast count in
        // DEBRIS_BLOCKS.
        MAX_THROWN_IN_FLIGHT = B.comment(
                "Most thrown blocks allowed in the air at once in a world, counting every bomb going off together.",
                "Past this, blasts just destroy instead of throwing.")
            .defineInRange("maxThrownBlocksInFlight", 1000, 0, 10_000);
        SHATTER_GLASS = B.comment(
                "The blast wave blows out windows (glass blocks and panes) far beyond the destruction zone, up to 2.6x the",
                "blast radius, wherever nothing solid shelters them.")
            .define("shatterGlass", true);
        // Defaults to false, so the mobGriefing gamerule has no effect unless this is turned on.
        RESPECT_MOB_GRIEFING = B.comment("If true, block damage is skipped when the mobGriefing gamerule is false.")
            .define("respectMobGriefing", false);
        RESPECT_PROTECTED_AREAS = B.comment("Ask claim/protection mods (through Forge explosion events) which chunks may be damaged.")
            .define("respectProtectedAreas", true);
        CLEAN_UP_DROPS = B.comment(
                "Remove item drops created inside the blast zone (chest contents, torches, flowers). Keeps the server from",
                "drowning in item entities.")
            .define("cleanUpDrops", true);
        B.pop();
    }

    /* ----------------------------------------------------------- performance */

    public static final ForgeConfigSpec.IntValue BLOCKS_PER_TICK;
    public static final ForgeConfigSpec.IntValue SCAN_PER_TICK;
    public static final ForgeConfigSpec.IntValue MAX_PRIMED_TNT;
    public static final ForgeConfigSpec.BooleanValue KEEP_BLAST_LOADED;
    /** How far away players still see the detonation effects, in blocks. */
    public static final ForgeConfigSpec.IntValue EFFECT_BROADCAST_DISTANCE;

    static
    {
        B.comment("Performance limits. Lower these on weak servers.").push("performance");
        // One budget for all running detonations together, not per bomb; range 100 to 200000.
        BLOCKS_PER_TICK = B.comment("Maximum blocks changed per server tick (shared by all detonations running at once).")
            .defineInRange("blocksPerTick", 8000, 100, 200_000);
        // The default of 200000 is far above the 8000 block changes per tick because air positions
        // also count toward it.
        SCAN_PER_TICK = B.comment("Maximum block positions examined per server tick (air counts too).")
            .defineInRange("scanPerTick", 200_000, 1000, 4_000_000);
        MAX_PRIMED_TNT = B.comment("Maximum TNT blocks a single bomb can set off.")
            .defineInRange("maxPrimedTnt", 128, 0, 4096);
        // Minimum 128 blocks, maximum 100000.
        EFFECT_BROADCAST_DISTANCE = B.comment("Players within this many blocks see and hear the detonation (flash, cloud, sound).")
            .defineInRange("effectBroadcastDistance", 3000, 128, 100_000);
        KEEP_BLAST_LOADED = B.comment(
                "Keep the blast area loaded during a countdown and while the bomb goes off, so bombs set off",
                "from far away (detonator, or watching from a safe distance) still leave their crater.",
                "Turn off on very weak servers; unloaded chunks are then skipped.")
            .define("keepBlastAreaLoaded", true);
        B.pop();
    }

    /* ----------------------------------------------------------- radiation */

    public static final ForgeConfigSpec.BooleanValue ENABLE_RADIATION;
    public static final ForgeConfigSpec.IntValue RADIATION_DURATION_MINUTES;
    public static final ForgeConfigSpec.DoubleValue RADIATION_RADIUS_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue RADIATION_STRENGTH;
    /** Also make animals and monsters sick, not just players. */
    public static final ForgeConfigSpec.BooleanValue RADIATION_AFFECTS_MOBS;
    /** Whether Hazmat suits wear out in fallout. */
    public static final ForgeConfigSpec.BooleanValue HAZMAT_WEARS_OUT;

    static
    {
        B.comment("Fallout and radiation").push("radiation");
        ENABLE_RADIATION = B.comment("Leave a lingering fallout zone after a nuclear detonation.")
            .define("enableRadiation", true);
        // Range 1 to 1440 minutes.
        RADIATION_DURATION_MINUTES = B.comment(
                "How long a fallout zone lasts, in real minutes (some bombs multiply this). Its strength decays over time (the 7-10 rule).")
            .defineInRange("radiationDurationMinutes", 30, 1, 1440);
        RADIATION_RADIUS_MULTIPLIER = B.comment(
                "Fallout zone size as a multiple of the blast radius (some bombs multiply this).")
            .defineInRange("radiationRadiusMultiplier", 2.5D, 0.5D, 10.0D);
        RADIATION_STRENGTH = B.comment("Multiplier for radiation dose rates.")
            .defineInRange("radiationStrength", 1.0D, 0.0D, 100.0D);
        RADIATION_AFFECTS_MOBS = B.comment(
                "Animals and monsters in the fallout zone get radiation poisoning too (undead are immune).")
            .define("radiationAffectsMobs", true);
        HAZMAT_WEARS_OUT = B.comment("Hazmat suits slowly lose durability inside fallout zones.")
            .define("hazmatWearsOut", true);
        // Assigned here although the field is declared after this block; Java allows a simple-name
        // assignment before the declaration, and the value is set before SPEC is built.
        ENABLE_NEUTRON_BURST = B.comment(
                "Prompt neutron/gamma radiation at the moment of detonation (deadly for the Neutron Bomb).")
            .define("enableNeutronBurst", true);
        B.pop();
    }

    public static final ForgeConfigSpec.BooleanValue ENABLE_NEUTRON_BURST;

    /**
     * A field initializer runs in textual order with the static blocks, so placing it after the
     * last block makes every value defined above part of the spec.
     */
    public static final ForgeConfigSpec SPEC = B.build();

    /**
     * Named cases explain what radius means for that bomb; every other type gets a generic
     * blast-radius sentence built from type.id().
     */
    private static String radiusComment(BombType type)
    {
        switch (type)
        {
            case DIVINE:
                return   "Blast radius of Divine Intervention, in blocks. (What it unmakes, and its light, scale with it.)";
            case SINGULARITY:return "Largest radius the black hole can grow to, in blocks.";
            case CLUSTER:    return "Radius the cluster bomb scatters its bomblets over, in blocks.";
            case VACUUM:     return "How big Vacuum Decay's bubble of true vacuum grows, in blocks. Everything inside it is erased.";
            case AIRSTRIKE:  return "Half the length of the strip the bombers carpet, in blocks.";
            case MIRV:       return "Blast radius of each of the MIRV's warheads, in blocks.";
            case TECTONIC:   return "How far the earthquake reaches, in blocks.";
            case GRAVITY:    return "Radius of the patch of ground the gravity bomb lifts, in blocks.";
            case ORBITAL:    return "Radius of the blast where the orbital beam lands, in blocks (the beam itself bores to bedrock).";
            case TORNADO:    return "How far the tornado can roam from where it touched down, in blocks.";
            case METEOR:     return "Radius of the area the meteors rain down on, in blocks.";
            case STORM:      return "Radius of the storm cell the lightning hammers, in blocks.";
            case NANITE:     return "Furthest the nanite swarm can eat its way out, in blocks.";
            case CRYO:       return "How far the cryo bomb's frost wave reaches, in blocks.";
            case RIFT:       return "Radius of the ball of the Nether the rift tears into the world, in blocks.";
            case DAMNATION:  return "How far hell spreads around Damnation's pit, in blocks (the pit itself is about two fifths of this).";
            default: return "Blast radius of the " + type.id() + " bomb, in blocks.";
        }
    }

    /**
     * Five types get a longer section name than their id; every other type uses type.id()
     * unchanged.
     */
    private static String section(BombType type)
    {
        switch (type)
        {
            case DIVINE:     return "divine_intervention";
            case SINGULARITY:return "black_hole";
            case CLUSTER:    return "cluster_munition";
            case VACUUM:     return "vacuum_decay";
            case AIRSTRIKE:  return "airstrike_beacon";
            default:         return type.id();
        }
    }

    private AIConfig() {}
}
