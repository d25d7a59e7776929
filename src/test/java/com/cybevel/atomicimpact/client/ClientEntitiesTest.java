package com.cybevel.atomicimpact.client;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cybevel.atomicimpact.HostTest;
import com.cybevel.atomicimpact.entity.BombletEntity;
import com.cybevel.atomicimpact.entity.MeteorEntity;
import com.cybevel.atomicimpact.registry.ModEntities;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.Test;

/** The client ticks its own copies of the server's entities: their client-side branches run. */
class ClientEntitiesTest extends HostTest {

    @Test
    void fallingMeteorAndBombSoundOnTheClientUntilTheServerRemovesThem() {
        MeteorEntity meteor = new MeteorEntity(ModEntities.METEOR.get(), host.level);
        meteor.setMeteorSize(2.5f);
        meteor.m_6034_(0, 40, 20);
        meteor.m_20334_(0, -1, 0);
        host.level.m_7967_(meteor);
        BombletEntity bomb = new BombletEntity(ModEntities.BOMBLET.get(), host.level);
        bomb.setKind(BombletEntity.AERIAL);
        bomb.m_6034_(5, 40, 20);
        host.level.m_7967_(bomb);
        String hud = run("tick 1", "hud");
        assertTrue(hud.contains("atomicimpact:meteor_incoming") && hud.contains("atomicimpact:bomb_whistle"), hud);
        ClientLevel client = host.mc.f_91073_;
        Entity copy = client.m_6815_(meteor.m_19879_());
        assertTrue(copy instanceof MeteorEntity m && m != meteor && m.size() == 2.5f, String.valueOf(copy));
        assertSame(host.mc.f_91074_, client.m_6815_(host.player.m_19879_()));
        meteor.m_146870_();
        run("tick 1");
        assertTrue(copy.m_213877_());
        assertNull(client.m_6815_(meteor.m_19879_()));
    }
}
