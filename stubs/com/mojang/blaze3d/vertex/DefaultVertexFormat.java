// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.DefaultVertexFormat (host stub, not the product).
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85813_ = new VertexFormat("PARTICLE"); // PARTICLE
    public static final VertexFormat f_85815_ = new VertexFormat("POSITION_COLOR"); // POSITION_COLOR
}
