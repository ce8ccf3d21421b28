// Stand-in for Mojang's Axis (com.mojang.math): only what Sydevex calls, on JOML.
package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@FunctionalInterface
public interface Axis {
    Axis f_252529_ = degrees -> new Quaternionf().rotationAxis((float) Math.toRadians(degrees), new Vector3f(1.0F, 0.0F, 0.0F));
    Axis f_252436_ = degrees -> new Quaternionf().rotationAxis((float) Math.toRadians(degrees), new Vector3f(0.0F, 1.0F, 0.0F));
    Axis f_252403_ = degrees -> new Quaternionf().rotationAxis((float) Math.toRadians(degrees), new Vector3f(0.0F, 0.0F, 1.0F));

    /**
     * Here the constants' lambdas take degrees; Minecraft's take radians and convert degrees in a
     * default method.
     */
    Quaternionf m_252977_(float degrees);
}
