/*
 * Creates the deferred register for block entity types in the "atomicimpact" namespace and
 * registers one type under "air_raid_siren". The type is built from AirRaidSirenBlockEntity::new
 * and the block held in ModBlocks.AIR_RAID_SIREN.
 */
package com.cybevel.atomicimpact.registry;

import com.cybevel.atomicimpact.block.AirRaidSirenBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The mod's {@link BlockEntityType}s. */
public final class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "atomicimpact");

    /**
     * The supplier calls ModBlocks.AIR_RAID_SIREN.get() only when the register runs it, so the
     * siren block's entry must be filled by then.
     */
    public static final RegistryObject<BlockEntityType<AirRaidSirenBlockEntity>> AIR_RAID_SIREN =
            BLOCK_ENTITIES.register("air_raid_siren",
                    () -> BlockEntityType.Builder.m_155273_(AirRaidSirenBlockEntity::new,
                            ModBlocks.AIR_RAID_SIREN.get()).m_58966_(null));

    private ModBlockEntities() {}
}
