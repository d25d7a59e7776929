/*
 * Provides an in-game editor for the mod's two Forge config specs, with one page for client
 * effects and one for gameplay. Each time the screen is built, the selected spec's value tree is
 * walked into a scrolling list of headers and option rows. Edits from toggles and text boxes go
 * into a shared pending map rather than the live config, so they survive page switches and
 * rebuilds. Done writes every pending value and saves both specs. Cancel drops the buffer by
 * returning to the parent screen.
 */
package com.cybevel.atomicimpact.client;

import com.cybevel.atomicimpact.config.AIClientConfig;
import com.cybevel.atomicimpact.config.AIConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;

/**
 * In-game settings, registered as the mod's config screen factory.
 *
 * <p>Renders the two specs directly from the live config objects: spec
 * comments become tooltips, booleans become toggles and numbers become
 * text boxes validated against the spec.
 */
public final class AIConfigScreen extends Screen {

    /**
     * Screen shown again when this one closes, whether by Done or Cancel.
     */
    private final Screen parent;
    /** Which spec the list is editing: gameplay or client effects. */
    private boolean gameplay;
    /**
     * Replaced with a new list on every rebuild, so rows from the previous page never linger.
     */
    private OptionList list;

    public AIConfigScreen(Screen parent) {
        super(Component.m_237113_("Atomic Impact Settings"));
        this.parent = parent;
    }

