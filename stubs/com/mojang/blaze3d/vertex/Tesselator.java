// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.Tesselator (host stub, not the product).
package com.mojang.blaze3d.vertex;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder(2097152);

    public static Tesselator m_85913_() { // getInstance
        return INSTANCE;
    }

    public BufferBuilder m_85915_() { // getBuilder
        return builder;
    }

    public void m_85914_() { // end
        builder.finish();
    }
}
