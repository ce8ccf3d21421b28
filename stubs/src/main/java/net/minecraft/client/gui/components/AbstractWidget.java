// Stand-in for Minecraft 1.20.1's AbstractWidget: a rectangle on a screen that takes clicks and drags with the left button, and draws itself.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements GuiEventListener {
    public boolean f_93624_ = true;
    public boolean f_93623_ = true;
    protected float f_93625_ = 1.0F;
    protected boolean hovered;
    private int x;
    private int y;
    private int width;
    private final int height;
    private Component message;
    private Tooltip tooltip;
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int m_252754_() {
        return x;
    }

    public int m_252907_() {
        return y;
    }

    public void m_252865_(int x) {
        this.x = x;
    }

    public void m_253211_(int y) {
        this.y = y;
    }

    public int m_5711_() {
        return width;
    }

    public int m_93694_() {
        return height;
    }

    public void m_93674_(int width) {
        this.width = width;
    }

    public Component m_6035_() {
        return message;
    }

    public void m_93666_(Component message) {
        this.message = message;
    }

    public Tooltip m_278622_() {
        return tooltip;
    }

    public void m_257544_(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void m_93692_(boolean focused) {
        this.focused = focused;
    }

    public boolean isFocused() {
        return focused;
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (f_93624_) {
            hovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
            // No tooltip is ever shown here, whereas the game updates the widget's tooltip right
            // after drawing it.
            m_87963_(graphics, mouseX, mouseY, partialTick);
        }
    }

    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    /** A left click inside an active, visible widget: onClick. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (f_93623_ && f_93624_ && button == 0 && isMouseOver(mouseX, mouseY)) {
            // No click sound plays, whereas the game plays the button sound just before calling
            // onClick.
            m_5716_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0) {
            m_7212_(mouseX, mouseY, dragX, dragY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            m_7691_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void m_5716_(double mouseX, double mouseY) {
    }

    protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) {
    }

    public void m_7691_(double mouseX, double mouseY) {
    }

    protected abstract void m_168797_(NarrationElementOutput output);

    /** What a narrator would read for this widget; the stand-in has no narrator, so nothing asks. */
    protected void m_168802_(NarrationElementOutput output) {
        output.add(message);
    }

    /** A button face: grey, lighter when hovered or focused, darker when inactive, with a dark border. */
    protected void renderButtonFace(GuiGraphics graphics, int x, int y, int width) {
        int alpha = Math.round(f_93625_ * 255) << 24;
        int face = !f_93623_ ? 0x404040 : hovered || focused ? 0x8A8AB8 : 0x6F6F6F;
        // These flat fills take the place of the game's textured, nine-sliced button sprite, so
        // the look only roughly matches.
        graphics.m_280509_(x, y, x + width, y + height, alpha | 0x000000);
        graphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, alpha | face);
        graphics.m_280509_(x + 1, y + 1, x + width - 1, y + 2, alpha | 0xFFFFFF & (face + 0x303030));
    }

    /** The message centred on the widget, white when active, grey when not. */
    protected void renderMessage(GuiGraphics graphics) {
        Font font = Minecraft.m_91087_().f_91062_;
        int color = (f_93623_ ? 0xFFFFFF : 0xA0A0A0) | Math.round(f_93625_ * 255) << 24;
        // A message wider than the widget spills past its edges here, whereas the game clips it
        // and scrolls it.
        graphics.m_280653_(font, message, x + width / 2, y + (height - 8) / 2, color);
    }
}
