// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.components.EditBox (host stub, not the product).
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A one-line text field: keeps its value, cursor, length limit and colour, and tells its responder of changes. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private int textColor = 0xE0E0E0;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94151_(Consumer<String> responder) { // setResponder
        this.responder = responder;
    }

    public void m_94199_(int maxLength) { // setMaxLength
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            onValueChange(value);
        }
    }

    public void m_94144_(String text) { // setValue
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursorPos = value.length();
        onValueChange(value);
    }

    public void m_94164_(String text) { // insertText
        StringBuilder allowed = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (allowedChar(c)) allowed.append(c);
        }
        int room = maxLength - value.length();
        String add = allowed.length() > room ? allowed.substring(0, Math.max(0, room)) : allowed.toString();
        if (add.isEmpty()) return;
        value = value.substring(0, cursorPos) + add + value.substring(cursorPos);
        cursorPos += add.length();
        onValueChange(value);
    }

    public void m_94202_(int color) { // setTextColor
        this.textColor = color;
    }

    /** Host-side: the colour the value is drawn in. */
    public int hostTextColor() {
        return textColor;
    }

    private void onValueChange(String newValue) {
        if (responder != null) responder.accept(newValue);
    }

    private static boolean allowedChar(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) { // charTyped
        // The stub has no editable flag, while Minecraft's EditBox also refuses typed characters
        // when it is set uneditable.
        if (!f_93624_ || !m_93696_()) return false;
        if (!allowedChar(codePoint)) return false;
        m_94164_(Character.toString(codePoint));
        return true;
    }

    @Override
    public void m_5953_(double mouseX, double mouseY) { // onClick
        m_93692_(true);
        // The stub puts the cursor at the end, while Minecraft's EditBox moves it to the character
        // under the click.
        cursorPos = value.length();
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // renderWidget
        // The stub draws only the value text, with no border, background or blinking cursor as
        // Minecraft's EditBox draws.
        if (font != null) graphics.m_280056_(font, value, m_252754_() + 4, m_252907_() + (height - 8) / 2, textColor, true);
    }

    /** Host-side: the box's label and its current value. */
    @Override
    public String hostText() {
        return (m_6035_() == null ? "" : m_6035_().getString() + ": ") + value;
    }
}
