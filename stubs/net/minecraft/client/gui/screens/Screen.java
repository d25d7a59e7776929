// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.screens.Screen (host stub, not the product).
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

/**
 * A screen: init builds its widgets, render draws its renderables, clicks and keys go to its children.
 * Minecraft.setScreen calls {@link #m_6575_} (init with the window size) on the screen it opens.
 */
public abstract class Screen extends AbstractContainerEventHandler implements Renderable {
    protected final Component f_96539_; // title
    protected Minecraft f_96541_; // minecraft
    protected Font f_96547_; // font
    public int f_96543_; // width
    public int f_96544_; // height
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public Component m_96636_() { // getTitle
        return f_96539_;
    }

    public final void m_6575_(Minecraft minecraft, int width, int height) { // init
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_232761_();
    }

    protected void m_7856_() { // init
    }

    protected void m_232761_() { // rebuildWidgets
        m_169413_();
        m_7522_(null);
        m_7856_();
    }

    protected void m_169413_() { // clearWidgets
        children.clear();
        renderables.clear();
    }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) { // addRenderableWidget
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    protected <T extends GuiEventListener & NarratableEntry> T m_7787_(T widget) { // addWidget
        children.add(widget);
        return widget;
    }

    @Override
    public List<? extends GuiEventListener> m_6702_() { // children
        return children;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // render
        for (Renderable r : renderables) r.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    public void m_280273_(GuiGraphics graphics) { // renderBackground
    }

    public void m_7861_() { // removed
    }

    public void m_7379_() { // onClose
        f_96541_.m_91152_(null);
    }

    /**
     * Host-side: every widget of the screen in order, those inside lists (their rows' children) included,
     * as the player sees them.
     */
    public List<AbstractWidget> hostWidgets() {
        List<AbstractWidget> out = new ArrayList<>();
        collect(children, out);
        return out;
    }

    private static void collect(List<? extends GuiEventListener> listeners, List<AbstractWidget> out) {
        for (GuiEventListener l : listeners) {
            if (l instanceof AbstractWidget w) out.add(w);
            else if (l instanceof ContainerEventHandler c) collect(c.m_6702_(), out);
        }
    }
}
