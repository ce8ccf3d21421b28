/*
 * Draws a button whose face is a single centered texture instead of text, over the normal button
 * background. The caption is empty, so the narration component is what gets announced.
 */
package com.sydevex.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class SydevexIconButton extends Button {
    private final ResourceLocation icon;
    private final int textureSize;
    private final int drawSize;

    public SydevexIconButton(int x, int y, int width, int height, ResourceLocation icon, int textureSize, int drawSize,
                           Button.OnPress onPress, Component narration, Tooltip tooltip) {
        super(x, y, width, height, Component.m_237119_(), onPress, supplier -> Component.m_237110_("gui.narrate.button", narration));
        this.icon = icon;
        this.textureSize = textureSize;
        this.drawSize = drawSize;
        m_257544_(tooltip);
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_87963_(graphics, mouseX, mouseY, partialTick);
        // Centers the icon: a 20-wide button with drawSize 16 puts it 2 pixels in; an odd gap
        // rounds down.
        int iconX = m_252754_() + (m_5711_() - drawSize) / 2;
        int iconY = m_252907_() + (m_93694_() - drawSize) / 2;
        // Tinting with the widget's alpha makes the icon fade with the button; resetting to opaque
        // afterwards keeps later draws unaffected.
        graphics.m_280246_(1.0f, 1.0f, 1.0f, f_93625_);
        // Samples the whole textureSize square from its corner and scales it to drawSize.
        graphics.m_280411_(icon, iconX, iconY, drawSize, drawSize, 0.0f, 0.0f, textureSize, textureSize, textureSize, textureSize);
        graphics.m_280246_(1.0f, 1.0f, 1.0f, 1.0f);
    }
}
