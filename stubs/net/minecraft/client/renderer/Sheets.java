// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.Sheets (host stub, not the product).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

public class Sheets {
    private static final RenderType SOLID_BLOCK_SHEET =
            new RenderType("entity_solid", new VertexFormat("NEW_ENTITY"), VertexFormat.Mode.QUADS);

    public static RenderType m_110790_() { // solidBlockSheet
        return SOLID_BLOCK_SHEET;
    }
}
