// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.platform.GlStateManager (host stub, not the product).
package com.mojang.blaze3d.platform;

public class GlStateManager {
    public enum SourceFactor {
        ONE, ONE_MINUS_SRC_ALPHA, SRC_ALPHA
    }

    public enum DestFactor {
        ONE, ONE_MINUS_SRC_ALPHA, ZERO
    }
}
