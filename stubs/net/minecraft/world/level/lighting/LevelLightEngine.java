// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.lighting.LevelLightEngine (host stub, not the product).
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;

/** Light is not computed by the stand-in. */
public class LevelLightEngine {
    public void m_7174_(BlockPos pos) { // checkBlock
    }
}
