// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.platform.Window (host stub, not the product).
package com.mojang.blaze3d.platform;

/** A window that is never opened: the game's default 854x480 at GUI scale 2. */
public final class Window {
    private int width = 854;
    private int height = 480;
    private double guiScale = 2.0;

    public int m_85441_() { // getWidth
        return width;
    }

    public int m_85442_() { // getHeight
        return height;
    }

    public int m_85445_() { // getGuiScaledWidth
        return (int) Math.ceil(width / guiScale);
    }

    public int m_85446_() { // getGuiScaledHeight
        return (int) Math.ceil(height / guiScale);
    }

    public double m_85449_() { // getGuiScale
        return guiScale;
    }

    /** Host side: resizes the window. */
    public void setSize(int width, int height, double guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }
}
