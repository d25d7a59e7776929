/*
 * Client-only mod-bus hooks that connect the mod's visuals to the game during startup: the
 * detonator's "armed" item property, particle providers, entity and block-entity renderers, extra
 * models, and GUI overlays. Each handler runs once for its own lifecycle event. Particle
 * registration also stores four sprite sets in ParticleSprites's static fields, which is how code
 * that builds particles directly, such as ClientMeteors.trail, gets its sprites. Those fields are
 * filled when the game calls each factory lambda, not when this class loads.
 */
package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.AtomicImpact;
import com.cybevel.atomicimpact.client.particle.AshParticle;
import com.cybevel.atomicimpact.client.particle.DropParticle;
import com.cybevel.atomicimpact.client.particle.NukeCloudParticle;
import com.cybevel.atomicimpact.client.particle.ParticleSprites;
import com.cybevel.atomicimpact.item.DetonatorItem;
import com.cybevel.atomicimpact.registry.ModBlockEntities;
import com.cybevel.atomicimpact.registry.ModEntities;
import com.cybevel.atomicimpact.registry.ModItems;
import com.cybevel.atomicimpact.registry.ModParticles;

import net.minecraft.client.renderer.entity.FallingBlockRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Registered only on the client distribution, so a dedicated server never loads these renderer and
 * overlay references.
 */
@Mod.EventBusSubscriber(modid = "atomicimpact", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    private ClientModEvents() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the registration on the main thread after the parallel setup stage. The
        // property reads 1.0 for an armed stack and 0.0 otherwise, so model overrides can switch
        // on it.
        event.enqueueWork(() ->
                ItemProperties.register(ModItems.DETONATOR.get(), AtomicImpact.id("armed"),
                        (stack, level, entity, seed) -> DetonatorItem.isArmed(stack) ? 1.0F : 0.0F));
    }

    @SubscribeEvent
    public static void onRegisterParticles(RegisterParticleProvidersEvent event) {
        // Each lambda stores the set before returning the provider. The ash, vomit and blood sets
        // further down are not stored, so they cannot be reached through ParticleSprites.
        event.registerSpriteSet(ModParticles.NUKE_SMOKE.get(), set -> {
            ParticleSprites.smoke = set;
            return new NukeCloudParticle.SmokeProvider(set);
        });
        event.registerSpriteSet(ModParticles.NUKE_FIRE.get(), set -> {
            ParticleSprites.fire = set;
            return new NukeCloudParticle.FireProvider(set);
        });
        event.registerSpriteSet(ModParticles.NUKE_DUST.get(), set -> {
            ParticleSprites.dust = set;
            return new NukeCloudParticle.DustProvider(set);
        });
        event.registerSpriteSet(ModParticles.NUKE_SPARK.get(), set -> {
            ParticleSprites.spark = set;
            return new NukeCloudParticle.SparkProvider(set);
        });
        event.registerSpriteSet(ModParticles.FALLOUT_ASH.get(), AshParticle.Provider::new);
        event.registerSpriteSet(ModParticles.VOMIT.get(), DropParticle.VomitProvider::new);
        event.registerSpriteSet(ModParticles.BLOOD.get(), DropParticle.BloodProvider::new);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.MIRV_WARHEAD.get(), WarheadRenderer::new);
        // Reuses the stock FallingBlockRenderer, so flying blocks are drawn the same way as
        // falling blocks.
        event.registerEntityRenderer(ModEntities.FLYING_BLOCK.get(), FallingBlockRenderer::new);
        event.registerEntityRenderer(ModEntities.METEOR.get(), MeteorRenderer::new);
        event.registerEntityRenderer(ModEntities.BOMBLET.get(), BombletRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.AIR_RAID_SIREN.get(), AirRaidSirenRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterModels(ModelEvent.RegisterAdditional event) {
        // Extra model locations are registered so they get loaded and baked even though no block
        // or item points to them, letting the renderers fetch them by these locations.
        event.register(WarheadRenderer.MODEL);
        event.register(MeteorRenderer.MODEL);
        event.register(BombletRenderer.BOMBLET_MODEL);
        event.register(BombletRenderer.AERIAL_MODEL);
        event.register(AirRaidSirenRenderer.HEAD);
    }

    @SubscribeEvent
    public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
        // Each call places its overlay above everything registered before it, so the flash draws
        // over the Geiger HUD, which draws over the sickness overlay.
        event.registerAboveAll("sickness", ClientSickness.OVERLAY);
        event.registerAboveAll("geiger_hud", ClientOverlays.GEIGER);
        event.registerAboveAll("nuke_flash", ClientOverlays.FLASH);
    }
}
