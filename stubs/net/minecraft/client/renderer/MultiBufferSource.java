// Stand-in for the game's MultiBufferSource (stubs/; not part of the mod).
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

/**
 * Hands out one vertex consumer per render type. The nested BufferSource only counts the vertices
 * added for each type and, on endBatch, adds those counts to running totals; unlike the game's
 * buffer source, it builds no geometry and draws nothing, and every other vertex attribute is
 * ignored.
 */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    /** Counts vertices per render type; endBatch() moves the pending counts into the drawn ones. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, CountingConsumer> pending = new LinkedHashMap<>();
        private final Map<RenderType, Integer> drawn = new LinkedHashMap<>();

        public BufferSource() {
        }

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return pending.computeIfAbsent(renderType, t -> new CountingConsumer());
        }

        public void endBatch() {
            pending.forEach((type, consumer) -> drawn.merge(type, consumer.vertices, Integer::sum));
            pending.clear();
        }

        /** Host hook. */
        public int drawnVertices(RenderType renderType) {
            return drawn.getOrDefault(renderType, 0);
        }

        /** Host hook. */
        public Map<RenderType, Integer> drawnVertexCounts() {
            return Map.copyOf(drawn);
        }

        /** Host hook. */
        public void clearDrawn() {
            drawn.clear();
        }

        /** Keeps the vertex count; attributes are accepted and dropped. */
        private static final class CountingConsumer implements VertexConsumer {
            private int vertices;

            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                vertices++;
                return this;
            }

            @Override
            public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                return this;
            }

            @Override
            public VertexConsumer setUv(float u, float v) {
                return this;
            }

            @Override
            public VertexConsumer setOverlay(int packedOverlay) {
                return this;
            }

            @Override
            public VertexConsumer setLight(int packedLight) {
                return this;
            }

            @Override
            public VertexConsumer setNormal(float x, float y, float z) {
                return this;
            }
        }
    }
}
