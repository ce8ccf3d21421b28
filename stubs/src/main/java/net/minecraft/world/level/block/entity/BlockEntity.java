// Stand-in for Minecraft 1.20.1's BlockEntity: only what Sydevex calls, and the load and placement the host needs.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockPos worldPosition;
    private BlockState blockState;
    private Level level;

    protected BlockEntity(BlockPos pos, BlockState state) {
        this.worldPosition = pos.m_7949_();
        this.blockState = state;
    }

    public Level m_58904_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public BlockPos m_58899_() {
        return worldPosition;
    }

    public BlockState m_58900_() {
        return blockState;
    }

    public void setBlockState(BlockState state) {
        this.blockState = state;
    }

    /** Marks the block entity as needing to be saved with its chunk; the stand-in saves no chunks. */
    public void m_6596_() {
    }

    /** The data sent to clients with the chunk; the game's default sends nothing. */
    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    public void load(CompoundTag tag) {
    }
}
