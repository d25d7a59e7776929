/*
 * Routes Forge client events to the ClientFx and ClientSickness helpers: end-of-tick updates,
 * camera angle and field-of-view changes, fog color and fog rendering, sound playback, and a reset
 * on logout.
 */
package com.cybevel.atomicimpact.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registers these static handlers on the Forge event bus, and only on the physical client side.
 */
@Mod.EventBusSubscriber(modid = "atomicimpact", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientForgeEvents {

    private ClientForgeEvents() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The client tick event fires in both START and END phases, so checking for END advances
        // the effects once per tick.
        if (event.phase == TickEvent.Phase.END) {
            ClientFx.tick();
        }
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        // Both helpers act on the same event in turn, ClientFx first.
        ClientFx.applyShake(event);
        ClientSickness.applyCamera(event);
    }

    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        ClientFx.applyFov(event);
        ClientSickness.applyFov(event);
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        ClientFx.applyFogColor(event);
    }

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        ClientFx.applyFog(event);
    }

    @SubscribeEvent
    public static void onPlaySound(PlaySoundEvent event) {
        ClientFx.onPlaySound(event);
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clears ClientFx state on logout so it doesn't carry into the next session.
        ClientFx.reset();
    }
}
