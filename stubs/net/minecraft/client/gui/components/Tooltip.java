// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.components.Tooltip (host stub, not the product).
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {
    /** The tooltip's text (host-readable). */
    public final Component message;

    private Tooltip(Component message) {
        this.message = message;
    }

    public static Tooltip m_257550_(Component message) { // create
        return new Tooltip(message);
    }
}
