// Stand-in for Minecraft 1.20.1's Entity: only what Sydevex calls, and the position and look the host sets.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level m_9236_() {
        return level;
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double getX() {
        return x;
    }

    public double getZ() {
        return z;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public Vec3 getEyePosition() {
        // The eye height is fixed at 1.62 here; Minecraft's depends on the entity's type and pose
        // and is lower when crouching or swimming.
        return new Vec3(x, y + 1.62, z);
    }

    public void moveTo(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Turns the eyes toward a point: yaw 0 looks south (+z), 90 west; pitch positive looks down. */
    public void lookAt(Vec3 target) {
        Vec3 eyes = getEyePosition();
        double dx = target.f_82479_ - eyes.f_82479_;
        double dy = target.f_82480_ - eyes.f_82480_;
        double dz = target.f_82481_ - eyes.f_82481_;
        this.yRot = (float) Math.toDegrees(Math.atan2(-dx, dz));
        this.xRot = (float) Math.toDegrees(-Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
    }
}
