// Stand-in for Minecraft 1.20.1's Container: only what Sydevex calls, and stillValid for menus.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;

public interface Container {
    int m_6643_();

    boolean stillValid(Player player);
}
