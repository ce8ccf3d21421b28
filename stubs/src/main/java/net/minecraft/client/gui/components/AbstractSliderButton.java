// Stand-in for Minecraft 1.20.1's AbstractSliderButton: a value from 0 to 1 set by where the pointer clicks or drags along it.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double f_93577_;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.f_93577_ = value;
    }

    protected abstract void m_5695_();

    protected abstract void m_5697_();

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        setValueFromMouse(mouseX);
    }

    @Override
    protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) {
        setValueFromMouse(mouseX);
    }

    /** The handle is 8 wide: its centre runs from 4 in from the left edge to 4 in from the right. */
    private void setValueFromMouse(double mouseX) {
        double previous = f_93577_;
        f_93577_ = Mth.m_14008_((mouseX - (m_252754_() + 4)) / (m_5711_() - 8), 0.0, 1.0);
        if (previous != f_93577_) {
            m_5697_();
        }
        m_5695_();
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_();
        int y = m_252907_();
        graphics.m_280509_(x, y, x + m_5711_(), y + m_93694_(), 0xFF000000);
        graphics.m_280509_(x + 1, y + 1, x + m_5711_() - 1, y + m_93694_() - 1, 0xFF303030);
        renderButtonFace(graphics, x + (int) (f_93577_ * (m_5711_() - 8)), y, 8);
        renderMessage(graphics);
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
        m_168802_(output);
    }
}
