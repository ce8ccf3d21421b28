// Stand-in for Minecraft 1.20.1's ChestBlockEntity: a 27-slot nameable container.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Skips the game's loot-table parent, RandomizableContainerBlockEntity.
 */
public class ChestBlockEntity extends BaseContainerBlockEntity {
    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    public int m_6643_() {
        return 27;
    }

    @Override
    protected Component getDefaultName() {
        return Component.m_237115_("container.chest");
    }
}
