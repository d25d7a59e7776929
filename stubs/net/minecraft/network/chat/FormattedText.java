// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.FormattedText (host stub, not the product).
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
