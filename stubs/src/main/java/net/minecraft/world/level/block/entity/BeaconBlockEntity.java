// Stand-in for Minecraft 1.20.1's BeaconBlockEntity: only the type, which Sydevex tells apart.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BeaconBlockEntity extends BlockEntity {
    public BeaconBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }
}
