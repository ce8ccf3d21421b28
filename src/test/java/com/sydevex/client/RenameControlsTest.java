/*
 * Opens a chest and a barrel on Fabric and works the rename controls on their container screens.
 * The first test renames through the edit field. It checks that one key commits the name to the
 * title and then to the server, that another key cancels an edit, that a second press of that key
 * closes the screen, and that the controls still work after a resize. The second test checks where
 * the barrel's controls go at two GUI widths and restores the size afterwards.
 */
package com.sydevex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydevex.TestGame;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;

import org.junit.jupiter.api.Test;

/** The rename controls the mod adds to a container screen, on Fabric. */
class RenameControlsTest {
    @Test
    void renamesAChestFromItsScreenAndCancelsWithEscape() throws Exception {
        Minecraft mc = TestGame.play("fabric");
        BlockPos pos = new BlockPos(0, 64, 3);
        mc.place(pos, Blocks.CHEST);
        mc.tick();
        Gui.open(mc, pos);

        Screen screen = mc.screen;
        assertTrue(screen instanceof ContainerScreen);
        assertEquals("Chest", screen.getTitle().getString());
        // widget throws when there is no such control, so this bare call works as the assert that
        // Settings exists.
        Gui.widget(screen, "Settings");
        EditBox field = Gui.child(screen, EditBox.class);
        // The edit field is already a child of the screen, but f_93624_ is false until Rename is
        // clicked, and it goes back to false when an edit ends.
        assertFalse(field.f_93624_);

        Gui.click(mc, Gui.widget(screen, "Rename"));
        assertTrue(field.f_93624_);
        // The field starts with the current title, Chest.
        assertEquals("Chest", field.m_94155_());
        Gui.retype(mc, field, "Loot");
        // This key commits: the title changes at once, while the server name only changes after
        // the ticks that follow.
        mc.key(257);
        assertEquals("Loot", screen.getTitle().getString());
        assertFalse(field.f_93624_);
        TestGame.ticks(mc, 3);
        assertEquals("Loot", serverName(mc, pos));

        Gui.click(mc, Gui.widget(screen, "Rename"));
        Gui.retype(mc, field, "Other");
        // This key cancels: the screen stays open, the field is hidden, and neither the server nor
        // the title takes Other.
        mc.key(256);
        assertSame(screen, mc.screen);
        assertFalse(field.f_93624_);
        TestGame.ticks(mc, 3);
        assertEquals("Loot", serverName(mc, pos));
        assertEquals("Loot", screen.getTitle().getString());

        // A second press of the same key, with no edit in progress, closes the screen.
        mc.key(256);
        assertNull(mc.screen);

        Gui.open(mc, pos);
        // Rename is clicked before the resize and looked up again after it. The field found then
        // starts with the stored name, Loot.
        Gui.click(mc, Gui.widget(mc.screen, "Rename"));
        mc.resize(480, 270);
        Gui.click(mc, Gui.widget(mc.screen, "Rename"));
        EditBox reopened = Gui.child(mc.screen, EditBox.class);
        assertEquals("Loot", reopened.m_94155_());
        // A name with spaces and an ampersand reaches the server unchanged.
        Gui.retype(mc, reopened, "Ores & Gems");
        mc.key(257);
        mc.key(256);
        assertNull(mc.screen);
        TestGame.ticks(mc, 3);
        assertEquals("Ores & Gems", serverName(mc, pos));
    }

    @Test
    void putsABarrelsControlsLeftOfItsPanelWhenThereIsRoomElseRight() throws Exception {
        Minecraft mc = TestGame.play("fabric");
        BlockPos pos = new BlockPos(2, 64, 3);
        mc.place(pos, Blocks.BARREL);
        mc.tick();
        Gui.open(mc, pos);
        try {
            // The panel is 176 wide and centred. At the default GUI width it leaves at least 140
            // on its left, and the controls must fit there.
            int panelLeft = (mc.getGuiWidth() - 176) / 2;
            assertTrue(panelLeft >= 140);
            AbstractWidget rename = Gui.widget(mc.screen, "Rename");
            assertTrue(rename.m_252754_() + rename.m_5711_() <= panelLeft, "left of the panel");

            // At width 400 the panel starts at (400 - 176) / 2 = 112, so the controls must start
            // at or beyond the panel's right edge at 288.
            mc.resize(400, 270);
            panelLeft = (400 - 176) / 2;
            rename = Gui.widget(mc.screen, "Rename");
            assertTrue(rename.m_252754_() >= panelLeft + 176, "right of the panel");
        } finally {
            // The size is restored even when an assert fails, because the game object is shared
            // with later tests.
            mc.resize(480, 270);
        }
    }

    /**
     * Reads the name on the integrated server's block entity; null means the chest has no custom
     * name there.
     */
    private static String serverName(Minecraft mc, BlockPos pos) {
        Component name = ((BaseContainerBlockEntity) mc.getServer().overworld().m_7702_(pos)).m_7770_();
        return name == null ? null : name.getString();
    }
}
