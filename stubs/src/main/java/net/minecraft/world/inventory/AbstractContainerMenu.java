// Stand-in for Minecraft 1.20.1's AbstractContainerMenu: only what Sydevex calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
    public abstract boolean m_6875_(Player player);
}
