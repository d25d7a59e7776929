/*
 * Creates the deferred block register and fills it with one NukeBlock per bomb(...) call, plus a
 * siren block and two ore blocks. Each bomb(...) call registers a supplier and records the
 * resulting RegistryObject in BOMBS, so the bomb fields fill the map while the class initializes.
 * The blocks themselves are built later, when the register runs the suppliers. nukeProperties is
 * called inside those suppliers, so each NukeBlock gets a fresh properties chain.
 */
package com.cybevel.atomicimpact.registry;

import com.cybevel.atomicimpact.block.AirRaidSirenBlock;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.block.NukeBlock;
import com.cybevel.atomicimpact.block.UraniumOreBlock;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's blocks.
 *
 * <p>A {@link NukeBlock} is registered for every {@link BombType}.
 */
public final class ModBlocks {

    /**
     * Every block field below registers through this register, including the fields added by
     * bomb().
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "atomicimpact");

    /** Every bomb block, keyed by its type. */
    public static final Map<BombType, RegistryObject<NukeBlock>> BOMBS =
            new EnumMap<>(BombType.class);

    /**
     * Static fields initialize in the order they are written, so BLOCKS and BOMBS must stay
     * declared above these bomb(...) calls. If either moved below, bomb() would read null while
     * the class initializes.
     */
    public static final RegistryObject<NukeBlock> TACTICAL_NUKE     = bomb("tactical_nuke",     BombType.TACTICAL);
    public static final RegistryObject<NukeBlock> STANDARD_NUKE     = bomb("standard_nuke",     BombType.STANDARD);
    public static final RegistryObject<NukeBlock> MEGA_WARHEAD      = bomb("mega_warhead",      BombType.MEGA);
    public static final RegistryObject<NukeBlock> TSAR_BOMBA        = bomb("tsar_bomba",        BombType.TSAR);

    public static final RegistryObject<NukeBlock> COBALT_BOMB       = bomb("cobalt_bomb",       BombType.COBALT);
    public static final RegistryObject<NukeBlock> NEUTRON_BOMB      = bomb("neutron_bomb",      BombType.NEUTRON);
    public static final RegistryObject<NukeBlock> MIRV_BOMB         = bomb("mirv_bomb",         BombType.MIRV);
    public static final RegistryObject<NukeBlock> THERMOBARIC_BOMB  = bomb("thermobaric_bomb",  BombType.THERMOBARIC);
    public static final RegistryObject<NukeBlock> DIRTY_BOMB        = bomb("dirty_bomb",        BombType.DIRTY);

    public static final RegistryObject<NukeBlock> ANTIMATTER_BOMB   = bomb("antimatter_bomb",   BombType.ANTIMATTER);
    public static final RegistryObject<NukeBlock> SINGULARITY_BOMB  = bomb("singularity_bomb",  BombType.SINGULARITY);
    public static final RegistryObject<NukeBlock> GRAVITY_BOMB      = bomb("gravity_bomb",      BombType.GRAVITY);
    public static final RegistryObject<NukeBlock> TECTONIC_BOMB     = bomb("tectonic_bomb",     BombType.TECTONIC);
    public static final RegistryObject<NukeBlock> ORBITAL_BEACON    = bomb("orbital_beacon",    BombType.ORBITAL);
    public static final RegistryObject<NukeBlock> TORNADO_BOMB      = bomb("tornado_bomb",      BombType.TORNADO);
    public static final RegistryObject<NukeBlock> METEOR_BEACON     = bomb("meteor_beacon",     BombType.METEOR);
    public static final RegistryObject<NukeBlock> STORM_BOMB        = bomb("storm_bomb",        BombType.STORM);
    public static final RegistryObject<NukeBlock> NANITE_BOMB       = bomb("nanite_bomb",       BombType.NANITE);
    public static final RegistryObject<NukeBlock> CRYO_BOMB         = bomb("cryo_bomb",         BombType.CRYO);
    public static final RegistryObject<NukeBlock> CLUSTER_BOMB      = bomb("cluster_bomb",      BombType.CLUSTER);
    public static final RegistryObject<NukeBlock> AIRSTRIKE_BEACON  = bomb("airstrike_beacon",  BombType.AIRSTRIKE);
    public static final RegistryObject<NukeBlock> RIFT_BOMB         = bomb("rift_bomb",         BombType.RIFT);

