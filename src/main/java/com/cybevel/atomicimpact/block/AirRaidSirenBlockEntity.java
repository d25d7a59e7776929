package com.cybevel.atomicimpact.block;

import com.cybevel.atomicimpact.blast.DetonationManager;
import com.cybevel.atomicimpact.client.ClientSirens;
import com.cybevel.atomicimpact.config.AIConfig;
import com.cybevel.atomicimpact.config.Cfg;
import com.cybevel.atomicimpact.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/** Siren state + spin. Server: combine {@link AirRaidSirenBlock#POWERED} with nearby
 *  blast threats and write the synced {@link AirRaidSirenBlock#SOUNDING} state; client:
 *  spin the head while sounding. The sound itself is started client-side via {@link ClientSirens}. */
public class AirRaidSirenBlockEntity extends BlockEntity {

    /** Distance within which a blast threat makes the siren sound. */
    public static final double RANGE = 256.0;

    private static final float TOP_SPEED = 3.0f; // degrees/tick

    private int cooldown;
    private float angle;
    private float prevAngle;
    private float speed;

    public AirRaidSirenBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.AIR_RAID_SIREN.get(), pos, state);
    }

    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, AirRaidSirenBlockEntity be) {
        // cooldown starts at 0, so the first tick evaluates at once; after that, one evaluation
        // every 10 ticks.
        if (--be.cooldown > 0) return;
        be.cooldown = 10; // re-evaluate twice a second
        boolean powered = state.m_61143_(AirRaidSirenBlock.POWERED);
        // The config check runs first, so a disabled siren skips the threat scan but still sounds
        // on redstone.
        boolean impact = Cfg.get(AIConfig.ENABLE_SIREN, true) && DetonationManager.isThreatNear(level, pos, RANGE);
        boolean sounding = powered || impact;
        if (sounding != state.m_61143_(AirRaidSirenBlock.SOUNDING)) {
            // Flag 2 sends the new state to clients without neighbour updates; clientTick reads
            // SOUNDING from it.
            level.m_7731_(pos, state.m_61124_(AirRaidSirenBlock.SOUNDING, sounding), 2);
        }
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, AirRaidSirenBlockEntity be) {
        boolean sounding = state.m_61143_(AirRaidSirenBlock.SOUNDING);
        if (sounding) {
            // This is reached on every client tick while the siren is sounding.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientSirens.ensurePlaying(pos));
            // At 0.04 per tick, a stopped head reaches TOP_SPEED after 75 ticks.
            be.speed = Math.min(TOP_SPEED, be.speed + 0.04f); // spin up gradually
        } else {
            // From 3.0, about 330 ticks of decay bring the speed below 0.02, and it then snaps to
            // 0 so the head actually stops.
            be.speed = be.speed < 0.02f ? 0f : be.speed * 0.985f; // and coast down when silent
        }
        be.prevAngle = be.angle;
        be.angle += be.speed;
        // Shifting both angles keeps their difference, so headAngle never interpolates backward
        // across the wrap.
        if (be.angle >= 360f) {
            be.angle -= 360f;
            be.prevAngle -= 360f;
        }
    }

    /** Interpolated head rotation, in degrees. */
    public float headAngle(float partialTicks) {
        // partialTicks runs from 0 to 1; for example, prev 10, angle 13 and 0.5 give 11.5.
        return prevAngle + (angle - prevAngle) * partialTicks;
    }
}
