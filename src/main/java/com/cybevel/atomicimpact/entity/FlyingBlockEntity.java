package com.cybevel.atomicimpact.entity;

import com.cybevel.atomicimpact.registry.ModEntities;

import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Block debris thrown into the air. Extends the vanilla {@link FallingBlockEntity},
 * drops no item, is discarded after {@link #MAX_AIR_TICKS} ticks in flight, and keeps
 * a per-level count of live debris so callers can cap how much is lifted.
 */
public class FlyingBlockEntity extends FallingBlockEntity {

    private static final double RENDER_DISTANCE = 256.0;
    private static final int MAX_AIR_TICKS = 400; // 20 s

    /** Live debris count per level. */
    private static final Map<Level, int[]> IN_FLIGHT = new WeakHashMap<>();

    private boolean counted;

    public FlyingBlockEntity(EntityType<? extends FlyingBlockEntity> type, Level level) {
        super(type, level);
    }

    /** Current debris count in {@code level}. */
    public static int inFlight(Level level) {
        int[] n = IN_FLIGHT.get(level);
        return n == null ? 0 : n[0];
    }

    /** Lifts the block only while the level has fewer than {@code max} in flight, else returns null. */
    @Nullable
    public static FlyingBlockEntity lift(Level level, BlockPos pos, BlockState state, int max) {
        return inFlight(level) >= max ? null : lift(level, pos, state);
    }

    /**
     * Lifts {@code pos}'s block into the air as debris, replacing it with its own fluid
     * state. Waterlogged state is stripped. Returns the entity, already spawned.
     */
    public static FlyingBlockEntity lift(Level level, BlockPos pos, BlockState state) {
        BlockState falling = state.m_61138_(BlockStateProperties.f_61362_)
                ? state.m_61124_(BlockStateProperties.f_61362_, false) : state;
        FlyingBlockEntity e = new FlyingBlockEntity(ModEntities.FLYING_BLOCK.get(), level);
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("BlockState", NbtUtils.m_129202_(falling));
        tag.m_128405_("Time", 0);
        tag.m_128379_("DropItem", false);   // debris, not loot
        tag.m_128379_("HurtEntities", true);
        e.m_7378_(tag);
        double x = pos.m_123341_() + 0.5;
        double y = pos.m_123342_();
        double z = pos.m_123343_() + 0.5;
        e.f_19850_ = true;
        e.m_6034_(x, y, z);
        e.f_19854_ = x;
        e.f_19855_ = y;
        e.f_19856_ = z;
        e.m_31959_(e.m_20183_());
        level.m_7731_(pos, state.m_60819_().m_76188_(), 3);
        level.m_7967_(e);
        e.counted = true;
        IN_FLIGHT.computeIfAbsent(level, l -> new int[1])[0]++;
        return e;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && this.m_6084_() && this.f_31942_ > MAX_AIR_TICKS) {
            this.m_146870_();
        }
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        if (this.counted) {
            this.counted = false;
            int[] n = IN_FLIGHT.get(this.m_9236_());
            if (n != null && n[0] > 0) {
                n[0]--;
            }
        }
        super.m_142687_(reason);
    }

    @Override
    public boolean m_142391_() {
        return false;
    }

    @Override
    public boolean m_6783_(double distance) {
        // Render range scaled by the entity view-distance setting.
        double range = RENDER_DISTANCE * Entity.m_20150_();
        return distance < range * range;
    }
}
