/*
 * Lets the user pick a 24-bit RGB color with a wheel widget or a hex text box, keeping both in
 * step and passing each new color to the callback given at construction. A wheel change stores the
 * color, rewrites the hex text and notifies the callback. A hex edit is parsed, pushed into the
 * wheel and then notified. The syncingHex flag stops the hex box's own responder from reacting to
 * text the screen writes itself.
 */
package com.sydevex.client.config;

import com.sydevex.client.gui.ColorWheelWidget;

import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public class ColorEditScreen extends Screen
{
    private final Screen parent;
    private final IntConsumer onColorChanged;
    private ColorWheelWidget colorWheel;
    private EditBox hexField;
    private boolean syncingHex;
    private int color;

    public ColorEditScreen(Screen parent, int initialRgb, IntConsumer onColorChanged)
    {
        super(Component.m_237115_("sydevex.settings.color.title"));
        this.parent = parent;
        this.onColorChanged = onColorChanged;
        // Alpha bits are dropped so color always holds plain RGB, e.g. 0xFF336699 becomes
        // 0x336699.
        this.color = initialRgb & 0x00FFFFFF;
    }

    @Override
    protected void m_7856_()
    {
        int cx = this.f_96543_ / 2;
        int wheelWidth = ColorWheelWidget.preferredWidth();
        int wheelHeight = ColorWheelWidget.preferredHeight();
        int top = this.f_96544_ / 2 - 70;

        // The wheel is kept in a field so hex edits can move it, and it starts at the stored
        // color.
        this.colorWheel = this.m_142416_(new ColorWheelWidget(
                cx - wheelWidth / 2,
                top,
                wheelWidth,
                wheelHeight,
                this.color,
                this::onWheelColorChanged));

        int hexWidth = 90;
        int hexX = cx - hexWidth / 2;
        int hexY = top + wheelHeight + 16;
        this.hexField = new EditBox(this.f_96547_, hexX, hexY, hexWidth, 20, Component.m_237115_("sydevex.settings.color.hex"));
        // Seven characters fit a "#" plus six hex digits.
        this.hexField.m_94199_(7);
        // The filter also admits partial input such as "#3a" so typing can proceed, while parseHex
        // only accepts complete six-digit values.
        this.hexField.m_94153_(text -> text.matches("(?i)#?[0-9a-f]{0,6}"));
        this.hexField.m_94151_(this::onHexChanged);
        // Runs after the responder is registered, so it relies on syncingHex to keep this initial
        // write from notifying the callback.
        this.setHexText(this.color);
        this.m_142416_(this.hexField);

        this.m_142416_(Button.m_253074_(CommonComponents.f_130655_, button -> {
            this.m_7379_();
        }).m_252987_(cx - 100, this.f_96544_ - 28, 200, 20).m_253136_());
    }

    private void onWheelColorChanged(int rgb)
    {
        this.color = rgb & 0x00FFFFFF;
        this.setHexText(this.color);
        this.onColorChanged.accept(this.color);
    }

    private void onHexChanged(String text)
    {
        if (this.syncingHex)
        {
            return;
        }
        Integer parsed = parseHex(text);
        if (parsed == null)
        {
            return;
        }
        this.color = parsed;
        if (this.colorWheel != null)
        {
            this.colorWheel.setFromRgb(this.color);
        }
        this.onColorChanged.accept(this.color);
    }

    private void setHexText(int rgb)
    {
        // Without this guard, each wheel change would re-enter onHexChanged, push the color back
        // into the wheel and notify the callback a second time.
        this.syncingHex = true;
        if (this.hexField != null)
        {
            this.hexField.m_94144_(String.format("#%06X", rgb & 0x00FFFFFF));
        }
        this.syncingHex = false;
    }

    @Nullable
    private static Integer parseHex(String text)
    {
        if (text == null || text.isEmpty()) return null;
        // "#336699" becomes "336699" and parses to 0x336699, while "#3a" fails the length check
        // and leaves the color unchanged.
        String trimmed = text.startsWith("#") ? text.substring(1) : text;
        if (trimmed.length() != 6) return null;
        try
        {
            return Integer.parseInt(trimmed, 16) & 0x00FFFFFF;
        }
        catch (NumberFormatException ignored)
        {
            return null;
        }
    }

    @Override
    public void m_86600_()
    {
        if (this.hexField != null)
        {
            this.hexField.m_94120_();
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick)
    {
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 20, 0xFFFFFF);
        if (this.hexField != null)
        {
            // The hex label is drawn 12 pixels above the hex box's position.
            graphics.m_280430_(this.f_96547_, Component.m_237115_("sydevex.settings.color.hex"), this.hexField.m_252754_(), this.hexField.m_252907_() - 12, 0xA0A0A0);
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_()
    {
        if (this.f_96541_ != null)
        {
            this.f_96541_.m_91152_(this.parent);
        }
    }
}
