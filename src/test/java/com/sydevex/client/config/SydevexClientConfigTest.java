/*
 * Points Services at a JUnit temporary directory before each test and drives SydevexClientConfig's
 * load and save through sydevex-client.json in it. The tests cover writing defaults when there is
 * no file, reading a saved style back, migrating flat keys, clamping out-of-range values and
 * falling back to defaults when the file is not JSON. No game is started here.
 */
package com.sydevex.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.sydevex.platform.Services;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SydevexClientConfigTest {
    /**
     * JUnit gives each test its own directory, so a file written in one test is not seen by
     * another.
     */
    @TempDir
    Path configDir;

    private Path file;

    @BeforeEach
    void init() {
        Services.init(configDir);
        file = configDir.resolve("sydevex-client.json");
    }

    @Test
    void firstLoadWritesDefaultsAndASavedStyleIsReadBack() throws Exception {
        // With no file present, load writes one, and the default global style in it has show off.
        SydevexClientConfig.load();
        assertTrue(Files.isRegularFile(file));
        assertFalse(JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonObject("globalStyle").get("show").getAsBoolean());

        NameplateStyle style = new NameplateStyle();
        style.show = true;
        style.scale = 1.5f;
        style.color = 0x12AB34;
        style.face = NameplateFace.TOP;
        SydevexClientConfig.setGlobalStyle(style);
        SydevexClientConfig.save();
        SydevexClientConfig.load();

        NameplateStyle loaded = SydevexClientConfig.globalStyle();
        assertTrue(loaded.sameVisuals(style));
    }

    @Test
    void oldFlatKeysAreMigratedAndShowFallsBackToShowChestNameplates() throws Exception {
        // Flat keys from an older layout become fields of the global style.
        Files.writeString(file, "{\"showChestNameplates\": true, \"nameplateScale\": 1.25, \"nameplateBold\": true, \"nameplateColor\": 255}");
        SydevexClientConfig.load();
        NameplateStyle style = SydevexClientConfig.globalStyle();
        assertTrue(style.show);
        assertEquals(1.25f, style.scale);
        assertTrue(style.bold);
        assertEquals(255, style.color);

        // Here globalStyle exists but has no show key, so show is taken from showChestNameplates
        // while italic comes from the nested object, and anyNameplatesEnabled reports true.
        Files.writeString(file, "{\"showChestNameplates\": true, \"globalStyle\": {\"italic\": true}, "
            + "\"localStyles\": {\"minecraft:overworld|1|2|3\": {\"scale\": 2.0}}}");
        SydevexClientConfig.load();
        assertTrue(SydevexClientConfig.globalStyle().show);
        assertTrue(SydevexClientConfig.globalStyle().italic);
        assertTrue(SydevexClientConfig.anyNameplatesEnabled());
    }

    @Test
    void valuesAreClampedAndABrokenFileGivesDefaults() throws Exception {
        // Each value is out of range: scale 9 becomes 2.0, offsetX -5 becomes -1.0, rotationY 400
        // becomes 180, colour -1 falls back to white, and the unknown face falls back to FRONT.
        Files.writeString(file, "{\"globalStyle\": {\"scale\": 9.0, \"offsetX\": -5, \"rotationY\": 400, \"color\": -1, \"face\": \"sideways\"}}");
        SydevexClientConfig.load();
        NameplateStyle style = SydevexClientConfig.globalStyle();
        assertEquals(2.0f, style.scale);
        assertEquals(-1.0f, style.offsetX);
        assertEquals(180.0f, style.rotationY);
        assertEquals(0xFFFFFF, style.color);
        assertEquals(NameplateFace.FRONT, style.face);

        // A file that does not parse yields the default style, not the values from the previous
        // load.
        Files.writeString(file, "{ not json");
        SydevexClientConfig.load();
        assertTrue(SydevexClientConfig.globalStyle().sameVisuals(new NameplateStyle()));
    }
}
