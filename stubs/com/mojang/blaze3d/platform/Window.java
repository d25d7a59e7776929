// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.platform.Window (host stub, not the product).
package com.mojang.blaze3d.platform;

/** A window that is never opened: the game's default 854x480 at GUI scale 2. */
public final class Window {
    /**
     * Fixed here; the game derives it from the window size and GUI scale.
     */
    public int m_85445_() { // getGuiScaledWidth
        return 427;
    }

    public int m_85446_() { // getGuiScaledHeight
        return 240;
    }
}
