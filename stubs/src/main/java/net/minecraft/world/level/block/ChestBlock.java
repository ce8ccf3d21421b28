// Stand-in for Minecraft 1.20.1's ChestBlock: only what Sydevex calls, and what the host needs to place and use chests.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class ChestBlock extends Block {
    public static final EnumProperty<ChestType> f_51479_ = EnumProperty.create("type", ChestType.class);

    public ChestBlock(String id) {
        super(id, false);
    }

    @Override
    public BlockState defaultBlockState() {
        return super.defaultBlockState().setValue(BlockStateProperties.f_61374_, Direction.NORTH).setValue(f_51479_, ChestType.SINGLE);
    }

    /** The side the other half is on: clockwise of the facing for a LEFT half, counter-clockwise for a RIGHT one. */
    public static Direction m_51584_(BlockState state) {
        Direction facing = state.m_61143_(BlockStateProperties.f_61374_);
        return state.m_61143_(f_51479_) == ChestType.LEFT ? facing.m_122427_() : facing.m_122428_();
    }

    /** Faces the placer, and pairs with a single chest of the same facing beside it, clockwise side first. */
    @Override
    public BlockState getStateForPlacement(Level level, BlockPos pos, Player placer) {
        // The facing comes from position here, not from the placer's look as in Minecraft, where
        // sneaking also keeps the chest single.
        Direction facing = facingTowards(pos, placer);
        BlockState state = defaultBlockState().setValue(BlockStateProperties.f_61374_, facing);
        if (isSingleChestFacing(level.m_8055_(pos.m_121945_(facing.m_122427_())), facing)) {
            return state.setValue(f_51479_, ChestType.LEFT);
        }
        if (isSingleChestFacing(level.m_8055_(pos.m_121945_(facing.m_122428_())), facing)) {
            return state.setValue(f_51479_, ChestType.RIGHT);
        }
        return state;
    }

    private boolean isSingleChestFacing(BlockState state, Direction facing) {
        return state.m_60734_() == this && state.m_61143_(f_51479_) == ChestType.SINGLE
            && state.m_61143_(BlockStateProperties.f_61374_) == facing;
    }

    /** Joins a neighbouring half that points at this chest; goes back to single when the partner stops pointing here. */
    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        boolean neighborPointsHere = neighborState.m_60734_() == this
            && neighborState.m_61143_(f_51479_) != ChestType.SINGLE
            && neighborState.m_61143_(BlockStateProperties.f_61374_) == state.m_61143_(BlockStateProperties.f_61374_)
            && m_51584_(neighborState) == direction.m_122424_();
        ChestType type = state.m_61143_(f_51479_);
        if (type == ChestType.SINGLE && neighborPointsHere) {
            return state.setValue(f_51479_, neighborState.m_61143_(f_51479_).getOpposite());
        }
        // Here any neighbour on the partner side that does not point back unpairs this half;
        // Minecraft unpairs it only when that neighbour is not a chest.
        if (type != ChestType.SINGLE && m_51584_(state) == direction && !neighborPointsHere) {
            return state.setValue(f_51479_, ChestType.SINGLE);
        }
        return state;
    }

    /**
     * Does nothing here; Minecraft names the chest after a renamed item stack.
     */
    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ChestBlockEntity(pos, state);
    }

    /** The chest, or both halves of a double chest, left half first. */
    @Override
    public Container getContainer(BlockState state, Level level, BlockPos pos) {
        // No blocked check here; Minecraft opens nothing when a block or cat sits on either half.
        Container chest = super.getContainer(state, level, pos);
        if (chest == null || state.m_61143_(f_51479_) == ChestType.SINGLE) {
            return chest;
        }
        BlockPos partnerPos = pos.m_121945_(m_51584_(state));
        Container partner = super.getContainer(level.m_8055_(partnerPos), level, partnerPos);
        if (partner == null) {
            return chest;
        }
        // Minecraft puts the RIGHT half first, the reverse of this order.
        return state.m_61143_(f_51479_) == ChestType.LEFT ? new CompoundContainer(chest, partner) : new CompoundContainer(partner, chest);
    }

    @Override
    public Component getMenuTitle(Container container) {
        if (container instanceof CompoundContainer compound) {
            for (Container half : compound.halves()) {
                if (((ChestBlockEntity) half).m_7770_() != null) {
                    return ((ChestBlockEntity) half).m_7770_();
                }
            }
            return Component.m_237115_("container.chestDouble");
        }
        return super.getMenuTitle(container);
    }
}
