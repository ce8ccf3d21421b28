// Stand-in for Minecraft 1.20.1's EditBox: a one-line text field with a cursor and selection, a length limit, a filter on the whole new value and a responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * Draws and edits the whole text with a fixed advance per character, unlike Minecraft's EditBox,
 * which measures with the font and scrolls text that does not fit.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = text -> true;
    private Consumer<String> responder;
    private int cursorPos;
    private int highlightPos;
    private boolean bordered = true;
    private boolean editable = true;
    private int frame;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            onValueChange();
        }
    }

    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    /** Takes the text if the filter allows it (cut to the maximum length), with the cursor at its end. */
    public void m_94144_(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
            m_94201_();
            m_94208_(cursorPos);
            onValueChange();
        }
    }

    public String m_94155_() {
        return value;
    }

    /** Counts frames for the cursor's blink. */
    public void m_94120_() {
        frame++;
    }

    public void m_94182_(boolean bordered) {
        this.bordered = bordered;
    }

    public void m_94194_(boolean visible) {
        this.f_93624_ = visible;
    }

    public void m_94186_(boolean editable) {
        this.editable = editable;
    }

    public void m_94201_() {
        cursorPos = value.length();
        highlightPos = cursorPos;
    }

    public int m_94207_() {
        return cursorPos;
    }

    public void m_94208_(int highlightPos) {
        this.highlightPos = Math.max(0, Math.min(value.length(), highlightPos));
    }

    public boolean m_94204_() {
        return f_93624_ && isFocused() && editable;
    }

    /** Replaces the selection with the text, cut to the room left, if the filter allows the result. */
    private boolean insertText(String text) {
        int start = Math.min(cursorPos, highlightPos);
        int end = Math.max(cursorPos, highlightPos);
        int room = maxLength - value.length() + (end - start);
        String inserted = text.length() > room ? text.substring(0, Math.max(0, room)) : text;
        String next = value.substring(0, start) + inserted + value.substring(end);
        if (filter.test(next)) {
            value = next;
            cursorPos = start + inserted.length();
            highlightPos = cursorPos;
            onValueChange();
            return true;
        }
        return false;
    }

    private void onValueChange() {
        if (responder != null) {
            responder.accept(value);
        }
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (!m_94204_()) {
            return false;
        }
        if (codePoint >= ' ' && codePoint != 127 && codePoint != '\u00A7') {
            insertText(String.valueOf(codePoint));
            return true;
        }
        return false;
    }

    /** Backspace (259) and Delete (261) remove the selection or a character; Left/Right (263/262), Home/End (268/269) move the cursor. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!m_94204_()) {
            return false;
        }
        // Modifiers are ignored, so there is no Shift selection, Ctrl word jump, select-all or
        // clipboard, all of which Minecraft's EditBox handles.
        switch (keyCode) {
            case 259, 261 -> {
                int highlight = highlightPos;
                if (cursorPos == highlightPos) {
                    highlightPos = Math.max(0, Math.min(value.length(), cursorPos + (keyCode == 259 ? -1 : 1)));
                }
                if (!insertText("")) {
                    highlightPos = highlight;
                }
            }
            case 262 -> moveCursorTo(cursorPos + 1);
            case 263 -> moveCursorTo(cursorPos - 1);
            case 268 -> moveCursorTo(0);
            case 269 -> moveCursorTo(value.length());
            default -> {
                return false;
            }
        }
        return true;
    }

    private void moveCursorTo(int position) {
        cursorPos = Math.max(0, Math.min(value.length(), position));
        highlightPos = cursorPos;
    }

    /** A click puts the cursor at the nearest character boundary. */
    @Override
    public void m_5716_(double mouseX, double mouseY) {
        int textX = m_252754_() + (bordered ? 4 : 0);
        // Shift does not extend the selection here, as it does in Minecraft.
        moveCursorTo((int) Math.round((mouseX - textX) / Font.ADVANCE));
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_();
        int y = m_252907_();
        int textX = x + (bordered ? 4 : 0);
        int textY = y + (bordered ? (m_93694_() - 8) / 2 : 0);
        if (bordered) {
            graphics.m_280509_(x - 1, y - 1, x + m_5711_() + 1, y + m_93694_() + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.m_280509_(x, y, x + m_5711_(), y + m_93694_(), 0xFF000000);
        }
        int color = editable ? 0xE0E0E0 : 0x707070;
        graphics.m_280614_(font, Component.m_237113_(value), textX, textY, color, true);
        if (highlightPos != cursorPos) {
            int from = textX + Math.min(cursorPos, highlightPos) * Font.ADVANCE;
            int to = textX + Math.max(cursorPos, highlightPos) * Font.ADVANCE;
            graphics.m_280509_(from, textY - 1, to, textY + 9, 0x800000FF);
        }
        if (m_94204_() && frame / 6 % 2 == 0) {
            // The cursor is always a thin bar, whereas Minecraft draws an underscore when the
            // cursor sits at the end of the text.
            int cursorX = textX + cursorPos * Font.ADVANCE;
            graphics.m_280509_(cursorX, textY - 1, cursorX + 1, textY + 9, 0xFFD0D0D0);
        }
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
        m_168802_(output);
    }
}
