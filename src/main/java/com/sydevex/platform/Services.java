/*
 * Keeps one process-wide config directory, which init must set before any getConfigDir call; a
 * later init replaces it.
 */
package com.sydevex.platform;

import java.nio.file.Path;
import java.util.Objects;

/**
 * Holds the config directory supplied at startup.
 */
public final class Services {
    private static Path configDir;

    private Services() {}

    public static void init(Path configDirectory) {
        // Rejects null here so the getter's null check only means init was never called.
        configDir = Objects.requireNonNull(configDirectory, "configDirectory");
    }

    public static Path getConfigDir() {
        if (configDir == null) {
            throw new IllegalStateException("Services not initialized");
        }
        return configDir;
    }
}
