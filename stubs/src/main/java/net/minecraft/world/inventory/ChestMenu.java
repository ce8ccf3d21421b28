// Stand-in for Minecraft 1.20.1's ChestMenu: rows of nine slots over a container.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;

    public ChestMenu(Container container) {
        this.container = container;
    }

    public Container m_39261_() {
        return container;
    }

    public int getRowCount() {
        return container.m_6643_() / 9;
    }

    @Override
    public boolean m_6875_(Player player) {
        return container.stillValid(player);
    }
}
