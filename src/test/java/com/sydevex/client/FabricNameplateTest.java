/*
 * Runs every NameplateChecks test with the mod booted through Fabric.
 */
package com.sydevex.client;

/** Nameplates through Fabric's WorldRenderEvents.AFTER_TRANSLUCENT. */
class FabricNameplateTest extends NameplateChecks {
    @Override
    protected String loader() {
        return "fabric";
    }
}