    /**
     * These three types, like the others in nukeProperties' case labels, get a non-zero value from
     * its switch; any type not listed there gets 0.
     */
    public static final RegistryObject<NukeBlock> DIVINE_INTERVENTION = bomb("divine_intervention", BombType.DIVINE);
    public static final RegistryObject<NukeBlock> DAMNATION           = bomb("damnation",           BombType.DAMNATION);
    public static final RegistryObject<NukeBlock> VACUUM_DECAY        = bomb("vacuum_decay",        BombType.VACUUM);

    // ── Utility blocks ──────────────────────────────────────────────────────────

    public static final RegistryObject<AirRaidSirenBlock> AIR_RAID_SIREN =
            BLOCKS.register("air_raid_siren", () -> new AirRaidSirenBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283906_)
                            .m_60999_()
                            .m_60913_(3.5f, 6.0f)
                            .m_60918_(SoundType.f_56743_)
                            .m_60955_()));

    // ── Ores ────────────────────────────────────────────────────────────────────

    public static final RegistryObject<Block> URANIUM_ORE =
            BLOCKS.register("uranium_ore", () -> new UraniumOreBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283947_)
                            .m_280658_(NoteBlockInstrument.BASEDRUM)
                            .m_60999_()
                            .m_60953_(state -> 0)
                            .m_60913_(3.0f, 3.0f)));

    /**
     * This uses the same builder chain as URANIUM_ORE except for its MapColor constant, 4.5f
     * instead of 3.0f as the first m_60913_ argument, and an added m_60918_ call.
     */
    public static final RegistryObject<Block> DEEPSLATE_URANIUM_ORE =
            BLOCKS.register("deepslate_uranium_ore", () -> new UraniumOreBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283875_)
                            .m_280658_(NoteBlockInstrument.BASEDRUM)
                            .m_60999_()
                            .m_60953_(state -> 0)
                            .m_60913_(4.5f, 3.0f)
                            .m_60918_(SoundType.f_154677_)));

    /**
     * BOMBS holds only the types passed to this method, so a BombType without a field above has no
     * entry and BOMBS.get returns null for it. Calling this twice with the same type replaces that
     * type's map entry with the later RegistryObject.
     */
    private static RegistryObject<NukeBlock> bomb(String name, BombType type) {
        // The lambda captures type, so the NukeBlock and its properties are built only when the
        // register calls the supplier, not at field initialization.
        RegistryObject<NukeBlock> obj = BLOCKS.register(name,
                () -> new NukeBlock(type, nukeProperties(type)));
        BOMBS.put(type, obj);
        return obj;
    }

    private static BlockBehaviour.Properties nukeProperties(BombType type) {
        // The value is chosen per bomb type, and unlisted types fall to default. For example, TSAR
        // yields 0, GRAVITY yields 7 and DIVINE yields 11.
        int lightLevel = switch (type) {
            case DIVINE     -> 11;
            case VACUUM     -> 9;
            case DAMNATION  -> 6;
            case SINGULARITY, GRAVITY, ANTIMATTER -> 7;
            case ORBITAL, NANITE, METEOR, RIFT    -> 4;
            case TORNADO, STORM, CRYO             -> 3;
            default         -> 0;
        };
        // The chain is the same for every bomb type; only the captured int differs. The state ->
        // lightLevel lambda returns that one number for every block state.
        return BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60999_()
                .m_60913_(5.0f, 6.0f)
                .m_60918_(SoundType.f_56743_)
                .m_60955_()
                .m_60953_(state -> lightLevel);
    }

    private ModBlocks() {}
}
