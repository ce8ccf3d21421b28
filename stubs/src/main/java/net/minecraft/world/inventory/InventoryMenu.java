// Stand-in for Minecraft 1.20.1's InventoryMenu: the player's own menu, open when no other is.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public class InventoryMenu extends AbstractContainerMenu {
    @Override
    public boolean m_6875_(Player player) {
        return true;
    }
}
