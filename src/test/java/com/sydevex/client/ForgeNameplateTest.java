package com.sydevex.client;

/** Nameplates through Forge's RenderLevelStageEvent at AFTER_TRANSLUCENT_BLOCKS. */
class ForgeNameplateTest extends NameplateChecks {
    @Override
    protected String loader() {
        return "forge";
    }
}
