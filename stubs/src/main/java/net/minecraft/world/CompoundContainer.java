// Stand-in for Minecraft 1.20.1's CompoundContainer: two containers seen as one (a double chest).
package net.minecraft.world;

import java.util.List;

import net.minecraft.world.entity.player.Player;

public class CompoundContainer implements Container {
    private final Container f_18910_;
    private final Container f_18911_;

    public CompoundContainer(Container first, Container second) {
        this.f_18910_ = first;
        this.f_18911_ = second;
    }

    public List<Container> halves() {
        return List.of(f_18910_, f_18911_);
    }

    @Override
    public int m_6643_() {
        return f_18910_.m_6643_() + f_18911_.m_6643_();
    }

    @Override
    public boolean stillValid(Player player) {
        return f_18910_.stillValid(player) && f_18911_.stillValid(player);
    }
}
