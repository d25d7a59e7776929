// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.Component (host stub, not the product).
package net.minecraft.network.chat;

import java.util.List;

public interface Component extends FormattedText {
    Style m_7383_(); // getStyle

    List<Component> m_7360_(); // getSiblings

    MutableComponent m_6881_(); // copy

    /** The text: literal text, or the translation of the key (en_us) with its arguments, then the siblings. */
    @Override
    String getString();

    static MutableComponent m_237113_(String text) { return MutableComponent.literal(text); } // literal

    static MutableComponent m_237115_(String key) { return MutableComponent.translatable(key, new Object[0]); } // translatable

    static MutableComponent m_237110_(String key, Object... args) { return MutableComponent.translatable(key, args); } // translatable

    static MutableComponent m_237119_() { return MutableComponent.literal(""); } // empty
}
