/*
 * Works the settings screen on Forge, opened from a chest's Settings button, and checks each
 * change in SydevexClientConfig right away. It covers the show toggle, the scale slider by a click
 * and by a drag, a bold change kept as a local style for this chest, clearing that local style,
 * and Done. Done returns to the same container screen and writes sydevex-client.json, which is
 * read back to confirm the global values and that no local styles are left.
 */
package com.sydevex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydevex.TestGame;
import com.sydevex.client.config.SydevexClientConfig;
import com.sydevex.client.config.SydevexSettingsScreen;
import com.sydevex.platform.Services;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The settings screen opened from a chest's gear, on Forge. */
class SettingsScreenTest {
    @Test
    void changesApplyLiveLocalStylesComeAndGoAndDoneSaves() throws Exception {
        Minecraft mc = TestGame.play("forge");
        BlockPos pos = new BlockPos(0, 64, 3);
        mc.place(pos, Blocks.CHEST);
        mc.tick();
        Gui.open(mc, pos);
        Screen container = mc.screen;
        Gui.click(mc, Gui.widget(container, "Settings"));
        assertTrue(mc.screen instanceof SydevexSettingsScreen);

        // The label shows the value before the click, so finding the ON label afterwards confirms
        // that the button relabels.
        Gui.click(mc, Gui.widget(mc.screen, "Show nameplates: OFF"));
        assertTrue(SydevexClientConfig.globalStyle().show);
        Gui.widget(mc.screen, "Show nameplates: ON");

        AbstractWidget scale = Gui.widget(mc.screen, "Scale: 100%");
        // A click 2 px inside the left edge sets the minimum scale, 0.5. A drag from near the left
        // to 4 px inside the right edge sets the maximum, 2.0, shown as 200%.
        double y = scale.m_252907_() + 10;
        mc.click(scale.m_252754_() + 2, y);
        assertEquals(0.5F, SydevexClientConfig.globalStyle().scale);
        mc.press(scale.m_252754_() + 4, y);
        mc.drag(scale.m_252754_() + scale.m_5711_() - 4, y, 100, 0);
        mc.release(scale.m_252754_() + scale.m_5711_() - 4, y);
        assertEquals(2.0F, SydevexClientConfig.globalStyle().scale);
        assertEquals("Scale: 200%", scale.m_6035_().getString());

        // With the scope switched away from Global, the bold change goes into a local style for
        // this chest, and the global style stays not bold.
        Gui.click(mc, Gui.widget(mc.screen, "Scope: Global"));
        Gui.click(mc, Gui.widget(mc.screen, "Bold: OFF"));
        assertTrue(SydevexClientConfig.hasLocalStyle(mc.f_91073_, pos));
        assertTrue(SydevexClientConfig.resolveStyle(mc.f_91073_, pos).bold);
        assertFalse(SydevexClientConfig.globalStyle().bold);

        // Scrolls the screen down before Reset transform and Clear local are clicked.
        mc.scroll(mc.getGuiWidth() / 2.0, 100, -10);
        Gui.click(mc, Gui.widget(mc.screen, "Reset transform"));
        Gui.click(mc, Gui.widget(mc.screen, "Clear local"));
        assertFalse(SydevexClientConfig.hasLocalStyle(mc.f_91073_, pos));

        Gui.click(mc, Gui.widget(mc.screen, "Done"));
        // Done returns to the very same container screen object, and its Rename control is still
        // there.
        assertSame(container, mc.screen);
        Gui.widget(container, "Rename");
        JsonObject saved = JsonParser.parseString(Files.readString(Services.getConfigDir().resolve("sydevex-client.json"))).getAsJsonObject();
        JsonObject global = saved.getAsJsonObject("globalStyle");
        assertTrue(global.get("show").getAsBoolean());
        assertEquals(2.0F, global.get("scale").getAsFloat());
        assertFalse(global.get("bold").getAsBoolean());
        // Clear local removed the only local style, so the saved localStyles object is empty.
        assertEquals(0, saved.getAsJsonObject("localStyles").size());
    }
}
