// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.Gui (host stub, not the product).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** The in-game HUD; draws nothing itself (the host draws the registered overlays). */
public class Gui {
    public Gui(Minecraft minecraft) {
    }
}
