package com.sydevex.client;

import com.sydevex.TestGame;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;

/** What a player does with the open screen: find a control by what it shows, click it, rename a storage. */
final class Gui {
    private Gui() {
    }

    /** The widget a player finds by what it shows; the test fails when there is none. */
    static AbstractWidget widget(Screen screen, String text) {
        AbstractWidget widget = screen.findWidget(text);
        if (widget == null) {
            throw new AssertionError("No \"" + text + "\" on " + screen.getClass().getSimpleName());
        }
        return widget;
    }

    /**
     * Takes the first child of that type, so screens with two fields of a type need another way
     * in.
     */
    static <T> T child(Screen screen, Class<T> type) {
        return screen.m_6702_().stream().filter(type::isInstance).map(type::cast).findFirst()
            .orElseThrow(() -> new AssertionError("No " + type.getSimpleName() + " on " + screen.getClass().getSimpleName()));
    }

    static void click(Minecraft mc, AbstractWidget widget) {
        // Clicks the widget's centre.
        mc.click(widget.m_252754_() + widget.m_5711_() / 2.0, widget.m_252907_() + widget.m_93694_() / 2.0);
    }

    static void open(Minecraft mc, BlockPos pos) {
        mc.use(pos);
        // Two ticks for the server to open the menu and the screen to arrive.
        TestGame.ticks(mc, 2);
    }

    /** Clicks into the field, clears it with End and Backspace, and types the text. */
    static void retype(Minecraft mc, EditBox field, String text) {
        click(mc, field);
        // GLFW End moves the cursor to the end, so each Backspace (259) deletes a character.
        mc.key(269);
        // Stops after 64 presses, so a field that never empties cannot hang the test.
        for (int i = 0; i < 64 && !field.m_94155_().isEmpty(); i++) {
            mc.key(259);
        }
        mc.type(text);
    }

    /** Opens the storage, renames it with its screen's rename control, closes it and lets the name reach the server and back. */
    static void rename(Minecraft mc, BlockPos pos, String name) {
        open(mc, pos);
        click(mc, widget(mc.screen, "Rename"));
        retype(mc, child(mc.screen, EditBox.class), name);
        // GLFW Enter confirms the name, then Escape (256) closes the screen.
        mc.key(257);
        mc.key(256);
        // Three ticks carry the request to the server and the new name back.
        TestGame.ticks(mc, 3);
    }
}
