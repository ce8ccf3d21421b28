// Stand-in for Minecraft 1.20.1's BarrelBlock: a generic nameable container that faces its placer.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class BarrelBlock extends Block {
    public BarrelBlock(String id) {
        super(id, true);
    }

    @Override
    public BlockState getStateForPlacement(Level level, BlockPos pos, Player placer) {
        // The facing is horizontal and taken from position here; Minecraft faces opposite the
        // placer's look, up and down included.
        return defaultBlockState().setValue(BlockStateProperties.f_61372_, facingTowards(pos, placer));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BarrelBlockEntity(pos, state);
    }
}
