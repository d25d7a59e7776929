/*
 * Declares the mod's items in one Forge DeferredRegister. These are block items for the bombs,
 * beacons, siren and uranium ores, plus tools, radiation-survival consumables, a four-piece hazmat
 * suit and uranium and steel materials. Each field holds a RegistryObject whose supplier runs only
 * when the register fires on the mod event bus, so no item instance exists while this class loads.
 * The block helper wraps a block supplier in a BlockItem with a chosen rarity and calls get() on
 * it lazily, so the matching block must already be registered when items are built.
 */
package com.cybevel.atomicimpact.registry;

import com.cybevel.atomicimpact.item.CountdownOverrideItem;
import com.cybevel.atomicimpact.item.DefuseKitItem;
import com.cybevel.atomicimpact.item.DetonatorItem;
import com.cybevel.atomicimpact.item.GeigerCounterItem;
import com.cybevel.atomicimpact.item.HazmatArmorItem;
import com.cybevel.atomicimpact.item.IodineTabletsItem;
import com.cybevel.atomicimpact.item.RadAwayItem;
import com.cybevel.atomicimpact.item.RadioactiveItem;

import java.util.function.Supplier;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Only static registry handles live here, and Java runs their initializers top to bottom, so field
 * order matters.
 */
public final class ModItems {

