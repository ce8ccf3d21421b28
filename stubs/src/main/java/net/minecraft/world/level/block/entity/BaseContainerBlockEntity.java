// Stand-in for Minecraft 1.20.1's BaseContainerBlockEntity: only what Sydevex calls, and its name for the menu title.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.Nameable;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, Nameable {
    private Component name;

    protected BaseContainerBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public void m_58638_(Component name) {
        this.name = name;
    }

    @Override
    public Component m_7770_() {
        return name;
    }

    public Component getDisplayName() {
        return name != null ? name : getDefaultName();
    }

    protected abstract Component getDefaultName();

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        if (tag.contains("CustomName")) {
            name = Component.Serializer.fromJson(tag.getString("CustomName"));
        }
    }

    /** Usable while the block entity is still in its level and the player within 8 blocks of it. */
    @Override
    public boolean stillValid(Player player) {
        BlockPos pos = m_58899_();
        return m_58904_() != null && m_58904_().m_7702_(pos) == this
            && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0;
    }
}
