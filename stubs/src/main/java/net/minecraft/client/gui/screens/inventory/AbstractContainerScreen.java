// Stand-in for Minecraft 1.20.1's AbstractContainerScreen: a menu's panel centred on the screen, with its title and the inventory's, closed by Escape.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176;
    protected int imageHeight = 166;
    protected int f_97735_;
    protected int f_97736_;
    protected int f_97728_ = 8;
    protected int f_97729_ = 6;
    protected int f_97730_ = 8;
    protected int f_97731_;
    protected final Component f_169604_ = Component.m_237115_("container.inventory");
    protected final T f_97732_;

    protected AbstractContainerScreen(T menu, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - imageHeight) / 2;
        f_97731_ = imageHeight - 94;
    }

    /** The panel, then the widgets, then the labels relative to the panel's corner. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBg(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.translate(f_97735_, f_97736_);
        m_280003_(graphics, mouseX, mouseY);
        graphics.translate(-f_97735_, -f_97736_);
    }

    /** The grey panel with the player's three rows of slots and the hotbar at its bottom. */
    protected void renderBg(GuiGraphics graphics) {
        int x = f_97735_;
        int y = f_97736_;
        graphics.m_280509_(x, y, x + f_97726_, y + imageHeight, 0xFF000000);
        graphics.m_280509_(x + 1, y + 1, x + f_97726_ - 1, y + imageHeight - 1, 0xFFC6C6C6);
        renderSlots(graphics, x + 7, y + imageHeight - 84, 3);
        renderSlots(graphics, x + 7, y + imageHeight - 26, 1);
    }

    /** Rows of nine 18-pixel slots from (x, y). */
    protected static void renderSlots(GuiGraphics graphics, int x, int y, int rows) {
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < 9; column++) {
                int slotX = x + column * 18;
                int slotY = y + row * 18;
                graphics.m_280509_(slotX, slotY, slotX + 18, slotY + 18, 0xFF373737);
                graphics.m_280509_(slotX + 1, slotY + 1, slotX + 18, slotY + 18, 0xFFFFFFFF);
                graphics.m_280509_(slotX + 1, slotY + 1, slotX + 17, slotY + 17, 0xFF8B8B8B);
            }
        }
    }

    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        graphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    /** Declared here, as in the game, so that mixins can inject into it. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /** Closes the menu on the player (and the server), then the screen. */
    @Override
    public void m_7379_() {
        f_96541_.f_91074_.closeContainer();
        super.m_7379_();
    }
}
