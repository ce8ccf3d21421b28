// Stand-in for Minecraft 1.20.1's SimpleContainer: the client's copy of an open menu's slots.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;

public class SimpleContainer implements Container {
    private final int size;

    public SimpleContainer(int size) {
        this.size = size;
    }

    @Override
    public int m_6643_() {
        return size;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
