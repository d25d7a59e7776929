// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.components.CycleButton (host stub, not the product).
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A button that steps through a list of values on each press and reports the new value. */
public class CycleButton<T> extends AbstractWidget {
    private final Component name;
    private final List<T> values;
    private final Function<T, Component> valueText;
    private final boolean displayOnlyValue;
    private final OnValueChange<T> onValueChange;
    private int index;
    private T value;

    CycleButton(int x, int y, int width, int height, Component name, List<T> values, T initial,
                Function<T, Component> valueText, boolean displayOnlyValue, OnValueChange<T> onValueChange) {
        super(x, y, width, height, name);
        this.name = name;
        this.values = values;
        this.valueText = valueText;
        this.displayOnlyValue = displayOnlyValue;
        this.onValueChange = onValueChange;
        this.index = Math.max(0, values.indexOf(initial));
        this.value = initial;
        m_93666_(label(initial));
    }

    public static Builder<Boolean> m_168916_(boolean initial) { // onOffBuilder
        // The stub uses fixed literal ON/OFF text, while Minecraft's builder uses the translated
        // option on/off components.
        Builder<Boolean> builder = new Builder<>(b -> Component.m_237113_(b ? "ON" : "OFF"), List.of(true, false));
        builder.initial = initial;
        return builder;
    }

    private Component label(T v) {
        Component text = valueText.apply(v);
        return displayOnlyValue ? text : Component.m_237113_(name.getString() + ": " + text.getString());
    }

    @Override
    public void m_5953_(double mouseX, double mouseY) { // onClick
        // The stub always steps forward, while Minecraft's CycleButton steps backward when Shift
        // is held.
        index = (index + 1) % values.size();
        value = values.get(index);
        m_93666_(label(value));
        onValueChange.m_168965_(this, value);
    }

    /** Host-side: the option's name and its current value. */
    @Override
    public String hostText() {
        return name.getString() + ": " + valueText.apply(value).getString();
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // renderWidget
        // The stub draws only the label, without the button background Minecraft draws.
        renderMessage(graphics, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }

    public interface OnValueChange<T> {
        void m_168965_(CycleButton<T> button, T value); // onValueChange
    }

    public static class Builder<T> {
        private final Function<T, Component> valueText;
        private final List<T> values;
        private T initial;
        private boolean displayOnlyValue;

        Builder(Function<T, Component> valueText, List<T> values) {
            this.valueText = valueText;
            this.values = values;
            this.initial = values.get(0);
        }

        public Builder<T> m_168929_() { // displayOnlyValue
            this.displayOnlyValue = true;
            return this;
        }

        public CycleButton<T> m_168936_(int x, int y, int width, int height, Component name,
                                        OnValueChange<T> onValueChange) { // create
            return new CycleButton<>(x, y, width, height, name, values, initial, valueText, displayOnlyValue,
                    onValueChange);
        }
    }
}
