// Stand-in for Forge 47's net.minecraftforge.client.gui.overlay.ForgeGui (host stub, not the product).
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;

/** Forge's HUD, handed to each overlay. */
public class ForgeGui extends Gui {
    public ForgeGui(Minecraft minecraft) {
        super(minecraft);
    }
}
