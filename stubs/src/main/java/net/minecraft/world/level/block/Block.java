// Stand-in for Minecraft 1.20.1's Block: only what Sydevex calls, and what the host needs to place and use blocks.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String id;
    private final boolean solid;

    public Block(String id, boolean solid) {
        this.id = id;
        this.solid = solid;
    }

    public BlockState defaultBlockState() {
        return new BlockState(this, Map.of());
    }

    /** A block that a ray through the world stops at. */
    public boolean isSolid() {
        return solid;
    }

    public MutableComponent m_49954_() {
        return Component.m_237115_("block.minecraft." + id);
    }

    public BlockState getStateForPlacement(Level level, BlockPos pos, Player placer) {
        return defaultBlockState();
    }

    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
    }

    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return null;
    }

    /** The inventory that using this block opens, or null. */
    public Container getContainer(BlockState state, Level level, BlockPos pos) {
        return level.m_7702_(pos) instanceof BaseContainerBlockEntity container ? container : null;
    }

    /** The title of the menu over the container that {@link #getContainer} gave. */
    public Component getMenuTitle(Container container) {
        return ((BaseContainerBlockEntity) container).getDisplayName();
    }

    /** A player's right click on the server: opens the block's inventory, if it has one. */
    public void use(BlockState state, Level level, BlockPos pos, ServerPlayer player) {
        Container container = getContainer(state, level, pos);
        if (container != null) {
            player.openMenu(new ChestMenu(container), getMenuTitle(container));
        }
    }

    /** The horizontal side of the block that faces the placer. */
    protected static Direction facingTowards(BlockPos pos, Player placer) {
        double dx = placer.getX() - (pos.m_123341_() + 0.5);
        double dz = placer.getZ() - (pos.m_123343_() + 0.5);
        if (Math.abs(dx) > Math.abs(dz)) {
            return dx > 0 ? Direction.EAST : Direction.WEST;
        }
        return dz > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    @Override
    public String toString() {
        return "Block{minecraft:" + id + "}";
    }
}
