// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.narration.NarratableEntry (host stub, not the product).
package net.minecraft.client.gui.narration;

/** Something the narrator can read; the stand-in narrates nothing. */
public interface NarratableEntry {
}
