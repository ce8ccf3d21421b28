// Stand-in for Fabric API's WorldRenderContext: only what Sydevex calls.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.culling.Frustum;

public interface WorldRenderContext {
    ClientLevel world();

    Camera camera();

    Frustum frustum();
}
