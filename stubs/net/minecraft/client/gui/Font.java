// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.Font (host stub, not the product).
package net.minecraft.client.gui;

/** A plain fixed-width measure: every character is 6 pixels wide (5 of glyph, 1 of spacing). */
public class Font {

    public int m_92895_(String text) { // width
        return text == null ? 0 : text.length() * 6;
    }
}
