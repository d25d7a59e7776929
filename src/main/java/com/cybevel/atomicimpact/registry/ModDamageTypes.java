/*
 * Builds ResourceKeys for the mod's damage types and TagKeys for two block tags, all named through
 * AtomicImpact.id. source(...) turns one of those keys into a DamageSource by looking it up in a
 * level's registry access. Only the keys are defined here, so each named damage type must be
 * present in that level's registry for the lookup in source(...) to find it.
 */
package com.cybevel.atomicimpact.registry;

import com.cybevel.atomicimpact.AtomicImpact;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * The mod's damage-type keys and block tags.
 */
public final class ModDamageTypes {

    /**
     * Each constant only names an entry; nothing here creates the damage type it points to.
     */
    public static final ResourceKey<DamageType> NUKE_BLAST  =
            key("nuke_blast");
    public static final ResourceKey<DamageType> RADIATION   =
            key("radiation");
    public static final ResourceKey<DamageType> SINGULARITY =
            key("singularity");
    public static final ResourceKey<DamageType> GRAVITY     =
            key("gravity");
    public static final ResourceKey<DamageType> ORBITAL     =
            key("orbital");
    public static final ResourceKey<DamageType> TORNADO     =
            key("tornado");
    public static final ResourceKey<DamageType> METEOR      =
            key("meteor");
    public static final ResourceKey<DamageType> NANITE      =
            key("nanite");
    public static final ResourceKey<DamageType> BOMB        =
            key("bomb");
    public static final ResourceKey<DamageType> CRYO        =
            key("cryo");
    public static final ResourceKey<DamageType> DIVINE      =
            key("divine");
    public static final ResourceKey<DamageType> DAMNATION   =
            key("damnation");
    public static final ResourceKey<DamageType> VACUUM      =
            key("vacuum");

    // ── Block tags ──────────────────────────────────────────────────────────────

    /** Blocks tagged as immune to the blast. */
    public static final TagKey<Block> NUKE_IMMUNE =
            TagKey.m_203882_(Registries.f_256747_, AtomicImpact.id("nuke_immune"));

    /** Blocks tagged as radiation shielding. */
    public static final TagKey<Block> RADIATION_SHIELDING =
            TagKey.m_203882_(Registries.f_256747_, AtomicImpact.id("radiation_shielding"));

    /**
     * key(...) and source(...) both use Registries.f_268580_, so every key made here names the
     * registry that source(...) later searches.
     */
    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, AtomicImpact.id(name));
    }

    /** Builds a damage source of the given type in this level. */
    public static DamageSource source(Level level, ResourceKey<DamageType> key) {
        // The lookup runs on every call against the given level's registry access, so the result
        // follows whatever that level holds. Nothing is cached.
        return new DamageSource(level.m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(key));
    }

    private ModDamageTypes() {}
}
