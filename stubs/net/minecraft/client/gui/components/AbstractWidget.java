// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.components.AbstractWidget (host stub, not the product).
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    public boolean f_93623_ = true; // active
    public boolean f_93624_ = true; // visible
    protected int width;
    protected int height;
    private int x;
    private int y;
    private Component message;
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // render
        if (f_93624_) m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick); // renderWidget

    /** Draws the message centred on the widget (recorded by the GuiGraphics). */
    protected void renderMessage(GuiGraphics graphics, int color) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.f_91062_ != null && message != null) {
            graphics.m_280653_(mc.f_91062_, message, x + width / 2, y + (height - 8) / 2, color);
        }
    }

    public void m_5953_(double mouseX, double mouseY) { // onClick
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) { // mouseClicked
        if (f_93623_ && f_93624_ && button == 0 && m_93680_(mouseX, mouseY)) {
            m_5953_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    protected boolean m_93680_(double mouseX, double mouseY) { // clicked
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public Component m_6035_() { // getMessage
        return message;
    }

    public void m_93666_(Component message) { // setMessage
        this.message = message;
    }

    public void m_257544_(Tooltip tooltip) { // setTooltip: the stand-in shows no tooltips
    }

    public void m_252865_(int x) { // setX
        this.x = x;
    }

    public void m_253211_(int y) { // setY
        this.y = y;
    }

    public int m_252754_() { // getX
        return x;
    }

    public int m_252907_() { // getY
        return y;
    }

    @Override
    public void m_93692_(boolean focused) { // setFocused
        this.focused = focused;
    }

    @Override
    public boolean m_93696_() { // isFocused
        return focused;
    }

    /** Host-side: the text a player reads on the widget (its label, or an edit box's value). */
    public String hostText() {
        return message == null ? "" : message.getString();
    }

    /** Host-side: a left click at the widget's centre, as the game delivers it (ignored when inactive or hidden). */
    public boolean hostPress() {
        return m_6375_(x + width / 2.0, y + height / 2.0, 0);
    }
}
