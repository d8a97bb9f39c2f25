// Stand-in for Minecraft's MultiBufferSource: its buffers take vertices and drop them.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private static final VertexConsumer DROP = new VertexConsumer() {
            public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) { return this; }
            public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
            public VertexConsumer m_7421_(float u, float v) { return this; }
            public VertexConsumer m_86008_(int overlay) { return this; }
            public VertexConsumer m_85969_(int light) { return this; }
            public VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z) { return this; }
            public void m_5752_() {}
        };

        @Override
        public VertexConsumer m_6299_(RenderType type) { return DROP; }

        /**
         * Nothing is drawn because no vertices are kept, while Minecraft's version draws the
         * stored batch.
         */
        public void m_109912_(RenderType type) {}
    }
}
