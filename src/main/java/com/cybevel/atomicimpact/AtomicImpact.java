/*
 * Sets the mod up when the loader constructs it. Each content registry (blocks, items, block
 * entities, entities, particles, sounds, effects and creative tabs) is attached to the mod event
 * bus. A common and a client config spec are registered, then the network channel. The config
 * screen is registered only on the physical client. The id helper builds resource locations in the
 * same namespace as the @Mod id.
 */
package com.cybevel.atomicimpact;

import com.cybevel.atomicimpact.client.AIConfigScreen;
import com.cybevel.atomicimpact.config.AIClientConfig;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.network.ModNetwork;
import com.cybevel.atomicimpact.registry.ModBlockEntities;
import com.cybevel.atomicimpact.registry.ModBlocks;
import com.cybevel.atomicimpact.registry.ModCreativeTabs;
import com.cybevel.atomicimpact.registry.ModEffects;
import com.cybevel.atomicimpact.registry.ModEntities;
import com.cybevel.atomicimpact.registry.ModItems;
import com.cybevel.atomicimpact.registry.ModParticles;
import com.cybevel.atomicimpact.registry.ModSounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The mod's entry point: registers its content, configs, network channel and config screen. */
@Mod("atomicimpact")
public final class AtomicImpact {

    public static final Logger LOGGER = LoggerFactory.getLogger("atomicimpact");

    public AtomicImpact() {
        // Each registry must be attached to this bus during construction so that its entries are
        // created when the bus fires its registration events.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        ModParticles.PARTICLES.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        ModEffects.EFFECTS.register(modBus);
        ModCreativeTabs.TABS.register(modBus);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, AIConfig.SPEC);
        // The CLIENT spec is loaded only on the client, while the COMMON spec above exists on both
        // sides.
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, AIClientConfig.SPEC);
        ModNetwork.register();
        // The supplier-of-a-method-reference form keeps AIConfigScreen from being loaded at all on
        // a dedicated server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> AIConfigScreen::register);
    }

    /**
     * For example, id("block/bomblet_entity") gives atomicimpact:block/bomblet_entity.
     */
    public static ResourceLocation id(String path) {
        return new ResourceLocation("atomicimpact", path);
    }
}