    /**
     * This must stay the first field. Every entry below calls ITEMS.register during static
     * initialization, and if this were declared later it would still be null then, failing with a
     * NullPointerException. The namespace prefixes each key, so "tactical_nuke" becomes
     * atomicimpact:tactical_nuke.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "atomicimpact");

    // BlockItems for the bombs, beacons and the siren.
    public static final RegistryObject<Item> TACTICAL_NUKE = block("tactical_nuke", ModBlocks.TACTICAL_NUKE, Rarity.UNCOMMON);
    public static final RegistryObject<Item> STANDARD_NUKE = block("standard_nuke", ModBlocks.STANDARD_NUKE, Rarity.RARE);
    public static final RegistryObject<Item> MEGA_WARHEAD = block("mega_warhead", ModBlocks.MEGA_WARHEAD, Rarity.EPIC);
    public static final RegistryObject<Item> TSAR_BOMBA = block("tsar_bomba", ModBlocks.TSAR_BOMBA, Rarity.EPIC);
    public static final RegistryObject<Item> COBALT_BOMB = block("cobalt_bomb", ModBlocks.COBALT_BOMB, Rarity.EPIC);
    public static final RegistryObject<Item> NEUTRON_BOMB = block("neutron_bomb", ModBlocks.NEUTRON_BOMB, Rarity.RARE);
    public static final RegistryObject<Item> MIRV_BOMB = block("mirv_bomb", ModBlocks.MIRV_BOMB, Rarity.EPIC);
    public static final RegistryObject<Item> THERMOBARIC_BOMB = block("thermobaric_bomb", ModBlocks.THERMOBARIC_BOMB, Rarity.UNCOMMON);
    public static final RegistryObject<Item> DIRTY_BOMB = block("dirty_bomb", ModBlocks.DIRTY_BOMB, Rarity.UNCOMMON);
    public static final RegistryObject<Item> ANTIMATTER_BOMB = block("antimatter_bomb", ModBlocks.ANTIMATTER_BOMB, Rarity.EPIC);
    public static final RegistryObject<Item> SINGULARITY_BOMB = block("singularity_bomb", ModBlocks.SINGULARITY_BOMB, Rarity.EPIC);
    public static final RegistryObject<Item> GRAVITY_BOMB = block("gravity_bomb", ModBlocks.GRAVITY_BOMB, Rarity.EPIC);
    public static final RegistryObject<Item> TECTONIC_BOMB = block("tectonic_bomb", ModBlocks.TECTONIC_BOMB, Rarity.RARE);
    public static final RegistryObject<Item> ORBITAL_BEACON = block("orbital_beacon", ModBlocks.ORBITAL_BEACON, Rarity.EPIC);
    public static final RegistryObject<Item> TORNADO_BOMB = block("tornado_bomb", ModBlocks.TORNADO_BOMB, Rarity.EPIC);
    public static final RegistryObject<Item> METEOR_BEACON = block("meteor_beacon", ModBlocks.METEOR_BEACON, Rarity.EPIC);
    public static final RegistryObject<Item> STORM_BOMB = block("storm_bomb", ModBlocks.STORM_BOMB, Rarity.RARE);
    public static final RegistryObject<Item> NANITE_BOMB = block("nanite_bomb", ModBlocks.NANITE_BOMB, Rarity.EPIC);
    public static final RegistryObject<Item> CRYO_BOMB = block("cryo_bomb", ModBlocks.CRYO_BOMB, Rarity.RARE);
    public static final RegistryObject<Item> CLUSTER_BOMB = block("cluster_bomb", ModBlocks.CLUSTER_BOMB, Rarity.UNCOMMON);
    public static final RegistryObject<Item> AIRSTRIKE_BEACON = block("airstrike_beacon", ModBlocks.AIRSTRIKE_BEACON, Rarity.EPIC);
    public static final RegistryObject<Item> RIFT_BOMB = block("rift_bomb", ModBlocks.RIFT_BOMB, Rarity.EPIC);
    public static final RegistryObject<Item> DIVINE_INTERVENTION = block("divine_intervention", ModBlocks.DIVINE_INTERVENTION, Rarity.EPIC);
    public static final RegistryObject<Item> DAMNATION = block("damnation", ModBlocks.DAMNATION, Rarity.EPIC);
    public static final RegistryObject<Item> VACUUM_DECAY = block("vacuum_decay", ModBlocks.VACUUM_DECAY, Rarity.EPIC);
    /**
     * The siren is the only block item in this group with COMMON rarity. The others range from
     * UNCOMMON to EPIC.
     */
    public static final RegistryObject<Item> AIR_RAID_SIREN = block("air_raid_siren", ModBlocks.AIR_RAID_SIREN, Rarity.COMMON);
    /**
     * No rarity is set, so the detonator keeps the default from Item.Properties. The countdown
     * override and Geiger counter also pass 1 to m_41487_.
     */
    public static final RegistryObject<Item> DETONATOR = ITEMS.register("detonator",
            () -> new DetonatorItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> COUNTDOWN_OVERRIDE = ITEMS.register("countdown_override",
            () -> new CountdownOverrideItem(
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    /**
     * The defuse kit is the only item here built with m_41503_ (given 64) rather than m_41487_.
     */
    public static final RegistryObject<Item> DEFUSE_KIT = ITEMS.register("defuse_kit",
            () -> new DefuseKitItem(
                    new Item.Properties().m_41503_(64).m_41497_(Rarity.UNCOMMON)));

    // ---- Radiation survival items ----

    public static final RegistryObject<Item> GEIGER_COUNTER = ITEMS.register("geiger_counter",
            () -> new GeigerCounterItem(new Item.Properties().m_41487_(1)));

    /**
     * The iodine tablets use 16 as the m_41487_ argument, the largest in this file.
     */
    public static final RegistryObject<Item> IODINE_TABLETS = ITEMS.register("iodine_tablets",
            () -> new IodineTabletsItem(new Item.Properties().m_41487_(16)));

    /**
     * The three RadAway entries share one class and differ only in Tier, rarity and the m_41487_
     * argument: BASIC is 8 with UNCOMMON, PLUS is 8 with RARE, and PURGE is 4 with EPIC.
     */
    public static final RegistryObject<Item> RADAWAY = ITEMS.register("radaway",
            () -> new RadAwayItem(new Item.Properties().m_41487_(8).m_41497_(Rarity.UNCOMMON),
                    RadAwayItem.Tier.BASIC));

    public static final RegistryObject<Item> RADAWAY_PLUS = ITEMS.register("radaway_plus",
            () -> new RadAwayItem(new Item.Properties().m_41487_(8).m_41497_(Rarity.RARE),
                    RadAwayItem.Tier.PLUS));

    public static final RegistryObject<Item> RAD_PURGE = ITEMS.register("rad_purge",
            () -> new RadAwayItem(new Item.Properties().m_41487_(4).m_41497_(Rarity.EPIC),
                    RadAwayItem.Tier.PURGE));

    // ---- Hazmat suit ----

    public static final RegistryObject<Item> HAZMAT_HELMET = ITEMS.register("hazmat_helmet",
            () -> new HazmatArmorItem(ArmorItem.Type.HELMET, new Item.Properties()));

    /**
     * Each suit piece uses the same HazmatArmorItem class, with the ArmorItem.Type choosing the
     * piece. All four get plain Item.Properties with no rarity.
     */
    public static final RegistryObject<Item> HAZMAT_CHESTPLATE = ITEMS.register("hazmat_chestplate",
            () -> new HazmatArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties()));

    public static final RegistryObject<Item> HAZMAT_LEGGINGS = ITEMS.register("hazmat_leggings",
            () -> new HazmatArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties()));

    public static final RegistryObject<Item> HAZMAT_BOOTS = ITEMS.register("hazmat_boots",
            () -> new HazmatArmorItem(ArmorItem.Type.BOOTS, new Item.Properties()));

    // ---- Uranium ----

    public static final RegistryObject<Item> RAW_URANIUM =
            ITEMS.register("raw_uranium",
                    () -> new RadioactiveItem(new Item.Properties(), 0.00002f));

    /**
     * The ingot passes 0.00004f, twice the 0.00002f given to raw uranium. The steel ingot below is
     * a plain Item and carries no such value.
     */
    public static final RegistryObject<Item> URANIUM_INGOT =
            ITEMS.register("uranium_ingot",
                    () -> new RadioactiveItem(new Item.Properties(), 0.00004f));

    /** Plain, non-radioactive crafting item. */
    public static final RegistryObject<Item> STEEL_INGOT =
            ITEMS.register("steel_ingot", () -> new Item(new Item.Properties()));

    // ---- Uranium ore block items ----

    public static final RegistryObject<Item> URANIUM_ORE =
            block("uranium_ore", ModBlocks.URANIUM_ORE, Rarity.COMMON);

    /**
     * The deepslate variant mirrors the plain ore item: same helper, COMMON rarity, its own
     * ModBlocks entry.
     */
    public static final RegistryObject<Item> DEEPSLATE_URANIUM_ORE =
            block("deepslate_uranium_ore", ModBlocks.DEEPSLATE_URANIUM_ORE, Rarity.COMMON);

    /**
     * The block arrives as a Supplier and get() runs only inside the lambda, which Forge calls
     * during item registration after blocks are registered. Calling block.get() outside the lambda
     * would run during static initialization, before the block exists, and fail.
     */
    private static RegistryObject<Item> block(String name, Supplier<? extends Block> block, Rarity rarity) {
        return ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties().m_41497_(rarity)));
    }

    /**
     * The private constructor means the class is only used through its static fields.
     */
    private ModItems() {
    }
}
