// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.components.ContainerObjectSelectionList (host stub, not the product).
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.narration.NarratableEntry;

/**
 * A vertical list of rows, each holding its own widgets. Rows are laid out from the top (no scrolling in the
 * stand-in); render draws the rows that fall between top and bottom, which places their widgets.
 */
public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>>
        extends AbstractContainerEventHandler implements Renderable, NarratableEntry {
    protected final Minecraft f_93386_; // minecraft
    protected int f_93388_; // width
    private final int top;
    private final int bottom;
    private final int itemHeight;
    private final List<E> entries = new ArrayList<>();

    public ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int top, int bottom,
                                        int itemHeight) {
        this.f_93386_ = minecraft;
        this.f_93388_ = width;
        this.top = top;
        this.bottom = bottom;
        this.itemHeight = itemHeight;
    }

    protected int m_7085_(E entry) { // addEntry
        entries.add(entry);
        return entries.size() - 1;
    }

    @Override
    public List<E> m_6702_() { // children
        return entries;
    }

    public int m_5759_() { // getRowWidth
        return 220;
    }

    protected int m_5756_() { // getScrollbarPosition
        return f_93388_ / 2 + 124;
    }

    public int m_5747_() { // getRowLeft
        return f_93388_ / 2 - m_5759_() / 2 + 2;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // render
        int left = m_5747_();
        int width = m_5759_();
        for (int i = 0; i < entries.size(); i++) {
            int rowTop = top + 4 + i * itemHeight;
            int rowBottom = rowTop + itemHeight;
            if (rowBottom < top || rowTop > bottom) continue;
            boolean hovered = mouseX >= left && mouseX < left + width && mouseY >= rowTop && mouseY < rowBottom;
            entries.get(i).m_6311_(graphics, i, rowTop, left, width, itemHeight - 4, mouseX, mouseY, hovered,
                    partialTick);
        }
    }

    public abstract static class Entry<E extends Entry<E>> extends AbstractContainerEventHandler {
        public abstract void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height,
                                     int mouseX, int mouseY, boolean hovered, float partialTick); // render

        public abstract List<? extends NarratableEntry> m_142437_(); // narratables
    }
}
