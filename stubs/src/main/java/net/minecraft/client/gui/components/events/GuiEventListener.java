// Stand-in for Minecraft 1.20.1's GuiEventListener: what a screen or widget receives from the mouse and keyboard.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean m_6348_(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    default boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    default boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    default boolean m_5534_(char codePoint, int modifiers) {
        return false;
    }

    /** Whether the pointer is over this listener (the wheel goes to the first child it is over). */
    default boolean isMouseOver(double mouseX, double mouseY) {
        return false;
    }

    void m_93692_(boolean focused);
}
