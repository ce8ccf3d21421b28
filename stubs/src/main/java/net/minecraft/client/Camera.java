// Stand-in for Minecraft 1.20.1's Camera: the viewer's eye position and look, set up from the camera entity each frame.
package net.minecraft.client;

import com.mojang.math.Axis;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private float xRot;
    private float yRot;

    /** Puts the camera at the entity's eyes, looking where it looks. */
    public void setup(Entity entity) {
        position = entity.getEyePosition();
        xRot = entity.getXRot();
        yRot = entity.getYRot();
    }

    public Vec3 m_90583_() {
        return position;
    }

    public float m_90589_() {
        return xRot;
    }

    public float m_90590_() {
        return yRot;
    }

    /** The rotation from world axes to view axes (looking down -z): XP(xRot) then YP(yRot + 180), as the world renderer applies it. */
    public Quaternionf viewRotation() {
        return Axis.f_252529_.m_252977_(xRot).mul(Axis.f_252436_.m_252977_(yRot + 180.0F));
    }
}
