// Stand-in for Mojang's BufferBuilder: only what Sydevex calls.
package com.mojang.blaze3d.vertex;

public class BufferBuilder {
    public BufferBuilder(int capacity) {
    }
}
