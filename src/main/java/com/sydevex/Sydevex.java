/*
 * Holds the mod's shared constants, logger and identifier helper. init registers the server packet
 * receivers through SydevexNetworking and then logs once, and id builds a ResourceLocation whose
 * namespace is MOD_ID.
 */
package com.sydevex;

import com.sydevex.network.SydevexNetworking;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Sydevex {

    public static final String MOD_ID = "sydevex";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    public static final int MAX_CHEST_NAME_LENGTH = 50;

    private Sydevex() {
    }

    /** Registers the server-side packet receivers. */
    public static void init() {
        SydevexNetworking.registerServerReceivers();
        LOGGER.info("Sydevex initialized");
    }

    public static ResourceLocation id(String path) {
        return new ResourceLocation(MOD_ID, path);
    }
}
