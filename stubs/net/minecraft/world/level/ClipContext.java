// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.ClipContext (host stub, not the product).
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final ClipContext.Block block;
    private final ClipContext.Fluid fluid;
    @Nullable
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, ClipContext.Block block, ClipContext.Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    public Vec3 m_45693_() { // getTo
        return to;
    }

    public Vec3 m_45702_() { // getFrom
        return from;
    }

    /** Host side: whether the walk stops at this block (its shape, or its fluid as this context asks). */
    boolean hits(BlockGetter level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (!state.m_60795_()) {
            // VISUAL falls back to the collision shape here, where Minecraft uses the visual
            // shape, and the stored entity is never consulted.
            boolean solid = block == Block.OUTLINE ? !state.m_60808_(level, pos).m_83281_()
                    : !state.m_60812_(level, pos).m_83281_();
            if (solid) return true;
        }
        FluidState f = state.m_60819_();
        return switch (fluid) {
            case NONE -> false;
            case SOURCE_ONLY -> f.m_76170_();
            case ANY -> !f.m_76178_();
            case WATER -> !f.m_76178_() && f.m_76152_().m_6212_(net.minecraft.world.level.material.Fluids.f_76193_);
        };
    }

    public enum Block {
        COLLIDER, OUTLINE, VISUAL
    }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER
    }
}
