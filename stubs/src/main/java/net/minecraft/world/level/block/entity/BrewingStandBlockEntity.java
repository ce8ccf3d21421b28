// Stand-in for Minecraft 1.20.1's BrewingStandBlockEntity: only the type, which Sydevex tells apart.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

public class BrewingStandBlockEntity extends BaseContainerBlockEntity {
    public BrewingStandBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    public int m_6643_() {
        return 5;
    }

    @Override
    protected Component getDefaultName() {
        return Component.m_237115_("container.brewing");
    }
}
