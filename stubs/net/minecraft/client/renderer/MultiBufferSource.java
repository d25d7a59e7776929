// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.MultiBufferSource (host stub, not the product).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type); // getBuffer

    /** One BufferBuilder per render type, begun on first use and closed by endBatch (the builders count vertices). */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();
        private final Map<RenderType, BufferBuilder> building = new LinkedHashMap<>();

        public BufferSource() {
        }

        @Override
        public VertexConsumer m_6299_(RenderType type) { // getBuffer
            BufferBuilder builder = builders.computeIfAbsent(type, t -> new BufferBuilder(256));
            if (building.put(type, builder) == null) builder.m_166779_(type.m_173186_(), type.m_110508_());
            return builder;
        }

        public void m_109911_() { // endBatch
            for (BufferBuilder builder : building.values()) builder.finish();
            building.clear();
        }
    }
}
