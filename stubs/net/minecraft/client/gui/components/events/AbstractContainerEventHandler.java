// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.components.events.AbstractContainerEventHandler (host stub, not the product).
package net.minecraft.client.gui.components.events;

/**
 * Minecraft's class also tracks a dragging flag, while this stub keeps only focus.
 */
public abstract class AbstractContainerEventHandler implements ContainerEventHandler {
    private GuiEventListener focused;

    @Override
    public GuiEventListener m_7222_() { // getFocused
        return focused;
    }

    @Override
    public void m_7522_(GuiEventListener listener) { // setFocused
        if (focused == listener) return;
        if (focused != null) focused.m_93692_(false);
        if (listener != null) listener.m_93692_(true);
        focused = listener;
    }
}
