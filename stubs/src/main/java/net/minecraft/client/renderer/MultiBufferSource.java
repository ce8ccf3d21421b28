// Stand-in for Minecraft 1.20.1's MultiBufferSource: only what Sydevex calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;

public interface MultiBufferSource {
    static BufferSource m_109898_(BufferBuilder builder) {
        return new BufferSource(builder);
    }

    class BufferSource implements MultiBufferSource {
        private final BufferBuilder builder;

        protected BufferSource(BufferBuilder builder) {
            this.builder = builder;
        }

        /**
         * Empty here, unlike Minecraft's, which draws buffered geometry.
         */
        public void m_109911_() {
        }
    }
}
