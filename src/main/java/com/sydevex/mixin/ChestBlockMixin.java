/*
 * Hooks chest placement and shape updates to keep the names of both halves of a double chest
 * matched, with ChestNameSync doing the merge. After placement it syncs at once and again on the
 * next tick, preferring the partner's name. When a shape update on a non-client Level gives a
 * connected type, only a next-tick sync runs, and that one prefers this chest's own name.
 */
package com.sydevex.mixin;

import com.sydevex.chest.ChestNameSync;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChestBlock.class)
public class ChestBlockMixin {
	@Inject(method = "setPlacedBy", at = @At("TAIL"))
	private void sydevex$syncNameWhenFormingDoubleChest(Level level,
	                                                  BlockPos pos,
	                                                  BlockState state,
	                                                  LivingEntity placer,
	                                                  ItemStack stack,
	                                                  CallbackInfo ci) {
		// With PREFER_PARTNER, a chest placed beside an already named chest takes the partner's
		// name rather than its own.
		ChestNameSync.syncDoubleChestNames(level, pos, state, ChestNameSync.MergePreference.PREFER_PARTNER);
		ChestNameSync.syncDoubleChestNamesNextTick(level, pos, ChestNameSync.MergePreference.PREFER_PARTNER);
	}

	@Inject(method = "updateShape", at = @At("RETURN"))
	private void sydevex$syncNameWhenJoiningDoubleChest(BlockState state,
	                                                  Direction direction,
	                                                  BlockState neighborState,
	                                                  LevelAccessor levelAccessor,
	                                                  BlockPos pos,
	                                                  BlockPos neighborPos,
	                                                  CallbackInfoReturnable<BlockState> cir) {
		BlockState newState = cir.getReturnValue();
		// Returns unless the accessor is a Level whose m_5776_ is false.
		if (!(levelAccessor instanceof Level level) || level.m_5776_()) {
			return;
		}

		ChestType newType = newState.m_61143_(ChestBlock.f_51479_);
		// Only handle entering a connected chest state.
		if (newType == ChestType.SINGLE) {
			return;
		}

		ChestType oldType = state.m_61143_(ChestBlock.f_51479_);
		// Joining means the state was SINGLE before, or the neighbour that triggered the update is
		// a chest. For example, LEFT to RIGHT beside a chest neighbour counts, while LEFT staying
		// LEFT beside a non-chest block does not.
		boolean joined = (oldType == ChestType.SINGLE) || (neighborState.m_60734_() instanceof ChestBlock);
		if (!joined) {
			return;
		}

		// Unlike placement, this uses PREFER_SELF, so this chest's name wins over its partner's.
		ChestNameSync.syncDoubleChestNamesNextTick(level, pos, ChestNameSync.MergePreference.PREFER_SELF);
	}
}
