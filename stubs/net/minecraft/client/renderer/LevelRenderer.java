// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.LevelRenderer (host stub, not the product).
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

public class LevelRenderer {
    /** Light is not simulated by the stand-in: every position is lit fully by sky and block light. */
    public static int m_109541_(BlockAndTintGetter level, BlockPos pos) { // getLightColor
        return LightTexture.f_173040_;
    }
}
