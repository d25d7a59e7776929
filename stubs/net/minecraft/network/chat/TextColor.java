// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.TextColor (host stub, not the product).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;

    private TextColor(int value) {
        this.value = value;
    }

    public static TextColor m_131270_(ChatFormatting f) { // fromLegacyFormat
        Integer c = f.m_126665_();
        return c == null ? null : new TextColor(c);
    }

    @Override
    public boolean equals(Object o) { return o instanceof TextColor t && t.value == value; }

    @Override
    public int hashCode() { return value; }

    /**
     * Always hex; the game prints a named legacy color by name.
     */
    @Override
    public String toString() { return String.format(java.util.Locale.ROOT, "#%06X", value); }
}
