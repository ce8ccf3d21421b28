/*
 * Drives the colour editor on Fabric by clicks and typing: a chest is opened, then Settings and
 * Edit color are clicked, and the hex field and the wheel are found among the screen's children.
 * The test checks that the field rejects characters that are not hex digits, that only a complete
 * six-digit value reaches the global style colour and the wheel, and that a click on the wheel
 * writes back into the field. Done returns to the settings screen.
 */
package com.sydevex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydevex.TestGame;
import com.sydevex.client.config.ColorEditScreen;
import com.sydevex.client.config.SydevexClientConfig;
import com.sydevex.client.config.SydevexSettingsScreen;
import com.sydevex.client.gui.ColorWheelWidget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The colour screen's hex field and wheel follow each other, on Fabric. */
class ColorScreenTest {
    @Test
    void hexFieldAndWheelFollowEachOther() throws Exception {
        Minecraft mc = TestGame.play("fabric");
        BlockPos pos = new BlockPos(0, 64, 3);
        mc.place(pos, Blocks.CHEST);
        mc.tick();
        Gui.open(mc, pos);
        Gui.click(mc, Gui.widget(mc.screen, "Settings"));
        Gui.click(mc, Gui.widget(mc.screen, "Edit color"));
        assertTrue(mc.screen instanceof ColorEditScreen);
        EditBox hex = Gui.child(mc.screen, EditBox.class);
        ColorWheelWidget wheel = Gui.child(mc.screen, ColorWheelWidget.class);
        assertEquals("#FFFFFF", hex.m_94155_());

        // G is refused as it is typed, so the field keeps the partial #FF8 and the colour stays
        // white.
        Gui.retype(mc, hex, "#FF8G");
        assertEquals("#FF8", hex.m_94155_(), "G is not a hex digit");
        assertEquals(0xFFFFFF, SydevexClientConfig.globalStyle().color, "partial input is ignored");
        // The three extra digits complete #FF8000, and that value reaches both the global style
        // and the wheel.
        mc.type("000");
        assertEquals("#FF8000", hex.m_94155_());
        assertEquals(0xFF8000, SydevexClientConfig.globalStyle().color);
        assertEquals(0xFF8000, wheel.rgb());

        // Halfway out from the wheel's centre (radius 47.5) toward hue 0: red at half saturation.
        mc.click(wheel.m_252754_() + 47.5 + 23.75, wheel.m_252907_() + 47.5);
        // The wheel click replaces the orange in both the field and the stored global colour.
        assertEquals("#FF8080", hex.m_94155_());
        assertEquals(0xFF8080, SydevexClientConfig.globalStyle().color);

        Gui.click(mc, Gui.widget(mc.screen, "Done"));
        assertTrue(mc.screen instanceof SydevexSettingsScreen);
    }
}
