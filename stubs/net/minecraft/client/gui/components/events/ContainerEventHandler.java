// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.components.events.ContainerEventHandler (host stub, not the product).
package net.minecraft.client.gui.components.events;

import java.util.List;

/** A listener holding children: clicks go to the first child that takes them, keys to the focused one. */
public interface ContainerEventHandler extends GuiEventListener {
    List<? extends GuiEventListener> m_6702_(); // children

    GuiEventListener m_7222_(); // getFocused

    void m_7522_(GuiEventListener focused); // setFocused

    @Override
    default boolean m_6375_(double mouseX, double mouseY, int button) { // mouseClicked
        for (GuiEventListener child : m_6702_()) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                m_7522_(child);
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean m_5534_(char codePoint, int modifiers) { // charTyped
        GuiEventListener focused = m_7222_();
        return focused != null && focused.m_5534_(codePoint, modifiers);
    }

    @Override
    default boolean m_7933_(int keyCode, int scanCode, int modifiers) { // keyPressed
        GuiEventListener focused = m_7222_();
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    default void m_93692_(boolean focused) { // setFocused
        if (!focused) m_7522_(null);
    }

    @Override
    default boolean m_93696_() { // isFocused
        return m_7222_() != null;
    }
}
