package com.sydevex.client;

/** Job 8 through Fabric's WorldRenderEvents.AFTER_TRANSLUCENT. */
class FabricNameplateTest extends NameplateChecks {
    @Override
    protected String loader() {
        return "fabric";
    }
}
