/*
 * Creates the deferred register for entity types in the "atomicimpact" namespace and registers
 * four types, all in MobCategory.MISC. Each is built through an EntityType.Builder chain that ends
 * in m_20712_ with the same string used as its registry name. Because the builders sit in
 * suppliers, the types are created only when the register runs them.
 */
package com.cybevel.atomicimpact.registry;

import com.cybevel.atomicimpact.entity.BombletEntity;
import com.cybevel.atomicimpact.entity.FlyingBlockEntity;
import com.cybevel.atomicimpact.entity.MeteorEntity;
import com.cybevel.atomicimpact.entity.WarheadEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The mod's entity types. */
public final class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "atomicimpact");

    /**
     * The m_20712_ argument repeats the registry name "mirv_warhead"; when renaming, keep the two
     * strings equal, as in the other three entries.
     */
    public static final RegistryObject<EntityType<WarheadEntity>> MIRV_WARHEAD =
            ENTITIES.register("mirv_warhead",
                    () -> EntityType.Builder.<WarheadEntity>m_20704_(WarheadEntity::new, MobCategory.MISC)
                            .m_20699_(0.6f, 0.6f)
                            .m_20702_(16)
                            .m_20717_(1)
                            .m_20719_()
                            .m_20712_("mirv_warhead"));

    /**
     * Unlike the other three types, this one passes 20 to m_20717_ instead of 1 or 2 and has no
     * m_20719_ call.
     */
    public static final RegistryObject<EntityType<FlyingBlockEntity>> FLYING_BLOCK =
            ENTITIES.register("flying_block",
                    () -> EntityType.Builder.<FlyingBlockEntity>m_20704_(FlyingBlockEntity::new, MobCategory.MISC)
                            .m_20699_(0.98f, 0.98f)
                            .m_20702_(16)
                            .m_20717_(20)
                            .m_20712_("flying_block"));

    /**
     * This is the only type passing 24 rather than 16 to m_20702_.
     */
    public static final RegistryObject<EntityType<MeteorEntity>> METEOR =
            ENTITIES.register("meteor",
                    () -> EntityType.Builder.<MeteorEntity>m_20704_(MeteorEntity::new, MobCategory.MISC)
                            .m_20699_(1.0f, 1.0f)
                            .m_20702_(24)
                            .m_20717_(1)
                            .m_20719_()
                            .m_20712_("meteor"));

    /**
     * This follows the MIRV_WARHEAD chain apart from its 0.5f sizes and 2 for m_20717_.
     */
    public static final RegistryObject<EntityType<BombletEntity>> BOMBLET =
            ENTITIES.register("bomblet",
                    () -> EntityType.Builder.<BombletEntity>m_20704_(BombletEntity::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f)
                            .m_20702_(16)
                            .m_20717_(2)
                            .m_20719_()
                            .m_20712_("bomblet"));

    private ModEntities() {}
}
