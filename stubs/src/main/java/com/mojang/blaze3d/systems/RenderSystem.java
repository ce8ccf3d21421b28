// Stand-in for Mojang's RenderSystem: the depth test and face culling switches Sydevex turns; the stand-in draws no pixels in the world, so they change nothing.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static void disableDepthTest() {
    }

    public static void enableDepthTest() {
    }

    public static void disableCull() {
    }

    public static void enableCull() {
    }
}
