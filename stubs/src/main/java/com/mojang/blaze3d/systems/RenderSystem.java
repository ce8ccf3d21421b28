// Stand-in for Mojang's RenderSystem: the depth test and face culling switches Sydevex turns, kept as plain state.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static boolean depthTest = true;
    private static boolean cull = true;

    private RenderSystem() {
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void disableCull() {
        cull = false;
    }

    public static void enableCull() {
        cull = true;
    }

    public static boolean isDepthTestEnabled() {
        return depthTest;
    }

    public static boolean isCullEnabled() {
        return cull;
    }
}
