// Stand-in for Forge 47's net.minecraftforge.client.gui.overlay.IGuiOverlay (host stub, not the product).
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.gui.GuiGraphics;

/** A HUD layer; the host's frame driver calls render for each registered overlay with one GuiGraphics. */
@FunctionalInterface
public interface IGuiOverlay {
    void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight);
}
