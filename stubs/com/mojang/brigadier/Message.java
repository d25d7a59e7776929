// Stand-in for Brigadier's com.mojang.brigadier.Message (host stub, not the product).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
