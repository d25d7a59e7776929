// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.Explosion (host stub, not the product).
package net.minecraft.world.level;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Explosion {
    private final Level level;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final List<BlockPos> toBlow;

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, List<BlockPos> toBlow) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.toBlow = toBlow;
    }

    /**
     * Minecraft casts randomised rays and hurts entities here; this stub keeps each in-radius
     * block that passes a fixed resistance test and hurts no one.
     */
    public void m_46061_() { // explode
        int r = (int) Math.ceil(radius);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int cx = (int) Math.floor(x), cy = (int) Math.floor(y), cz = (int) Math.floor(z);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    pos.m_122178_(cx + dx, cy + dy, cz + dz);
                    double d = Math.sqrt((pos.m_123341_() + 0.5 - x) * (pos.m_123341_() + 0.5 - x)
                            + (pos.m_123342_() + 0.5 - y) * (pos.m_123342_() + 0.5 - y)
                            + (pos.m_123343_() + 0.5 - z) * (pos.m_123343_() + 0.5 - z));
                    if (d > radius) continue;
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60795_() || state.m_60800_(level, pos) < 0) continue;
                    float resistance = state.m_60734_().properties().explosionResistance;
                    if ((resistance + 0.3F) * 0.3F < (radius - d) * 1.3F) toBlow.add(pos.m_7949_());
                }
            }
        }
    }

    /**
     * Unlike Minecraft, this plays no sound or particles, drops no loot and lights no fire, and
     * spawnParticles is ignored.
     */
    public void m_46075_(boolean spawnParticles) { // finalizeExplosion
        if (level.f_46443_) return;
        for (BlockPos pos : List.copyOf(toBlow)) {
            BlockState state = level.m_8055_(pos);
            if (state.m_60795_()) continue;
            Block block = state.m_60734_();
            block.m_6903_(this);
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            block.m_7592_(level, pos, this);
        }
    }

    public List<BlockPos> m_46081_() { // getToBlow
        return toBlow;
    }

}
