// Stand-in for Minecraft 1.20.1's Frustum: the camera's view volume, tested with JOML.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

public class Frustum {
    private final FrustumIntersection intersection;
    private final Vec3 camera;

    /** {@code viewProjection} maps camera-relative world positions to clip space; {@code camera} is the eye position. */
    public Frustum(Matrix4f viewProjection, Vec3 camera) {
        this.intersection = new FrustumIntersection(viewProjection);
        this.camera = camera;
    }

    public boolean m_113029_(AABB box) {
        return intersection.testAab(
            (float) (box.minX - camera.f_82479_), (float) (box.minY - camera.f_82480_), (float) (box.minZ - camera.f_82481_),
            (float) (box.maxX - camera.f_82479_), (float) (box.maxY - camera.f_82480_), (float) (box.maxZ - camera.f_82481_));
    }
}
