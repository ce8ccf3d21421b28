// Stand-in for Minecraft 1.20.1's AbstractFurnaceBlockEntity: only the type, which Sydevex tells apart.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
    protected AbstractFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    public int m_6643_() {
        return 3;
    }
}
