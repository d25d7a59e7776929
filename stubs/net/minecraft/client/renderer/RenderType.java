// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.RenderType (host stub, not the product).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

/** A render type: its name, vertex format and mode; no GL state. */
public class RenderType {
    private final String name;
    private final VertexFormat format;
    private final VertexFormat.Mode mode;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode) {
        this.name = name;
        this.format = format;
        this.mode = mode;
    }

    public VertexFormat m_110508_() { // format
        return format;
    }

    public VertexFormat.Mode m_173186_() { // mode
        return mode;
    }

    @Override
    public String toString() {
        return name;
    }
}
