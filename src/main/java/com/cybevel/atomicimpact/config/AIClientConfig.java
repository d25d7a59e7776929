/*
 * Declares the client-side Forge config spec for blast visuals: particle amounts, how the cloud is
 * drawn, and screen effects such as flash, shake, tinnitus, sky tint, ash, the Geiger readout and
 * sickness effects. A single static initializer feeds every setting into one builder under two
 * sections, "particles" and "effects", then builds SPEC once both are closed. The public fields
 * are the value handles other code reads; each is assigned once during class initialization.
 */
package com.cybevel.atomicimpact.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** Client-only settings. These only affect how the effects look on this computer. */
public final class AIClientConfig
{
    /**
     * Used only while the class initializes, and call order matters: each comment attaches to the
     * next define, and each push opens a section that lasts until its pop.
     */
    private static final ForgeConfigSpec.Builder B = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.DoubleValue PARTICLE_DENSITY;
    public static final ForgeConfigSpec.BooleanValue CLOUD_IGNORES_FOG;
    public static final ForgeConfigSpec.BooleanValue ENABLE_FLASH;
    public static final ForgeConfigSpec.DoubleValue FLASH_INTENSITY;
    public static final ForgeConfigSpec.BooleanValue ENABLE_SHAKE;
    public static final ForgeConfigSpec.DoubleValue SHAKE_INTENSITY;
    public static final ForgeConfigSpec.BooleanValue ENABLE_TINNITUS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_SKY_TINT;
    public static final ForgeConfigSpec.BooleanValue ENABLE_FALLOUT_ASH;
    public static final ForgeConfigSpec.BooleanValue SHOW_GEIGER_HUD;
    public static final ForgeConfigSpec.BooleanValue ENABLE_GROUND_DUST;
    public static final ForgeConfigSpec.IntValue PARTICLE_BUDGET;
    public static final ForgeConfigSpec.IntValue RUBBLE_PIECES;
    public static final ForgeConfigSpec.BooleanValue ENABLE_SICKNESS_EFFECTS;
    public static final ForgeConfigSpec SPEC;

    static
    {
        // Keys defined after this push live under particles, for example
        // particles.particleDensity, until the pop below closes the section.
        B.comment("Mushroom cloud and particles").push("particles");
        // Allowed range is 0.05 to 3.0 with default 1.0; as a multiplier, 0.25 asks for a quarter
        // of the default particle count.
        PARTICLE_DENSITY = B.comment(
                "Particle count multiplier for the fireball, mushroom cloud and dust. 0.25 for low-end PCs, 2.0 for a dense cloud.",
                "Your video setting for Particles (All/Decreased/Minimal) is applied on top of this.")
            .defineInRange("particleDensity", 1.0D, 0.05D, 3.0D);
        CLOUD_IGNORES_FOG = B.comment(
                "Draw the mushroom cloud through distance fog so it can be seen from far beyond your render distance.",
                "Turn off if it looks wrong with a shader pack.")
            .define("cloudIgnoresFog", true);
        ENABLE_GROUND_DUST = B.comment("Dust clouds, debris and the shockwave ring around the blast site.")
            .define("enableGroundDust", true);
        // The limit is meant to be shared by all explosions rather than set per bomb; allowed 500
        // to 30000, default 8000.
        PARTICLE_BUDGET = B.comment(
                "Most cloud and smoke puffs alive at once, shared by every explosion. When several bombs go off together",
                "each one draws fewer, bigger puffs instead of piling up. Lower it if big chains of bombs stutter.")
            .defineInRange("particleBudget", 8000, 500, 30000);
        // Zero is allowed here, unlike the particle budget, whose minimum is 500.
        RUBBLE_PIECES = B.comment(
                "Most pieces of flying rubble drawn at once. These are drawn only on your screen and cost the server nothing.")
            .defineInRange("rubblePieces", 1200, 0, 6000);
        // Closes particles so the next push opens a sibling effects section rather than nesting
        // inside it.
        B.pop();

        B.comment("Accessibility and screen effects").push("effects");
        ENABLE_FLASH = B.comment("White screen flash at the moment of detonation. Turn off if bright flashes bother you.")
            .define("enableScreenFlash", true);
        FLASH_INTENSITY = B.comment("Strength of the screen flash (0 to 1).")
            .defineInRange("flashIntensity", 1.0D, 0.0D, 1.0D);
        ENABLE_SHAKE = B.comment("Camera shake when the shockwave arrives.")
            .define("enableCameraShake", true);
        // Range 0 to 3, so unlike flash intensity this can go above the default 1.0.
        SHAKE_INTENSITY = B.comment("Camera shake multiplier.")
            .defineInRange("shakeIntensity", 1.0D, 0.0D, 3.0D);
        ENABLE_TINNITUS = B.comment("Ringing ears and muffled sound after a close blast.")
            .define("enableTinnitus", true);
        ENABLE_SKY_TINT = B.comment("Orange flash-lit sky, then dark dusty fog near the blast.")
            .define("enableSkyTint", true);
        ENABLE_FALLOUT_ASH = B.comment("Falling ash particles inside the fallout zone.")
            .define("enableFalloutAsh", true);
        SHOW_GEIGER_HUD = B.comment("Show the dose-rate readout while holding a Geiger counter.")
            .define("showGeigerHud", true);
        ENABLE_SICKNESS_EFFECTS = B.comment("Radiation sickness on screen: swaying, darkened and sickly vision, heartbeat.")
            .define("enableSicknessEffects", true);
        B.pop();

        // Runs after the second pop, so no section is left open and every value defined above is
        // part of the spec.
        SPEC = B.build();
    }

    private AIClientConfig() {}
}
