// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.BufferBuilder (host stub, not the product).
package com.mojang.blaze3d.vertex;

/** Takes the vertices and keeps only their number; nothing is drawn. */
public class BufferBuilder implements VertexConsumer {
    /** Host-readable: vertices ended through any BufferBuilder (the host reads and resets it per frame). */
    public static long vertexCount;

    private boolean building;
    /** Vertices of the batch being built. */
    public int vertices;

    public BufferBuilder(int capacity) {
    }

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) { // begin
        if (building) throw new IllegalStateException("Already building!");
        this.building = true;
        this.vertices = 0;
    }

    /** Host side: closes the batch begun by m_166779_ (what Tesselator.end draws). */
    public int finish() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        int n = vertices;
        vertices = 0;
        return n;
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        return this;
    }

    @Override
    public void m_5752_() {
        vertices++;
        vertexCount++;
    }
}