    /** Registers this screen as the mod's config screen. */
    public static void register() {
        // Forge hands the factory the screen that opened it, which becomes the parent.
        ModLoadingContext.get().registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(
                        (mc, screen) -> new AIConfigScreen(screen)));
    }

    /**
     * Builds the list for the selected page and then adds four buttons. The list spans y 48 to
     * height minus 36, which leaves room for the Done and Cancel buttons at height minus 28.
     */
    @Override
    protected void m_7856_() {
        list = new OptionList(this.f_96541_, this.f_96543_, this.f_96544_, 48, this.f_96544_ - 36, 24);
        ForgeConfigSpec spec = gameplay ? AIConfig.SPEC : AIClientConfig.SPEC;
        // Starts at the spec root with an empty path and no header, so top-level loose options
        // appear unlabelled.
        addSection(spec, spec.getValues(), new ArrayList<>(), "");
        this.m_7787_(list);

        // the current page's button is disabled
        this.m_142416_(Button.m_253074_(Component.m_237113_("Effects"),
                b -> switchPage(false)).m_252987_(this.f_96543_ / 2 - 102, 22, 100, 20).m_253136_())
                .f_93623_ = gameplay;
        // The two page buttons are 100 wide and sit 2 pixels either side of the centre line.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Gameplay"),
                b -> switchPage(true)).m_252987_(this.f_96543_ / 2 + 2, 22, 100, 20).m_253136_())
                .f_93623_ = !gameplay;

        this.m_142416_(Button.m_253074_(Component.m_237113_("Done"), b -> save())
                .m_252987_(this.f_96543_ / 2 - 154, this.f_96544_ - 28, 150, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Cancel"),
                b -> this.m_7379_()).m_252987_(this.f_96543_ / 2 + 4, this.f_96544_ - 28, 150, 20).m_253136_());
    }

    private void switchPage(boolean toGameplay) {
        gameplay = toGameplay;
        this.m_232761_(); // rebuild for the other spec
    }

    /**
     * Adds this level's options before recursing into its subgroups. The path of keys is extended
     * per entry so that it can look up the matching ValueSpec.
     */
    private void addSection(ForgeConfigSpec spec, UnmodifiableConfig values,
                            List<String> path, String header) {
        if (!header.isEmpty()) {
            list.add(new HeaderRow(Component.m_237113_(header).m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD)));
        }
        List<Map.Entry<String, Object>> sections = new ArrayList<>();
        for (Map.Entry<String, Object> e : values.valueMap().entrySet()) {
            List<String> p = new ArrayList<>(path);
            p.add(e.getKey());
            // Subgroups are collected rather than recursed into at once, so a group's own options
            // are never split by a child header.
            if (e.getValue() instanceof UnmodifiableConfig) {
                sections.add(e); // nested groups come after the loose options
            } else if (e.getValue() instanceof ForgeConfigSpec.ConfigValue<?> value) {
                // If the path does not resolve to a ValueSpec, vs stays null, and the row gets no
                // tooltip and no range check.
                Object raw = spec.getSpec().get(p);
                ForgeConfigSpec.ValueSpec vs = raw instanceof ForgeConfigSpec.ValueSpec v ? v : null;
                OptionRow row = makeRow(e.getKey(), value, vs);
                if (row != null) list.add(row);
            }
        }
        for (Map.Entry<String, Object> e : sections) {
            List<String> p = new ArrayList<>(path);
            p.add(e.getKey());
            // Headers chain down the tree, so group "explosion" with child "medium_blast" is
            // titled "Explosion  >  Medium Blast".
            addSection(spec, (UnmodifiableConfig) e.getValue(), p,
                    (header.isEmpty() ? "" : header + "  >  ") + pretty(e.getKey()));
        }
    }

    private OptionRow makeRow(String key, ForgeConfigSpec.ConfigValue<?> value, ForgeConfigSpec.ValueSpec vs) {
        Component label = Component.m_237113_(pretty(key));
        Tooltip tip = vs != null && vs.getComment() != null
                ? Tooltip.m_257550_(Component.m_237113_(vs.getComment())) : null;
        // A buffered edit takes priority over the stored value, so a value changed on one page
        // still shows after switching away and back.
        Object current = pending.containsKey(value) ? pending.get(value) : value.get();

        AbstractWidget widget;
        if (current instanceof Boolean on) {
            widget = CycleButton.m_168916_(on).m_168929_()
                    .m_168936_(0, 0, 100, 20, label, (button, v) -> pending.put(value, v));
        } else if (current instanceof Integer || current instanceof Double || current instanceof Long) {
            // The box is 98 by 18, so it lines up with the 100 by 20 toggles when placed at the
            // same x.
            EditBox box = new EditBox(this.f_96547_, 0, 0, 98, 18, label);
            box.m_94199_(16);
            box.m_94144_(current instanceof Double d ? trim(d) : String.valueOf(current));
            // The type of current chooses how the text is parsed, so an Integer option rejects
            // "1.5". A failed parse or range test drops the pending entry, which leaves the stored
            // value unchanged on Done.
            box.m_94151_(text -> {
                Object parsed = parse(text, current);
                boolean ok = parsed != null && (vs == null || vs.test(parsed));
                box.m_94202_(ok ? 0xE0E0E0 : 0xFF5555); // red while invalid
                if (ok) pending.put(value, parsed); else pending.remove(value);
            });
            widget = box;
        } else {
            return null; // other value types get no row
        }
        if (tip != null) widget.m_257544_(tip);
        return new OptionRow(label, widget);
    }

    /** Edits are buffered here and applied on Done. */
    private final Map<ForgeConfigSpec.ConfigValue<?>, Object> pending = new LinkedHashMap<>();

    /**
     * Returns null when the text does not parse as the type of like. Anything that is not an
     * Integer or a Long is parsed as a Double.
     */
    private static Object parse(String text, Object like) {
        try {
            if (like instanceof Integer) return Integer.parseInt(text.trim());
            if (like instanceof Long) return Long.parseLong(text.trim());
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String trim(double d) {
        // Whole numbers go through a long so that large values print in plain digits: 1.0E7
        // becomes "10000000.0", while 2.5 stays "2.5".
        return d == Math.rint(d) ? String.valueOf((long) d) + ".0" : String.valueOf(d);
    }

    /** "hardness_threshold" -> "Hardness Threshold", "mediumExplosion" -> "Medium Explosion". */
    private static String pretty(String key) {
        // Underscores and hyphens become spaces. The first letter, and any letter after a space,
        // is capitalised. An uppercase letter inside a word gets a space before it.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c == '_' || c == '-') out.append(' ');
            else if (i == 0 || out.charAt(out.length() - 1) == ' ') out.append(Character.toUpperCase(c));
            else {
                if (Character.isUpperCase(c)) out.append(' ');
                out.append(c);
            }
        }
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    private void save() {
        // Pending may hold values from both pages, because the map is not cleared when the page
        // switches.
        for (Map.Entry<ForgeConfigSpec.ConfigValue<?>, Object> e : pending.entrySet()) {
            // values were typed to match their option when edited
            ((ForgeConfigSpec.ConfigValue<Object>) e.getKey()).set(e.getValue());
        }
        // Both specs are saved together, even if only one of them was edited.
        if (!pending.isEmpty()) {
            AIConfig.SPEC.save();
            AIClientConfig.SPEC.save();
        }
        // Cleared before leaving, so this screen instance carries no edits if it is shown again.
        pending.clear();
        this.m_7379_();
    }

    @Override
    public void m_7379_() {
        // Both Done and Cancel end here. Cancel skips save, so buffered edits are discarded.
        this.f_96541_.m_91152_(parent);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        list.m_88315_(graphics, mouseX, mouseY, partialTick);
        // Drawn after the list, so the centred title at y 8 stays visible.
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick); // widgets last, so tooltips draw on top
    }

    /** Scrolling option list with wider rows than the default. */
    private static final class OptionList extends ContainerObjectSelectionList<Row> {
        OptionList(Minecraft mc, int width, int height, int top, int bottom, int itemHeight) {
            super(mc, width, height, top, bottom, itemHeight);
        }
        void add(Row row) { this.m_7085_(row); }
        /**
         * Rows are 340 wide. The scrollbar at half width plus 180 therefore sits 10 pixels past
         * the right edge of the rows, which is half width plus 170.
         */
        @Override public int m_5759_() { return 340; }
        @Override protected int m_5756_() { return this.f_93388_ / 2 + 180; } // scrollbar just right of the rows
    }

    private abstract static class Row extends ContainerObjectSelectionList.Entry<Row> {}

    private final class HeaderRow extends Row {
        private final Component text;
        HeaderRow(Component text) { this.text = text; }
        @Override
        public void m_6311_(GuiGraphics g, int index, int top, int left, int width, int height,
                            int mouseX, int mouseY, boolean hovered, float partialTick) {
            g.m_280430_(AIConfigScreen.this.f_96547_, text, left, top + 8, 0xFFFFFF);
        }
        /**
         * Having no children, a header cannot take focus or clicks.
         */
        @Override public List<? extends GuiEventListener> m_6702_() { return Collections.emptyList(); }
        @Override public List<? extends NarratableEntry> m_142437_() { return Collections.emptyList(); }
    }

    private final class OptionRow extends Row {
        private final Component label;
        private final AbstractWidget widget;
        OptionRow(Component label, AbstractWidget widget) { this.label = label; this.widget = widget; }
        @Override
        public void m_6311_(GuiGraphics g, int index, int top, int left, int width, int height,
                            int mouseX, int mouseY, boolean hovered, float partialTick) {
            g.m_280430_(AIConfigScreen.this.f_96547_, label, left + 8, top + 6, 0xD8D8D8);
            // The widget is repositioned every frame because rows move as the list scrolls. Its x
            // keeps it 104 pixels in from the right edge of the row.
            widget.m_252865_(left + width - 104);
            widget.m_253211_(top + 1);
            widget.m_88315_(g, mouseX, mouseY, partialTick);
        }
        /**
         * Exposing the widget as the only child is what routes clicks and typing from the list to
         * it.
         */
        @Override public List<? extends GuiEventListener> m_6702_() { return List.of(widget); }
        @Override public List<? extends NarratableEntry> m_142437_() { return List.of(widget); }
    }
}
