// Stand-in for Minecraft 1.20.1's ContainerScreen: the screen of a ChestMenu, as high as its rows, over the darkened world.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ChestMenu;

public class ContainerScreen extends AbstractContainerScreen<ChestMenu> {
    private final int rows;

    public ContainerScreen(ChestMenu menu, Component title) {
        super(menu, title);
        this.rows = menu.getRowCount();
        this.imageHeight = 114 + rows * 18;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    protected void renderBg(GuiGraphics graphics) {
        super.renderBg(graphics);
        renderSlots(graphics, f_97735_ + 7, f_97736_ + 17, rows);
    }
}
