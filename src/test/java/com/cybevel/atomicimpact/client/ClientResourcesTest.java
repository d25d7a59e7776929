/*
 * Checks that resources named by client code load in the host. Each renderer model must resolve to
 * something other than what m_119409_ returns. Sickness must draw the vignette texture. A DIVINE
 * detonation must switch on the stillness post effect.
 */
package com.cybevel.atomicimpact.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cybevel.atomicimpact.HostTest;
import com.cybevel.atomicimpact.block.BombType;
import com.cybevel.atomicimpact.network.DetonationFxPacket;
import com.cybevel.atomicimpact.network.ModNetwork;
import com.cybevel.atomicimpact.radiation.RadiationHandler;
import com.cybevel.atomicimpact.radiation.RadiationSickness;

import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

/** The files the client code names are found where the game loads them from. */
class ClientResourcesTest extends HostTest {

    @Test
    void theModelsVignetteAndTimeStopEffectAreFound() {
        ModelManager models = host.mc.m_91304_();
        for (ResourceLocation model : new ResourceLocation[] {WarheadRenderer.MODEL, MeteorRenderer.MODEL,
                BombletRenderer.BOMBLET_MODEL, BombletRenderer.AERIAL_MODEL, AirRaidSirenRenderer.HEAD}) {
            // Each listed model location is checked against the same fallback, so any model file
            // that fails to load is named in the failure.
            assertNotSame(models.m_119409_(), models.getModel(model), model + " has its model file");
        }

        // The same dose, sickness and zero incubation as in the hud test make the overlay draw
        // within 20 ticks, and the hud then names its texture.
        host.player.getPersistentData().m_128350_(RadiationHandler.DOSE_TAG, 4f);
        host.player.getPersistentData().m_128350_(RadiationSickness.SICK_TAG, 4f);
        host.player.getPersistentData().m_128405_(RadiationSickness.INCUBATION_TAG, 0);
        String sick = run("tick 20", "hud");
        assertTrue(sick.contains("texture atomicimpact:textures/misc/sickness_vignette.png\n"), sick);

        ModNetwork.sendTo(host.player, new DetonationFxPacket(0.5, -60, 30.5, 20, BombType.DIVINE.ordinal(), 7L,
                140f, 0f, 0, 60f));
        // Ticks until a post effect is set, up to 400 ticks, then checks that it is the stillness
        // shader file.
        for (int t = 0; t < 400 && host.mc.f_91063_.postEffect == null; t++) host.tick(1);
        assertEquals(new ResourceLocation("atomicimpact", "shaders/post/stillness.json"), host.mc.f_91063_.postEffect);
    }
}
